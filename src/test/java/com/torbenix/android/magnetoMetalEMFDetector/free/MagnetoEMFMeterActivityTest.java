/*
 * Drives the meter activity under Robolectric with native graphics, so tests can read drawn views
 * pixel by pixel from bitmaps. A shadow magnetic sensor is added before every test. send then
 * feeds readings to whatever listens, and tests check the shown text, the sensor listeners, the
 * pixels of the main layout's last child, or the intents that menu items start. Dialogs are read
 * as the latest one shown, right after the click that opens them. Settings is built from the
 * intent the Setup item started, so its changes land in the preferences the live main screen
 * reads.
 */
package com.torbenix.android.magnetoMetalEMFDetector.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.ads.AdView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Runs each job of the app from its launcher activity, the way a user does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MagnetoEMFMeterActivityTest {

	/**
	 * This is the exact colour of the meter image's filled part; drawn pixels are compared with it
	 * with no tolerance.
	 */
	private static final int METER_ORANGE = Color.rgb(240, 120, 0);

	/**
	 * These two fields are shared by the helpers: addMagneticSensor sets them fresh before each
	 * test, and send and the listener checks use them.
	 */
	private SensorManager sensors;
	private Sensor magnetic;

	@Before
	public void addMagneticSensor() {
		sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Robolectric's sensor manager starts with no sensors, so without this one the activity
		// would find no magnetic field sensor.
		magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		shadowOf(sensors).addSensor(magnetic);
	}

	private static MagnetoEMFMeterActivity start() {
		return Robolectric.setupActivity(MagnetoEMFMeterActivity.class);
	}

	private void send(float x, float y, float z) {
		// Delivers one reading to every listener registered for the sensor, as hardware would; the
		// values are x, y and z in microtesla.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(magnetic).setValues(new float[] {x, y, z}).build());
	}

	private static String text(MagnetoEMFMeterActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Draws the meter and graph view, the last child of the main layout, onto a bitmap. */
	private static Bitmap draw(MagnetoEMFMeterActivity activity, int width) {
		ViewGroup main = activity.findViewById(R.id.mainLayout);
		// A new ARGB_8888 bitmap starts fully transparent, so any pixel still 0 after drawing was
		// never painted.
		Bitmap bitmap = Bitmap.createBitmap(width, 470, Bitmap.Config.ARGB_8888);
		main.getChildAt(main.getChildCount() - 1).draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Tells whether column x of the drawing holds the colour at any coverage, or any colour at all. */
	private static boolean columnHas(Bitmap bitmap, int x, Integer colour) {
		for (int y = 0; y < bitmap.getHeight(); y++) {
			int pixel = bitmap.getPixel(x, y);
			// A pixel of 0 is unpainted and never matches, and a null colour accepts any painted
			// pixel. Otherwise each channel must be within 2 of the wanted colour, which leaves
			// room for blended line edges; alpha is not compared.
			if (pixel != 0 && (colour == null || Math.abs(Color.red(pixel) - Color.red(colour)) < 3
					&& Math.abs(Color.green(pixel) - Color.green(colour)) < 3
					&& Math.abs(Color.blue(pixel) - Color.blue(colour)) < 3)) {
				return true;
			}
		}
		return false;
	}

	private static AlertDialog chooseFromMenu(MagnetoEMFMeterActivity activity, int menuId, String title) {
		shadowOf(activity).clickMenuItem(menuId);
		// Takes the most recently shown alert dialog, so it has to be read right after the click
		// that opened it.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	private static Intent nextStarted(MagnetoEMFMeterActivity activity) {
		// Removes the intent from the queue of started ones, so each call gives the next intent
		// and never the same one twice.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Opens Settings the way the Setup item does and gives its list of preferences. */
	private static ListView openSettings(MagnetoEMFMeterActivity activity) {
		shadowOf(activity).clickMenuItem(R.id.menu_setup);
		// Settings is built from the exact intent that the Setup item started, so the settings
		// screen and the running main activity share their stored preferences.
		return ((PreferenceActivity) Robolectric.buildActivity(Settings.class, nextStarted(activity))
				.setup().get()).getListView();
	}

	private static AlertDialog openGraphSamples(ListView settings) {
		// Position 2 is graph_samples, the third entry in the settings list, and the dialog it
		// opens is then the latest one shown.
		settings.performItemClick(null, 2, 2);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void close(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Dialog button clicks are delivered through a handler message, so the main looper must
		// run before effects such as a saved value can be checked.
		ShadowLooper.idleMainLooper();
	}

	private static void assertViews(Intent intent, String link) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(link, intent.getDataString());
	}

	@Test
	public void fieldReadingShowsStrengthAndFollowsResetPauseAndResume() {
		ActivityController<MagnetoEMFMeterActivity> controller =
				Robolectric.buildActivity(MagnetoEMFMeterActivity.class).setup();
		MagnetoEMFMeterActivity activity = controller.get();
		send(30, 40, 0);
		// Strength is the length of the vector: sqrt(30² + 40² + 0²) = 50, shown with two
		// decimals.
		assertEquals("50.00uT", text(activity, R.id.uT));

		// After a reset the activity still listens to the magnetic sensor; pausing drops all of
		// its listeners, and resuming registers it again.
		activity.findViewById(R.id.reset_sensor).performClick();
		assertTrue(shadowOf(sensors).hasListener(activity, magnetic));
		controller.pause();
		assertFalse(shadowOf(sensors).hasListener(activity));
		controller.resume();
		assertTrue(shadowOf(sensors).hasListener(activity, magnetic));
	}

	@Test
	public void detailedReadingsShowEachAxisOnlyWhenEnabled() {
		MagnetoEMFMeterActivity plain = start();
		assertEquals(View.INVISIBLE, plain.findViewById(R.id.x).getVisibility());

		// This is committed before the second start, so that activity reads the setting while it
		// is created; the first activity was started without it.
		plain.getSharedPreferences(MagnetoEMFMeterActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putBoolean("enableDetailedReadings", true).commit();
		MagnetoEMFMeterActivity detailed = start();
		send(30, 40, 0);
		for (int id : new int[] {R.id.x, R.id.y, R.id.z}) {
			assertEquals(View.VISIBLE, detailed.findViewById(id).getVisibility());
		}
		assertEquals("X:30.00 uT", text(detailed, R.id.x));
		assertEquals("Y:40.00 uT", text(detailed, R.id.y));
		assertEquals("Z:0.00 uT", text(detailed, R.id.z));
	}

	@Test
	public void withoutMagneticSensorTheMessageShowsInRed() {
		// The sensor is removed before start, so the activity finds no magnetic sensor while it is
		// created.
		shadowOf(sensors).removeSensor(magnetic);
		MagnetoEMFMeterActivity activity = start();
		TextView message = activity.findViewById(R.id.txt_message);
		assertFalse(message.getText().toString().isEmpty());
		assertEquals(Color.RED, message.getCurrentTextColor());
	}

	@Test
	public void metalDetectorPointIsColouredByShareOfTheScale() {
		MagnetoEMFMeterActivity activity = start();
		send(30, 40, 0);
		// Centre (160, 156.67), 10 rings 15 px apart, 150 px for the full scale of 960.
		Bitmap low = draw(activity, 320);
		// 50 uT lands 50 / 960 × 150 ≈ 7.8 px from the centre, near (164.7, 150.4), and 50 / 960 ≈
		// 0.05 of the scale is drawn green.
		assertEquals(Color.GREEN, low.getPixel(165, 150));
		// This is the outermost ring: 10 rings × 15 px = 150 px from the centre, at x = 310.
		assertTrue(Color.alpha(low.getPixel(310, 156)) > 0);

		// 480 of 960 is half the scale, so the point sits 75 px right, at x = 235, and is yellow.
		send(480, 0, 0);
		assertEquals(Color.YELLOW, draw(activity, 320).getPixel(235, 156));
		// 800 of 960 is about 0.83 of the scale, so the point sits 125 px up, at y ≈ 31.7, and is
		// red; a positive y reading moves it upward.
		send(0, 800, 0);
		assertEquals(Color.RED, draw(activity, 320).getPixel(160, 32));
	}

	@Test
	public void emfMeterDrawsTheImagePartMatchingTheReading() {
		MagnetoEMFMeterActivity activity = start();
		// Item 1 of the mode dialog switches to the EMF meter.
		shadowOf(chooseFromMenu(activity, R.id.menu_mode, "Select Mode")).clickOnItem(1);
		// The 200 px meter image stands at x 140..180, y 10..210; half the scale shows its lower half.
		send(480, 0, 0);
		Bitmap half = draw(activity, 320);
		// Half the scale shows rows 110 to 210, so row 111 is filled and row 108 is not; x = 130
		// lies left of the image.
		assertEquals(METER_ORANGE, half.getPixel(160, 111));
		assertEquals(0, half.getPixel(160, 108));
		assertEquals(0, half.getPixel(130, 150));

		// 24 of 960 is 0.025 of the scale, which is 5 of the 200 rows, so only rows from about 205
		// show.
		send(24, 0, 0);
		Bitmap low = draw(activity, 320);
		assertEquals(METER_ORANGE, low.getPixel(160, 207));
		assertEquals(0, low.getPixel(160, 203));
	}

	@Test
	public void graphDrawsFourLinesPerSampleAndKeepsItsCapacity() {
		MagnetoEMFMeterActivity activity = start();
		activity.findViewById(R.id.toggleButton1).performClick();
		send(30, 40, 0);
		send(30, 40, 10);
		Bitmap pair = draw(activity, 640);
		for (int colour : new int[] {R.color.color_X, R.color.color_Y, R.color.color_Z}) {
			// Two samples 2 px apart are joined by lines through column 1: one line in each axis
			// colour and one in white, four per sample.
			assertTrue(columnHas(pair, 1, activity.getColor(colour)));
		}
		assertTrue(columnHas(pair, 1, Color.WHITE));
		// 320 px at 2 px a sample hold 160 samples: lines reach x = 318 and no further.
		for (int i = 0; i < 200; i++) {
			send(30, 40, 0);
		}
		Bitmap full = draw(activity, 640);
		// After 202 readings at most 160 samples are drawn, so the white line still reaches column
		// 317 and nothing is painted at 330.
		assertTrue(columnHas(full, 317, Color.WHITE));
		assertFalse(columnHas(full, 330, null));
	}

	@Test
	public void optionsButtonOpensTheOptionsMenu() {
		MagnetoEMFMeterActivity activity = start();
		activity.findViewById(R.id.option).performClick();
		// The options panel opens as its own window, the newest one the window manager holds, and
		// its list is found inside that window.
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
		ListView panel = findFirst(windows.get(windows.size() - 1), ListView.class);
		ListAdapter items = panel.getAdapter();
		// The six items come in menu order, and each item's toString gives its title.
		assertEquals(6, items.getCount());
		String[] titles = {"Mode", "Setup", "More apps", "Share", "Upgrade", "Donate"};
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], items.getItem(i).toString());
		}
	}

	@Test
	public void modeDialogSwitchesBetweenEmfMeterAndMetalDetector() {
		MagnetoEMFMeterActivity activity = start();
		send(480, 0, 0);
		// At 480 of 960 the meter shows its lower half, so (160, 150), inside the image, is
		// orange.
		shadowOf(chooseFromMenu(activity, R.id.menu_mode, "Select Mode")).clickOnItem(1);
		assertEquals(METER_ORANGE, draw(activity, 320).getPixel(160, 150));
		// Item 0 goes back to the metal detector. The point returns to (235, 156) in yellow, and
		// (170, 193), which falls between the 30 px and 45 px rings, is empty again.
		shadowOf(chooseFromMenu(activity, R.id.menu_mode, "Select Mode")).clickOnItem(0);
		Bitmap target = draw(activity, 320);
		assertEquals(Color.YELLOW, target.getPixel(235, 156));
		assertEquals(0, target.getPixel(170, 193));
	}

	@Test
	public void setupOpensSettingsWhoseChangesReachTheMainScreen() {
		MagnetoEMFMeterActivity activity = start();
		ListView list = openSettings(activity);
		String[] keys = {"enableDetailedReadings", "meter_scale", "graph_samples"};
		// There are three preferences in this order; openGraphSamples relies on graph_samples
		// being at position 2.
		assertEquals(keys.length, list.getAdapter().getCount());
		for (int i = 0; i < keys.length; i++) {
			assertEquals(keys[i], ((Preference) list.getAdapter().getItem(i)).getKey());
		}

		// Clicking the first entry flips enableDetailedReadings, and the running main screen shows
		// the X reading without being restarted.
		list.performItemClick(null, 0, 0);
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.x).getVisibility());

		list.performItemClick(null, 1, 1);
		ShadowLooper.idleMainLooper();
		// Item 0 of the scale list is 240, so the full scale drops from 960.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowLooper.idleMainLooper();
		// With a scale of 240, the point lands 60 / 240 × 150 = 37.5 px right and 80 / 240 × 150 =
		// 50 px up, near (197, 106).
		send(60, 80, 0);
		// 100 uT is under 0.35 of 960 but not of the 240 just chosen.
		assertEquals(Color.YELLOW, draw(activity, 320).getPixel(197, 106));

		AlertDialog dialog = openGraphSamples(list);
		((SeekBar) dialog.findViewById(R.id.seekbar)).setProgress(4);
		// Progress 4 gives 2 + 4 = 6 px per sample, saved with OK.
		close(dialog, DialogInterface.BUTTON_POSITIVE);
		activity.findViewById(R.id.toggleButton1).performClick();
		send(30, 40, 0);
		Bitmap graph = draw(activity, 320);
		// A single sample's white line paints column 5 but not column 9, which fits the 6 px step
		// rather than the 2 px used before.
		assertTrue(columnHas(graph, 5, Color.WHITE));
		assertFalse(columnHas(graph, 9, null));
	}

	@Test
	public void seekBarDialogRoundsToTheStepAndSavesOnlyOnOk() {
		MagnetoEMFMeterActivity activity = start();
		ListView list = openSettings(activity);
		SharedPreferences stored = activity.getSharedPreferences(MagnetoEMFMeterActivity.SHARED_PREFS_NAME, 0);

		AlertDialog dialog = openGraphSamples(list);
		SeekBar seekBar = dialog.findViewById(R.id.seekbar);
		// Positions 0 to 18 cover 2 to 20 px.
		assertEquals(18, seekBar.getMax());
		seekBar.setProgress(7);
		// Position 7 gives 2 + 7 = 9 px, which is rounded to the step, 10.
		assertEquals("10 px", ((TextView) dialog.findViewById(R.id.valueText)).getText().toString());
		close(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(10, stored.getInt("graph_samples", -1));

		dialog = openGraphSamples(list);
		seekBar = dialog.findViewById(R.id.seekbar);
		// The saved 10 px reopens at position 10 - 2 = 8.
		assertEquals(8, seekBar.getProgress());
		seekBar.setProgress(13);
		close(dialog, DialogInterface.BUTTON_NEGATIVE);
		// Cancel leaves the stored value at 10, even though the bar was moved to 13.
		assertEquals(10, stored.getInt("graph_samples", -1));

		// The lowest position gives the minimum of 2 px.
		dialog = openGraphSamples(list);
		((SeekBar) dialog.findViewById(R.id.seekbar)).setProgress(0);
		assertEquals("2 px", ((TextView) dialog.findViewById(R.id.valueText)).getText().toString());
		close(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, stored.getInt("graph_samples", -1));
	}

	@Test
	public void moreAppsOpensTheStoreOnlineAndOurAppsListOffline() {
		String store = "https://play.google.com/store/search?q=Example%20Apps%20Ltd.&c=apps";
		MagnetoEMFMeterActivity activity = start();
		shadowOf(activity).clickMenuItem(R.id.menu_more_apps);
		// With Robolectric's default connection the device counts as online, so the store search
		// opens in a viewer.
		assertViews(nextStarted(activity), store);

		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network counts as offline, so the app's own list activity starts instead.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		shadowOf(activity).clickMenuItem(R.id.menu_more_apps);
		assertEquals(OurAppsListActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void ourAppsListShowsEachAppAndOpensItsLink() {
		MagnetoEMFMeterActivity activity = start();
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		shadowOf(activity).clickMenuItem(R.id.menu_more_apps);
		OurAppsListActivity list = Robolectric.buildActivity(OurAppsListActivity.class, nextStarted(activity)).setup().get();
		ListAdapter rows = list.getListAdapter();
		// The list has 34 apps; the first and last rows are checked for a title and an icon.
		assertEquals(34, rows.getCount());
		View first = rows.getView(0, null, list.getListView());
		assertEquals("The Blitz", ((TextView) first.findViewById(R.id.ourApssTitle)).getText().toString());
		assertNotNull(((ImageView) first.findViewById(R.id.ourAppIcon)).getDrawable());
		View last = rows.getView(33, null, list.getListView());
		assertEquals("Contacts 2 Excel", ((TextView) last.findViewById(R.id.ourApssTitle)).getText().toString());
		assertNotNull(((ImageView) last.findViewById(R.id.ourAppIcon)).getDrawable());

		// Clicking the last row opens that app's store page in a viewer.
		shadowOf(list.getListView()).performItemClick(33);
		assertViews(shadowOf(list).getNextStartedActivity(),
				"http://market.android.com/details?id=com.torbenix.android.contacts2excel");
	}

	@Test
	public void shareSendsEachChoiceThroughAChooser() {
		MagnetoEMFMeterActivity activity = start();
		String[][] expected = {
				{"Check Out Our App", "http://market.android.com/details?id=com.torbenix.android.magnetoMetalEMFDetector.free"},
				{"Check Out Our Apps", "https://play.google.com/store/search?q=Example%20Apps%20Ltd.&c=apps"}};
		for (int choice = 0; choice < 2; choice++) {
			shadowOf(chooseFromMenu(activity, R.id.menu_share, "Help Us Share!")).clickOnItem(choice);
			Intent chooser = nextStarted(activity);
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			// The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, and the subject and
			// text differ for each choice.
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("text/plain", send.getType());
			assertEquals(expected[choice][0], send.getStringExtra(Intent.EXTRA_SUBJECT));
			assertEquals(expected[choice][1], send.getStringExtra(Intent.EXTRA_TEXT));
		}
	}

	@Test
	public void upgradeAndDonateOpenTheirLinks() {
		MagnetoEMFMeterActivity activity = start();
		shadowOf(activity).clickMenuItem(R.id.menu_upgrade);
		assertViews(nextStarted(activity),
				"https://play.google.com/store/apps/details?id=com.torbenix.android.magnetoMetalEMFDetector");
		shadowOf(activity).clickMenuItem(R.id.menu_donate);
		assertViews(nextStarted(activity), "https://www.paypal.com/cgi-bin/webscr?cmd=_donations"
				+ "&business=donations%40mail%2eexample&lc=US&item_name=Sample%20Studio%2c%20Inc%2e&currency_code=USD"
				+ "&bn=PP%2dDonationsBF%3abtn_donate_SM%2egif%3aNonHosted");
	}

	@Test
	public void adBannerSitsAtTheBottomAndGoesWithTheActivity() {
		ActivityController<MagnetoEMFMeterActivity> controller =
				Robolectric.buildActivity(MagnetoEMFMeterActivity.class).setup();
		AdView banner = findFirst(controller.get().findViewById(android.R.id.content), AdView.class);
		// Only the vertical bits are compared, because the parent may also carry a horizontal
		// gravity.
		assertEquals(Gravity.BOTTOM, ((RelativeLayout) banner.getParent()).getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
		// Runs the activity through destroy so its banner teardown runs; the test passes as long
		// as nothing throws.
		controller.pause().stop().destroy();
	}

	/**
	 * Searches depth-first, parents before children, and returns the first view of the type, or
	 * null when the tree has none.
	 */
	private static <T extends View> T findFirst(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = findFirst(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
