package com.torbenix.android.magnetoMetalEMFDetector.free;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Custom SeekBar dialog preference widget
 * 
 */
public class SeekBarDialogPreference extends DialogPreference implements
		SeekBar.OnSeekBarChangeListener {

	/** Private data storage. */
	private SeekBar seekBar = null;
	private TextView valueText = null;
	private int maximumValue = 0;
	private int minimumValue = 0;
	private int stepSize = 0;
	private String units = null;
	/**
	 * The stored value is an offset from minimumValue, so progress 0 means minimumValue.
	 */
	private int value = 0;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            the associated context
	 * @param attrs
	 *            the attributes of the XML tag that is inflating the preference
	 */
	public SeekBarDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Attributes 
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.SeekBarDialogPreference);
		// These defaults apply when the XML omits an attribute: maximum 0, minimum 0, step 1.
		this.maximumValue = typedArray.getInteger(
				R.styleable.SeekBarDialogPreference_maximumValue, 0);
		this.minimumValue = typedArray.getInteger(
				R.styleable.SeekBarDialogPreference_minimumValue, 0);
		this.stepSize = typedArray.getInteger(
				R.styleable.SeekBarDialogPreference_stepSize, 1);
		this.units = typedArray
				.getString(R.styleable.SeekBarDialogPreference_units);
		// Recycled once all attributes are read; the TypedArray must not be used after this.
		typedArray.recycle();
	}

	@Override
	protected View onCreateDialogView() {
		// Inflate and get a reference to the view for this dialog
		View view = LayoutInflater.from(this.getContext()).inflate(
				R.layout.seekbardialogpreference_layout, null);
		this.seekBar = (SeekBar) view.findViewById(R.id.seekbar);
		this.valueText = (TextView) view.findViewById(R.id.valueText);

		// Setup the seek bar control
		this.seekBar.setOnSeekBarChangeListener(this);
		this.seekBar.setKeyProgressIncrement(this.stepSize);
		// The bar range is 0..max-min. With min 10 and max 100 it runs 0..90.
		this.seekBar.setMax(this.maximumValue - this.minimumValue);

		// Retrieve the shared preference object and read the int value
		// corresponding to the 'key' (or default if no such key exists yet),
		// after setMax, whose progress callback sets this.value
		this.value = this.getPersistedInt(this.minimumValue)
				- this.minimumValue;
		// A persisted value below minimumValue would give negative progress, so it is clamped to
		// 0. With min 10, a persisted 25 gives progress 15.
		if (this.value < 0) {
			this.value = 0;
		}
		this.seekBar.setProgress(this.value);

		return view;
	}

	@Override
	public void onProgressChanged(SeekBar seek, int newValue,
			boolean fromTouch) {
		// Round the value based on the step size (resolution)
		if (this.stepSize >= 1) {
			// Rounds to the nearest step, so progress 8 with step 5 gives 10.
			this.value = Math.round((float) newValue / this.stepSize) * this.stepSize;
		} else {
			// A step below 1 uses the raw progress, which also avoids dividing by zero.
			this.value = newValue;
		}
		
		
		// Each position writes the unrounded progress to the named file.
		// Save the value back to the shared preferences
		SharedPreferences prefs = this.getContext().getSharedPreferences(
				"com.torbenix.android.magnetoMetalEMFDetector;",0);
		SharedPreferences.Editor edit = prefs.edit();		
		edit.putInt("graph_samples", newValue);
		
		edit.commit();
		// Update the display next to the seekbar
		this.valueText
				.setText(String.valueOf(this.value + this.minimumValue)
						+ (this.units == null ? "" : this.units));

		// Listeners receive the value that OK persists, value plus minimumValue.
		this.callChangeListener(this.value + this.minimumValue);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seek) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seek) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Save the current value to the shared preferences
		if (which == DialogInterface.BUTTON_POSITIVE
				&& this.shouldPersist()) {
			// Persisted only on the positive button with persistence enabled. Adding minimumValue
			// undoes the offset.
			this.persistInt(this.value + this.minimumValue);
		}

		super.onClick(dialog, which);
	}
}
