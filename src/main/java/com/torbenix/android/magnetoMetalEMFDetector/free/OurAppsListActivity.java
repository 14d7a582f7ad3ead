/*
 * Shows a scrolling list of other apps, each row an icon and a title, and opens the matching web
 * or store address when a row is tapped. onCreate builds three parallel 34-entry arrays
 * (addresses, drawable ids as text, titles), turns the icon and title at each index into one map
 * row, and hands the rows to a SimpleAdapter. onListItemClick then uses the tapped row position as
 * an index into the address array. All three arrays must therefore keep the same order and length.
 */
package com.torbenix.android.magnetoMetalEMFDetector.free;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ListActivity supplies the list view and the row-click callback, and the rows are built once per
 * onCreate.
 */
public class OurAppsListActivity extends ListActivity {
	/**
	 * mListValues holds the address opened for each list position; it is filled in onCreate, which
	 * always runs before any row can be tapped.
	 */
	public String[] mListValues, mListKeys;

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);		
        // ListActivity requires this layout to contain a ListView with the id android.R.id.list,
        // which becomes the list that setListAdapter fills.
        setContentView(R.layout.our_apps_list);

        // Index i here is the address opened for row i, so a new entry must go at the same index
        // in the icon and title arrays below.
        mListValues=new String[]{

        		// 1 Website
        		"http://www.appvendor.example",
        		"https://play.google.com/store/apps/details?id=com.torbenix.android.voracious_caterpillar",
        		
        		//3 Call Recorder
        		"http://market.android.com/details?id=com.torbenix.android.CallRecorder",
        		
        		// 4 Invoice Free
        		"http://market.android.com/details?id=com.torbenix.android.invoice_free",
        		
        		// 5 PDF Scanner 
        		"http://market.android.com/details?id=com.torbenix.android.pdfscanner.free",
        		
        		// 6 Ultimate Sat 
        		"http://market.android.com/details?id=com.torbenix.android.ultimateSatPrep.free",
        		
        		// 7 Inventory tracker
        		"https://play.google.com/store/apps/details?id=com.torbenix.android.inventory_tracker",
        		
        		// 8 Paranormal EMF detector 
        		"http://market.android.com/details?id=com.torbenix.android.paranormal_emf_detector",
        			
        		// 9 Media Privacy
        		"http://market.android.com/details?id=com.torbenix.android.mediaPrivacy.free",
        		
        		// 10 IVR app                
        		"http://market.android.com/details?id=com.torbenix.android.video_recorder.free",
        		
        		// 11 The Book keeper 
        		"https://play.google.com/store/apps/details?id=com.torbenix.android.thebookkeeper",
        		
        		// 12 Backme up
        		"http://market.android.com/details?id=com.torbenix.android.backmeup.free",
        		
        		// 13 Water Bottle factory
        		"http://market.android.com/details?id=com.torbenix.android.water_and_bottle_factory",
        		
        		// 14 Skyshooter 
        		"http://market.android.com/details?id=com.torbenix.android.skyshooter",
        		
        		// 15 AER
        		"http://market.android.com/details?id=com.torbenix.audio_event_reminder.free",
        		
        		// 16 Frenzy Alarm 
        		"https://play.google.com/store/apps/details?id=com.torbenix.alarm.free",
        		
        		// 17 VegBizCard
        		"http://market.android.com/details?id=com.torbenix.android.vegbizcard",
        		
        		// 18 Privacy Prim 
        		"http://market.android.com/details?id=com.torbenix.android.privacy_prim.free",
        		
        		// 19 Metal DetectoR
        		"http://market.android.com/details?id=com.torbenix.android.magnetoMetalEMFDetector",
        				
        		// 20 My Kids Mentor 
        		"http://market.android.com/details?id=com.torbenix.android.kidsMentor.trial",
        		
        		// 21 Math Formulae ultimatum 
				"http://market.android.com/details?id=com.torbenix.android.math.formulae.ultimatum.free",
        				
				// 22 Prank On me Soundboard
				"http://market.android.com/details?id=com.torbenix.android.games.prank_on_me_soundboards",
        		
        		// 23 Alife Paterns Living Wallpaper
    			"http://market.android.com/details?id=com.torbenix.alife.patterns.wallpaper",
    						
    			// 24 Moose
    			"http://market.android.com/details?id=com.torbenix.android.live.wallpaper.moose",
    			
    			// 25 Conway 
				"http://market.android.com/details?id=com.torbenix.android.live.wallpaper.conway",      	
				
        		// 26 Roshambo extreeeeme 
        		"http://market.android.com/details?id=com.torbenix.android.games.roshamboextreeeme",    			
        		
        		// 27 Keep it up
        		"http://market.android.com/details?id=com.torbenix.android.games.taptokeepitup",
        		
        		// 28 USA METER
				"http://market.android.com/details?id=com.torbenix.android.live.wallpaper.nationalflags.usa",
        		
				// 29 Trignometery
				"http://market.android.com/details?id=com.torbenix.android.trignometery",
				
				// 30 Physics
				"http://market.android.com/details?id=com.torbenix.android.physicsformula",
				
				// 31 Wififilemanager
				"http://market.android.com/details?id=com.torbenix.android.wifi_file_manager",
				
				// 32 Minute Saver 
				"http://market.android.com/details?id=com.torbenix.android.minute_saver",
				
				// 33 Bird Shooter 
    			"http://market.android.com/details?id=com.torbenix.android.bird_shooter", 		
				
    			// 34 CONTACTS 2 EXCEL
				"http://market.android.com/details?id=com.torbenix.android.contacts2excel"

};  
           // The keys in from pair by position with the view ids in to: the icon value fills
           // ourAppIcon and the title value fills ourApssTitle in each inflated row.
           String[] from = new String[] {"icon", "title" };
           int[] to = new int[] { R.id.ourAppIcon, R.id.ourApssTitle };

    // drawable resource ids as strings, one per entry above
    String iconDrawableNumberString[]={
        String.valueOf(R.drawable.veg_logo_new),String.valueOf(R.drawable.icnsnake),String.valueOf(R.drawable.callrecorder),String.valueOf(R.drawable.invoice_app48),
        String.valueOf(R.drawable.imagescanner),String.valueOf(R.drawable.ultimate_sat),String.valueOf(R.drawable.resumeicon64),String.valueOf(R.drawable.fin_ic),
        String.valueOf(R.drawable.appicon),String.valueOf(R.drawable.incongnito),String.valueOf(R.drawable.bookkeeper),String.valueOf(R.drawable.backup),
        String.valueOf(R.drawable.water_bottle),String.valueOf(R.drawable.skyshooter),String.valueOf(R.drawable.aer_icon),String.valueOf(R.drawable.alarm_app_icon),
        String.valueOf(R.drawable.vegbizcard_icon1),String.valueOf(R.drawable.pp),String.valueOf(R.drawable.metal_detector),String.valueOf(R.drawable.kids_tutor),
        String.valueOf(R.drawable.math_tables),String.valueOf(R.drawable.prank_on_me),String.valueOf(R.drawable.alife_patterns),String.valueOf(R.drawable.moose),
        String.valueOf(R.drawable.conway),String.valueOf(R.drawable.ro_sham_bo),String.valueOf(R.drawable.keep_it_up),String.valueOf(R.drawable.usa_meter),
        String.valueOf(R.drawable.trignometery),String.valueOf(R.drawable.physics),String.valueOf(R.drawable.ftp),String.valueOf(R.drawable.final_icon),
        String.valueOf(R.drawable.birdshooter),String.valueOf(R.drawable.contact2excel_icon)
    };

// Titles come from string resources through getString, which needs the activity's resources, so
// this array is built inside onCreate and not as a field initializer.
String titleNames[] = { 
	getString(R.string.theblitz_des),
	getString(R.string.snake),
	getString(R.string.call_recorder),
	getString(R.string.invoice),
	getString(R.string.pdf_scanner),
	getString(R.string.ultimate_sat),
	getString(R.string.inventory_tracker),
	getString(R.string.Paranormal_emf_detect),
	getString(R.string.media_privacy),
	getString(R.string.ivr_app),
	getString(R.string.Book_Keeper),
	getString(R.string.backmeup),
	getString(R.string.water_bottle_factory),					
	getString(R.string.skyshooter),	
	getString(R.string.aer),	
	getString(R.string.frenzy_alarm),
	getString(R.string.VegBizCard),	
	getString(R.string.Privacy_Prim),
	getString(R.string.metal_detector),	
	getString(R.string.kids_tutor),			
	getString(R.string.math_tables),
	getString(R.string.prank_on_me),			
	getString(R.string.alife_patterns),		
	getString(R.string.moose),				
	getString(R.string.conway),	
	getString(R.string.ro_sham_bo),				
	getString(R.string.keep_it_up),			
	getString(R.string.usa_meter),			
	getString(R.string.trignometery),		
	getString(R.string.physics_formula),			
	getString(R.string.Wififilemanager),	
	getString(R.string.Minute_saver),				
	getString(R.string.Bird_shooter),				
	getString(R.string.contacts2exc)

};

        // One map per row, read by the adapter through the keys in from.
        List<HashMap<String, String>> fillMaps = new ArrayList<HashMap<String, String>>();
           // 33 is the last index of the 34-entry arrays, so the loop covers every entry. A new
           // entry is shown only if this bound is raised too, and an array shorter than 34 would
           // throw ArrayIndexOutOfBoundsException.
           for (int i = 0; i <= 33; i++) {
                   HashMap<String, String> map = new HashMap<String, String>();
                // The drawable id is stored as its decimal text. When the target view is an
                // ImageView, SimpleAdapter parses that text with Integer.parseInt and calls
                // setImageResource with the result.
                map.put("icon", iconDrawableNumberString[i]);
                // A String value bound to a TextView target is shown through setText.
                map.put("title",titleNames[i]);
                fillMaps.add(map);
            }

        // Each row is inflated from our_apps_row and filled with the values from one map.
        SimpleAdapter adapter = new SimpleAdapter(this, fillMaps,
                   R.layout.our_apps_row, 
                   from,
                   to);

           // The adapter's row positions follow fillMaps order, which is array order starting at
           // 0, so a position maps directly to an array index.
           setListAdapter(adapter);
           
	}
	
	
  /**
   * position is the tapped row's index. For example, tapping the third row gives position 2, which
   * opens mListValues[2], the third address in the array.
   */
  protected void onListItemClick(ListView l, View v, int position, long id) {
    super.onListItemClick(l, v, position, id);
    
    // ACTION_VIEW with an http or https Uri lets the system choose an installed app that handles
    // that address, such as a browser or a store app.
    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mListValues[position]));
	// The viewing app opens as a new activity on top of this one, so pressing back returns to the
	// list.
	startActivity(i); 
    
  }



}
