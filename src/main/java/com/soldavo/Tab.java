/*
 * Top-level screen that hosts two tabs, Main and AndroidFileBrowser, each running its own activity
 * inside the TabHost, with Main opened first. The options menu comes from R.menu.tab_menu. Help
 * and About both build a new Dialog from the helpdialog layout, with a left-side icon, a Back
 * button that dismisses it, and HTML-formatted text; they differ only in title, text and icon.
 * Settings starts Preferences. Titles set by a tab's activity, as Main does on resume, are copied
 * onto this window through onChildTitleChanged.
 */
package com.soldavo;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

public class Tab extends TabActivity {
	/**
	 * These three fields are replaced each time Help or About is opened.
	 */
	TextView dialogtext;
	Button back;
	Dialog dialog;
	 public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.tab);
	        Resources res = getResources(); // Resource object to get Drawables
	        TabHost tabHost = getTabHost();  // The activity TabHost
	        TabHost.TabSpec spec;  // Reusable TabSpec for each tab
	        Intent intent;  // Reusable Intent for each tab

	        // Create an Intent to launch an Activity for the tab (to be reused)
	        intent = new Intent().setClass(this, Main.class);
	        // Initialize a TabSpec for each tab and add it to the TabHost
	        spec = tabHost.newTabSpec("main").setIndicator("Main",res.getDrawable(R.drawable.house))
	                      .setContent(intent);
	        // The "main" tag names the tab in the TabHost; "Main" and the house drawable form its
	        // visible label.
	        tabHost.addTab(spec);

	       // Second tab, tagged "browse", runs AndroidFileBrowser inside the host.
	       intent = new Intent().setClass(this, AndroidFileBrowser.class);
	        spec = tabHost.newTabSpec("browse").setIndicator("Browse",res.getDrawable(R.drawable.browse))
	                      .setContent(intent);
	        tabHost.addTab(spec);
	        
	        // Index 0 is the first tab added, the Main list.
	        tabHost.setCurrentTab(0);
	 }
	 protected void onChildTitleChanged(Activity childActivity,
		        CharSequence title) {
    	// Called when a tab's activity changes its title, so the host shows the title of the
    	// active child.
    	this.setTitle(title);
    }
	 @Override
	    public boolean onCreateOptionsMenu(Menu menu)
	    {
	    	MenuInflater inflater = getMenuInflater();
	    	// The switch below depends on this menu defining the help, about and settings ids.
	    	inflater.inflate(R.menu.tab_menu, menu);
	    	return true;      
	    } 
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	    	     switch (item.getItemId())
	    	     {
	    	     case R.id.help:
	    	    	   	// custom dialog
	 					dialog = new Dialog(this);
	 					// Android requires window features to be requested before setContentView,
	 					// or it throws, so this call must come first.
	 					dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
	 					dialog.setContentView(R.layout.helpdialog);
	 					
	 					dialog.setTitle("Help");
	 					// The Back button lives in the dialog's layout, so it is looked up on the
	 					// dialog and not on the activity.
	 					back = (Button) dialog.findViewById(R.id.back);
	 					back.setOnClickListener(new View.OnClickListener() {
	 						@Override
	 						public void onClick(View v) {
	 							// The field is read at click time; since each open replaces it, it
	 							// refers to the dialog just shown.
	 							dialog.dismiss();	
	 						}	
	 					});
	 							
	 					
	 					dialogtext= (TextView) dialog.findViewById(R.id.helptext);
	 					// Html.fromHtml renders the b, u and big tags as styled text and br tags
	 					// as line breaks, while tabs and runs of spaces collapse as whitespace
	 					// does in HTML.
	 					dialogtext.setText(Html.fromHtml(
	 							"<b><u><big>Manual Control:</big></u></b>" +
	 							"<br />\t\tDuring the lecture, the user can switch to manual control by just " +
	 							"scrolling on the screen. In order to resume, just \"long press\" anywhere on the screen." +
	 							"<br /><br /><b><u><big>Pausing the lecture:</big></u></b>" +
	 							"<br />\t\tThe lecture can be paused by selecting the Pause option from the Options menu [which can be accessed by pressing MENU key.]" +
	 							" In addition to this, the lecture gets automatically paused when Lec-to-Mobile is minimized and you can resume viewing when the application is started again." +
	 							"<br /><br /><b><u><big>Recently opened Lectures list:</big></u></b>" +
	 					 		"<br />\t\tOn the main screen, there is a list of 5 recently viewed lectures by the user." +
	 							"By default, the lecture names are set to their locations. The user has the option to rename and delete the lectures by long pressing on the lecture in the list. " +
	 							"This list can be cleared by selecting the option 'Clear History' in settings." +
	 							"<br /><br /><b><u><big>Frames per second(FPS):</big></u></b>" +
	 							"<br />\t\tThe user has the option of increasing the number of frames viewed per second to allow smoother lecture viewing. The default value of fps is set to 10. It is not recommended for the user to change this value." +
	 							" This feature is provided so that the quality of viewing may be improved on powerful systems." +
	 							"<br /><br /><b><u><big>What Media to Play:</big></u></b>" +
	 							"<br />\t\tLec-to-Mobile is just a type of media player. You need to download a lecture video in an appropriate format to play on yourandroid handset." +
	 							" Such lectures are expected to be provided bycontent providers. Some sample media have been kept at the webpagehttp://media.example/lectures . Feel free to download them." +
	 							"<br /><br /><b><u><big>FAQ</big></u></b>" +
	 							"<br /><br /><br /><b><u><big>1. What kind of file system does this player support?</big></u></b>" +
	 							"<br />The media for a lecture can either be a collection of .xml, .jpg, .mp3 files or a zip file containing all of these. Opening the zip file on your phone may take quite a few seconds as unzipping takes a while. Subsequently you can replay the lecture by directly clicking the .xml file from the unzipped files." +
	 							"<br /><br /><b><u><big>2. Does Lec-to-Mobile play streamed media?</big></u></b>" +
	 							"<br /> Not the current version. Future versions will support." +
	 							"<br /><br /><b><u><big>3. How do I download media to my phone?</big></u></b>" +
	 							"<br />Currently you need to download the zip file using your PC and then transfer it to the SD Card of the phone (cheaper option). You may also download the file using the web browser of your phone directly.")
	 					);
	 					// Works after setContentView because FEATURE_LEFT_ICON was requested
	 					// before it.
	 					dialog.setFeatureDrawableResource(
	 		                    Window.FEATURE_LEFT_ICON, R.drawable.helpwhite);
	 							
	 					
	 					dialog.show();	
	    	    	   break;
	    	    	   
	    	     case R.id.about:
	    	    	 	// custom dialog
	  					dialog = new Dialog(this);
	  					// Same order as Help: the feature request must come before setContentView.
	  					dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
	  					dialog.setContentView(R.layout.helpdialog);
	  					
	  					dialog.setTitle("Lec-to-Mobile");
	  					back = (Button) dialog.findViewById(R.id.back);
	  					back.setOnClickListener(new View.OnClickListener() {
	  						@Override
	  						public void onClick(View v) {
	  							dialog.dismiss();	
	  						}	
	  					});
	  							
	  					
	  					// Same helptext view as Help, filled with the About text instead.
	  					dialogtext= (TextView) dialog.findViewById(R.id.helptext);
	  					dialogtext.setText(Html.fromHtml(
	  							"\tThe purpose of Lec-to-Mobile is to bring the virtual classroom  to your mobile handset to give you an 'anywhere and anytime student'  feeling!   Westbrook Academy  (WBA) has filed for several patents under which any instructional  video can be decomposed into a minimal set of image and audio  files which when played synchronously using the XML or equivalent  metadata, provides a seamless, near virtual classroom experience  to participants. Pedagogy is very important in distance and  video-based education system, and the developed system tries to  maintain the pedagogic value of each session of instruction. The  purpose of this system is to drastically cut down the data  size required in a video-based instructional media. The instructional  contents are modified to capture them into an equivalent but  non-redundant representation through a set of key frames. The key  frames like those showing the picture of the instructor are called  non-content frames and those showing the computer slides or handwriting  are called the content frames. The developed system is fully automated  and allows a drastic reduction of datasize - by a factor of about 12-15  over and above the standard MPEG or AVI documents.  The details can be found in http://media.example/lectures.  Universities like WBA will produce the actual contents and some  company is supposed to use this system to convert existing instructional  video into the appropriately recreated media suitable for wide  dissemination on desktop systems.  To display the recreated media on a mobile display, we note that the  display resolution is much smaller. Any textual document when displayed  on a miniature display is not always legible. However, the legibility  is very crucial and in order to provide a legibility retentive display  on mobile displays, the recreated metadata in the form of an XML file  consists of the location of the pen position while the instructor was  writing on the board/writing tablet. Incidentally, the WBA system is  capable of extracting this information directly from the instructional  video. A small window equal to the size of the miniature display unit  is sequentially curved out from the content key frame and is played as  an animated key-hole video using this Lec-to-Mobile. The user will be  able to read the contents very easily on the miniature display.<br /><br />" +
	  							"So sit back, relax and enjoy the instructions given by your favourite  teacher at any time and at any location. You will have manual override  option to move the key-hole image the way you prefer. Keeping it pressed  for a longer duration will help you move back to auto-play mode.<br /><br />" +
	  							"We have provided the beta version of Lec-to-Mobile freely downloadable.  In order to experience the learning process, we have also provided a few  sample lecture media freely available for testing purposes. We expect  more contents to be made available by commercial agencies in partnership  with different universities like WBA.<br /><br />" +
	  							"The current version is for Android system. We will soon have the  corresponding player for Win-M also. Please give your feedback  to<br />" +
	  							"feedback@media.example." 
	  					)
	  					);
	  					// Uses the app icon drawable instead of Help's helpwhite.
	  					dialog.setFeatureDrawableResource(
	  		                    Window.FEATURE_LEFT_ICON, R.drawable.lectomobileicon);
	  							
	  					
	  					dialog.show();	
	    	    	   	 break;
	    	    	   	 
	    	     case R.id.settings:
	   	    	  	// Preferences starts as its own activity over the tabs, not inside the
	   	    	  	// TabHost.
	   	    	  	Intent myintent=new Intent(this,Preferences.class);
	              startActivity(myintent);
	              break;
	    	     }
	         // Every branch, handled or not, reaches this return false.
	         return false;
	    }

	
}
