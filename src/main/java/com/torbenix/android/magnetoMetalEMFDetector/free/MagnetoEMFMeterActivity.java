/*
 * Reads the device's magnetic field sensor and shows the field strength as text, optional per-axis
 * readings, and one of three drawings: a scrolling line graph, a meter image filled to the
 * reading, or a ring target with a moving dot. onCreate wires the views, dialogs, ad banner and
 * preferences, and registers the activity as the sensor listener. Each sensor event updates the
 * text, pushes a sample onto the front of a bounded history list and invalidates the inner
 * GraphicsView. GraphicsView.onDraw then reads the state the activity left behind (latest values,
 * magnitude, mode flags, history) to choose what to paint. Preference changes push the scale and
 * sample spacing into the view through onSharedPreferenceChanged.
 */
package com.torbenix.android.magnetoMetalEMFDetector.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Serves as both the sensor listener and the preference listener, so sensor callbacks and settings
 * changes both land on this one object and share its fields.
 */
public class MagnetoEMFMeterActivity extends Activity implements SensorEventListener,
OnSharedPreferenceChangeListener{

	//intilize Sensor variables
	private SensorManager mSensorManager = null;
	/**
	 * Stays null on a device without a magnetic sensor; the reset button and onResume register
	 * with whatever this holds.
	 */
	private Sensor mMagneticSensor = null;
	private TextView mX,mY,mZ;
	private TextView mCalculateduT;
	private TextView mtext;

	// intilize button variables
	private Button mResetSensor,option;

	// intilize variables
	private int mMeterMode = METAL_DETECTOR;
	/**
	 * Mode codes: the mode dialog maps item 0 to this value and any other item to EMF_DETECTOR.
	 */
	private static final int METAL_DETECTOR = 0;
	private static final int EMF_DETECTOR = 1;
	/**
	 * Groups thousands and always shows two decimals, e.g. 1234.5 becomes "1,234.50".
	 */
	private DecimalFormat df2 = new DecimalFormat("#,###,###,##0.00");
	/**
	 * Magnitude of the latest reading; GraphicsView reads it for the meter fill height and the dot
	 * color.
	 */
	private double mSensorValue;
	private boolean mShowDetailedView = false;
	/**
	 * Entries 0 to 2 must be filled before GraphicsView is constructed, because its constructor
	 * copies them into the axis paints.
	 */
	private int[] mColors;
	private AlertDialog mShowModeSelection;
	private AlertDialog mShowShareSelection;
	// google Ad's
	private AdView adView;
	//Graphics 
	private ToggleButton mGraphMode;
	/**
	 * Updated only by the toggle's click handler; onDraw uses it to pick the graph or the meter
	 * drawing.
	 */
	private boolean mGraphModeOn;
	private GraphicsView mGraphics;
	/**
	 * History capacity, set in the GraphicsView constructor from screen width and sample spacing.
	 */
	private int mGraphPointsSize;
	/**
	 * Newest sample sits at index 0; each entry holds x, y, z and magnitude. Null until
	 * GraphicsView is built.
	 */
	private ArrayList<float[]> mGraphPoints = null;

	/**
	 * Name of the preferences file this activity reads and listens to.
	 */
	public static final String SHARED_PREFS_NAME = "Settings";
	private SharedPreferences mPrefs;
	/**
	 * Last sensor array seen; it stays null until the first event, and onDraw's meter branch draws
	 * nothing while it is null.
	 */
	private float mValues[] = null ;

	//========================================================================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any findViewById call, since those look up views in this layout.
		setContentView(R.layout.main);

		//intilize sensor manager                
		mSensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		mMagneticSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		mSensorManager.registerListener(this,mMagneticSensor, SensorManager.SENSOR_DELAY_NORMAL);
		mCalculateduT = (TextView) findViewById(R.id.uT);
		mtext = (TextView) findViewById(R.id.txt_message);
		// Without a sensor no events arrive, so the readings stay at their layout defaults and
		// only this message changes.
		if (mMagneticSensor == null){
			mtext.setText("This Handset does not support Accelerometer,This Application for Accelerometer use only. "); 
			mtext.setTextColor(Color.RED);
			mCalculateduT.setTextColor(Color.parseColor("#feeda0"));
		}

		// initialize menu
		mShowModeSelection = new AlertDialog.Builder(this)
		.setTitle("Select Mode")
		.setItems(R.array.modes, new DialogInterface.OnClickListener(){

			// Only changes the field; the new mode is drawn on the next invalidate, which the next
			// sensor event triggers.
			public void onClick(DialogInterface d,int choice){
				if (choice == 0){
					mMeterMode = METAL_DETECTOR;
				}
				else{
					mMeterMode = EMF_DETECTOR;
				}
			}
		}).create();

		mShowShareSelection = new AlertDialog.Builder(this)
		.setTitle("Help Us Share!")
		.setItems(R.array.share_modes, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface d,int choice){
				// A plain-text send intent wrapped in a chooser, so the user picks which app
				// shares the message.
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");
				if(choice==0){
					i.putExtra(Intent.EXTRA_SUBJECT, "Check Out Our App");
					i.putExtra(Intent.EXTRA_TEXT, "http://market.android.com/details?id=com.torbenix.android.magnetoMetalEMFDetector.free");
				}
				else{
					i.putExtra(Intent.EXTRA_SUBJECT, "Check Out Our Apps");
					i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/search?q=Example%20Apps%20Ltd.&c=apps");
				}
				startActivity(Intent.createChooser(i, "Share Text"));
			}
		}).create();	

		// initialize 3 axis readings
		mX = (TextView) findViewById(R.id.x);
		mY = (TextView) findViewById(R.id.y);
		mZ = (TextView) findViewById(R.id.z);

		// initialize buttons        
		mResetSensor = (Button) findViewById(R.id.reset_sensor);
		mResetSensor.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Unregistering then registering again restarts event delivery for the same sensor
				// and rate.
				mSensorManager.unregisterListener(MagnetoEMFMeterActivity.this);
				mSensorManager.registerListener(MagnetoEMFMeterActivity.this,mMagneticSensor, SensorManager.SENSOR_DELAY_NORMAL);

			}
		});         



		option = (Button) findViewById(R.id.option);
		option.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openOptionsMenu();
			}
		});         




		// dynamic layout
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int wt = metrics.widthPixels;
		// Converts pixel width to density-independent units: 1200 px at an xdpi of 240 gives 1200
		// / 1.5 = 800, which is over 600, so the larger layout is used.
		int wdp = Math.round( wt / (metrics.xdpi / 160));
		if (wdp > 600) {
			LinearLayout mainLayout = (LinearLayout) findViewById(R.id.relativeLayout2);
			android.widget.LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) mainLayout.getLayoutParams();
			// getLayoutParams returns the view's own params object, so changing its height here
			// takes effect at the next layout pass.
			lp2.height = 100;


			RelativeLayout childLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
			childLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 180));


			mCalculateduT.setTextSize(20);

			mX.setTextSize(20);
			mY.setTextSize(20);
			mZ.setTextSize(20);
		} else {
			LinearLayout mainLayout = (LinearLayout) findViewById(R.id.relativeLayout2);
			android.widget.LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) mainLayout.getLayoutParams();
			lp2.height = 45;

		}   
		//==========================================================
		mColors = new int[4];

		// initialize colors        
		Resources res = getResources();
		mColors[0] = res.getColor(R.color.color_X);
		mColors[1] = res.getColor(R.color.color_Y);
		mColors[2] = res.getColor(R.color.color_Z);

		// initialize colors for display of 3 axis readings
		mX.setTextColor(mColors[0]);
		mY.setTextColor(mColors[1]);
		mZ.setTextColor(mColors[2]);

		// The constructor also creates mGraphPoints and sets mGraphPointsSize. Sensor events reach
		// this listener through the main thread's message loop, so none is handled until onCreate
		// returns and both exist.
		mGraphics = new GraphicsView(this);
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);

		mGraphics.setLayoutParams(lp);
		mainLayout.addView (mGraphics) ;                 
		// initialize graph toggle button
		mGraphMode = (ToggleButton) findViewById(R.id.toggleButton1);
		mGraphMode.setOnClickListener(new OnClickListener(){

			public void onClick(View v){
				// Copies the toggle state; the change becomes visible on the next redraw.
				mGraphModeOn = mGraphMode.isChecked();
			}
		}); 

		//get the activity window
		Window window = getWindow();
		// Google AD's
		RelativeLayout adsLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);

		adsLayout.setGravity(Gravity.BOTTOM);

		adView = new AdView(this,AdSize.BANNER,"YOUR_AD_UNIT_ID");
		adsLayout.addView(adView);
		AdRequest newAdReq = new AdRequest();

		adView.loadAd(newAdReq);

		// Adds the ad layout on top of the existing content view instead of inserting it into the
		// main layout.
		window.addContentView(adsLayout,lp2);

		//main activity views and references are ready, set preferences callback
		mPrefs = getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		// Registered only after every view the listener touches (mX, mY, mZ, mGraphics) exists.
		mPrefs.registerOnSharedPreferenceChangeListener(this);

		// initialize values from preferences
		onSharedPreferenceChanged(mPrefs,null);

	}  

	//======================================================
	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with onPause, so sensor events stop while the activity is in the background and
		// resume when it returns.
		mSensorManager.registerListener(this,
				mMagneticSensor, 
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mSensorManager.unregisterListener(this);
	}

	@Override
	public void onDestroy() {
		// Releases the ad view before the activity itself is torn down.
		if(adView!=null)
			adView.destroy();
		super.onDestroy();
	}


	//=====================================================
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	//=====================================================
	public void onSensorChanged(SensorEvent event) {
		// Keeps the event's array for onDraw; the three axes are copied into a new array so each
		// history entry holds its own numbers.
		mValues = event.values;
		// store the values in a buffer here
		float [] add = new float[4];
		add[0]=mValues[0];
		add[1]=mValues[1];
		add[2]=mValues[2];

		if(mShowDetailedView) {
			mX.setText("X:" + df2.format(event.values[0])+" uT");
			mY.setText("Y:" + df2.format(event.values[1])+" uT");
			mZ.setText("Z:" + df2.format(event.values[2])+" uT");
		}
		// Field magnitude from the three axes, e.g. x = 30, y = 40, z = 0 gives sqrt(900 + 1600) =
		// 50, shown as "50.00uT".
		mSensorValue = (Math.sqrt(event.values[0]*event.values[0]+event.values[1]*event.values[1]+event.values[2]*event.values[2]));
		mCalculateduT.setText(df2.format(mSensorValue)+"uT");        

		// Because one entry is removed for each one added once the list is full, the size never
		// exceeds mGraphPointsSize; the oldest sample is always the last index.
		int size = mGraphPoints.size ();		//if the buffer is full, drop the oldest item
		if (mGraphPointsSize == size){
			mGraphPoints.remove (size -1);
		}

		add[3]= (float)mSensorValue;

		//add the item at first location
		mGraphPoints.add (0, add);
		// Schedules onDraw, so every display refreshes at the sensor's rate.
		mGraphics.invalidate ();
	}


	//=========================================================
	public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.list_menu,menu);
		return true;
	}    

	/**
	 * Returns true for each item handled here and defers any other item to the superclass.
	 */
	public boolean onMenuItemSelected(int featureid,MenuItem item) {

		boolean result = false;

		switch (item.getItemId()) {
		case R.id.menu_mode:
			mShowModeSelection.show();
			result = true;
			break;
		case R.id.menu_setup:
			Intent i  = new Intent(this,Settings.class);
			startActivity(i);
			result = true;
			break;
		case R.id.menu_more_apps:
			ConnectivityManager cm;
			cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			// With an active, connected network the store search page opens; otherwise the local
			// app list activity is shown.
			if(cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected() && cm!=null){
				try{
					Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
					myWebLink.setData(Uri.parse("https://play.google.com/store/search?q=Example%20Apps%20Ltd.&c=apps"));
					startActivity(myWebLink);
				}
				catch(Exception e){
					Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
					myWebLink.setData(Uri.parse("https://play.google.com/store/search?q=Example%20Apps%20Ltd.&c=apps"));
					startActivity(myWebLink);
				}

			}
			else{
				Intent intent = new Intent(this,OurAppsListActivity.class);
				startActivity(intent);
			}
			result = true;
			break;
		case R.id.menu_share:
			mShowShareSelection.show();
			result = true;
			break;
		case R.id.menu_upgrade:
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
			"https://play.google.com/store/apps/details?id=com.torbenix.android.magnetoMetalEMFDetector"));
			startActivity(intent);
			result = true;
			break;
		case R.id.menu_donate:
			Intent i3 = new Intent(Intent.ACTION_VIEW, Uri.parse(
					"https://www.paypal.com/cgi-bin/webscr?cmd=_donations&business=donations%40mail%2eexample&lc=US&item_name=Sample%20Studio%2c%20Inc%2e&currency_code=USD&bn=PP%2dDonationsBF%3abtn_donate_SM%2egif%3aNonHosted"));
			startActivity(i3);
			result = true;
			break;
		default:
			result = super.onMenuItemSelected(featureid, item);
		break;
		}
		return result;
	}

	//========================================================
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
        // The key defaults to false, so the per-axis readings start hidden and disabled.
        mShowDetailedView = sharedPreferences.getBoolean("enableDetailedReadings",false);

        if(mShowDetailedView){
            mX.setVisibility(View.VISIBLE);
            mY.setVisibility(View.VISIBLE);
            mZ.setVisibility(View.VISIBLE);
            mX.setEnabled(true);
            mY.setEnabled(true);
            mZ.setEnabled(true);
        } else{
            mX.setVisibility(View.INVISIBLE);
            mY.setVisibility(View.INVISIBLE);
            mZ.setVisibility(View.INVISIBLE);
            mX.setEnabled(false);
            mY.setEnabled(false);
            mZ.setEnabled(false);
        }

        //maximum Scale to set
        mGraphics.mScaleMax = Float.parseFloat(sharedPreferences.getString ("meter_scale", "960"));

        //graph point spacing in px
        mGraphics.mGraphSampleSpacing = sharedPreferences.getInt ("graph_samples", 2);
	}


	
	//=========================================================
	//The meter and graph display view
    private class GraphicsView extends View {

    		/**
    		 * Gap in pixels between the target's rings and the unit used to size them.
    		 */
    		private int mRadius;
    		private int mTotalCircles;
    		private int mZoom;
    		private Paint mPaintX;
    		private Paint mPaintY;
    		private Paint mPaintZ;
    		private Paint mPaintSensor;
    		private Paint mPaintPointFill;
    	    private int mCanvasHeight;
    	    private int mCanvasWidth;
    	    /**
    	     * Vertical baseline of the graph and center of the ring target, one third down the
    	     * screen.
    	     */
    	    private float mCanvasHeightThird;
    		private int mCanvasWidthHalf;
    		private int mMeterImageHeight;
    		private int mMeterImageWidth;
    		private int mMeterImageWidthHalf;
    		/**
    		 * Top offset in pixels at which the meter image is drawn.
    		 */
    		private int mBarHeight = 10;

            private Paint mPaint = new Paint();
            private Bitmap mMeterImage;
            private Rect mDst;
            private Rect mSrc;

            private float mScaleMax;
            private int mGraphSampleSpacing;

    		/**
    		 * Sizes everything from the full display metrics rather than from the view's own
    		 * measured size.
    		 */
    		public GraphicsView(Context context) {
    			super(context);
                
                // Access the meter resource image.

                mMeterImage = BitmapFactory.decodeResource(context.getResources(),
                                                        R.drawable.meter);
                
                mMeterImageHeight = mMeterImage.getHeight();
                mMeterImageWidth = mMeterImage.getWidth();
                mMeterImageWidthHalf = mMeterImageWidth/2;
                
                //get canvas max height
    			DisplayMetrics displaymetrics = new DisplayMetrics();
    			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);		
    			mCanvasHeight = displaymetrics.heightPixels;
    			mCanvasWidth = displaymetrics.widthPixels;        			
    			mCanvasWidthHalf = mCanvasWidth / 2;
                
                mPaint = new Paint();
    			mPaint.setColor(Color.BLACK);
    			mPaint.setAntiAlias(true);
    			mPaint.setStyle(Paint.Style.STROKE);
    			mPaint.setStrokeWidth(1);
    			
    			//graph colors
    			mPaintX = new Paint();
    			mPaintX.setColor(mColors[0]);
    			mPaintX.setStrokeWidth(1);
    			
    			mPaintY = new Paint();
    			mPaintY.setColor(mColors[1]);
    			mPaintY.setStrokeWidth(1);
    			
    			mPaintZ = new Paint();
    			mPaintZ.setColor(mColors[2]);
    			mPaintZ.setStrokeWidth(1);
    			
    			mPaintSensor = new Paint();
    			mPaintSensor.setColor(Color.WHITE);
    			mPaintSensor.setStrokeWidth(3);
    			
    			// E.g. a height of 800 gives 266.67.
    			mCanvasHeightThird = (float) (mCanvasHeight/3.0);
                			
    			//item settings as default
                mRadius = 15;
                mScaleMax = 960f;
    			mGraphSampleSpacing = 2;    			 
    			
    			//point fill colors
    			mPaintPointFill = new Paint();
    			mPaintPointFill.setStyle(Paint.Style.FILL);
    			mPaintPointFill.setAntiAlias(true);
    			mPaintPointFill.setColor(Color.WHITE);	

    			// One sample per spacing step across the width, e.g. 480 / 2 = 240 samples.
    			mGraphPointsSize = mCanvasWidth / mGraphSampleSpacing ;
    			mGraphPoints = new ArrayList<float[]>();    			
    		}

    		@Override
    		protected void onDraw(Canvas canvas) {

    			if(mGraphModeOn){
    				if(mGraphPoints != null){ 
    					// Stops one short of the end because each segment joins sample i to sample
    					// i + 1; with fewer than two samples nothing is drawn.
    					for (int i = 0; i < mGraphPoints.size () -1; i++){
    						
    						//plot X lines
    						float cX1_y_co_ordinate = - (mGraphPoints.get(i)[0] / mScaleMax * mCanvasWidthHalf) + mCanvasHeightThird; 
    						float cX2_y_co_ordinate = - (mGraphPoints.get(i+1)[0] / mScaleMax * mCanvasWidthHalf) + mCanvasHeightThird;
    						// The newest sample is drawn at x = 0, so older samples move right as
    						// new ones are inserted at index 0.
    						canvas.drawLine (i * mGraphSampleSpacing, cX1_y_co_ordinate, i*mGraphSampleSpacing+mGraphSampleSpacing, cX2_y_co_ordinate, mPaintX);

    						//plot Y lines
    						float cY1_y_co_ordinate = - (mGraphPoints.get(i)[1] / mScaleMax * mCanvasWidthHalf) + mCanvasHeightThird; 
    						float cY2_y_co_ordinate = - (mGraphPoints.get(i+1)[1] / mScaleMax * mCanvasWidthHalf) + mCanvasHeightThird;
    						canvas.drawLine (i * mGraphSampleSpacing, cY1_y_co_ordinate, i*mGraphSampleSpacing+mGraphSampleSpacing, cY2_y_co_ordinate, mPaintY);

    						//plot Z lines
    						float cZ1_y_co_ordinate = - (mGraphPoints.get(i)[2] / mScaleMax * mCanvasWidthHalf) + mCanvasHeightThird; 
    						float cZ2_y_co_ordinate = - (mGraphPoints.get(i+1)[2] / mScaleMax * mCanvasWidthHalf) + mCanvasHeightThird;
    						canvas.drawLine (i * mGraphSampleSpacing, cZ1_y_co_ordinate, i*mGraphSampleSpacing+mGraphSampleSpacing, cZ2_y_co_ordinate, mPaintZ);

    						//plot Sensor value lines
    						float cSensor1_y_co_ordinate = - (mGraphPoints.get(i)[3] / mScaleMax * mCanvasWidthHalf) + mCanvasHeightThird; 
    						float cSensor2_y_co_ordinate = - (mGraphPoints.get(i+1)[3] / mScaleMax * mCanvasWidthHalf) + mCanvasHeightThird;
    						canvas.drawLine (i * mGraphSampleSpacing, cSensor1_y_co_ordinate, i*mGraphSampleSpacing+mGraphSampleSpacing, cSensor2_y_co_ordinate, mPaintSensor);
    					}
    					// Returns after the graph so the meter branch is not drawn as well.
    					return;
    				}
    			}
    			else{    
    				// mValues has values once we have a sensor value
    				if (mValues != null){
                        //values are good to start drawing in here
                		if (mMeterMode == EMF_DETECTOR){
                            // Fill height in image pixels, e.g. a magnitude of 480 with scale 960
                            // and a 200 px image gives 100.
                            int meterHeight = (int)Math.round(mSensorValue/mScaleMax*mMeterImageHeight);
                            
                            //draw the part of the meter image matching the reading
                            mDst = new Rect(mCanvasWidthHalf-mMeterImageWidthHalf,mBarHeight+mMeterImageHeight-meterHeight,mCanvasWidthHalf+mMeterImageWidthHalf,mBarHeight+mMeterImageHeight);
                            mSrc = new Rect(0,mMeterImageHeight - meterHeight,mMeterImageWidth,mMeterImageHeight);	
                            canvas.drawBitmap(mMeterImage,mSrc,mDst,null);
    					}
    					else if (mMeterMode == METAL_DETECTOR){ 
    						// Ring count fits half the width, e.g. 240 / 15 = 16 rings, and mZoom
    						// (240) is the outer ring's radius, the distance that full scale maps
    						// to.
    						mTotalCircles = mCanvasWidthHalf / mRadius;
    						mZoom = mTotalCircles * mRadius;

    						for (int i=1;i<=mTotalCircles;i++){

    							canvas.drawCircle(mCanvasWidthHalf, mCanvasHeightThird, mRadius*i, mPaint);

    						}

    						//draw AXES
    						canvas.drawLine(mCanvasWidthHalf,mCanvasHeightThird-mRadius*(mTotalCircles+1),mCanvasWidthHalf,mCanvasHeightThird+mRadius*(mTotalCircles+1),mPaint);	
    						canvas.drawLine(mCanvasWidthHalf-mRadius*(mTotalCircles+1),mCanvasHeightThird,mCanvasWidthHalf+mRadius*(mTotalCircles+1),mCanvasHeightThird,mPaint);
    						float cx,cy;
    						// When z is nonzero it is added to both the x and y offsets; otherwise
    						// only x and y move the dot. E.g. x = 96, y = 0, z = 0, scale 960,
    						// zoom 240 places the dot 24 px right of center.
    						if(mValues[2] != 0){
    							cx = mCanvasWidthHalf + ((mValues[0]+mValues[2]) / mScaleMax * mZoom);
    							cy = mCanvasHeightThird - ((mValues[1]+mValues[2]) / mScaleMax * mZoom);
    						}
    						else {
    							cx = mCanvasWidthHalf + (mValues[0] / mScaleMax * mZoom);
    							cy = mCanvasHeightThird - (mValues[1] / mScaleMax * mZoom);
    						}

    						//change the point color based on the range
    						double colorFactor = mSensorValue / mScaleMax;
    						if (colorFactor < 0.35){mPaintPointFill.setColor(Color.GREEN);}
    						else if(colorFactor < 0.75) {mPaintPointFill.setColor(Color.YELLOW);}
    						else {mPaintPointFill.setColor(Color.RED);}

    						// Draws the dot with radius 5 and a line to it from the center, both
    						// in the range color.
    						canvas.drawCircle(cx,cy,5,mPaintPointFill);
    						canvas.drawLine(mCanvasWidthHalf,mCanvasHeightThird,cx,cy,mPaintPointFill);

    					}
    				}
    			}
    		}
    	}
}
