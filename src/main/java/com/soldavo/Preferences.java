/*
 * Settings screen built from R.xml.preferences. Clicking "customPref" clears all five
 * recent-lecture slots in "myPrefs", resets "Counter" to 0, stores a notice under "myCustomPref"
 * in "myCustomSharedPrefs" and shows an alert. Clicking "listPref" shows a frame-rate warning, and
 * its OK sets the Counter field to 1. From then on onPause copies the chosen list value into "FPS"
 * in "myPrefs" through getPrefs.
 */
package com.soldavo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class Preferences extends PreferenceActivity {
	 String ringtonePreference;
	   boolean CheckboxPreference;
	   String editTextPreference;
	   String secondEditTextPreference;
	   String ListPreference;
	   int fps;
	   int Counter = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	  addPreferencesFromResource(R.xml.preferences);
	  Preference customPref = findPreference("customPref");
	  customPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

		  public boolean onPreferenceClick(Preference preference) {
		   
		   // The alert is shown without waiting, so the clearing below runs at once rather than on
		   // its OK.
		   displaywarning2();
		   SharedPreferences customSharedPreference = getSharedPreferences(
				    "myCustomSharedPrefs", MODE_PRIVATE);
				   SharedPreferences.Editor editor = customSharedPreference.edit();
				   editor.putString("myCustomPref","Your recently opened files list has been erased ");
				   editor.commit();
				   // These are the same keys Main reads, so Main shows an empty list the next time
				   // it resumes.
				   SharedPreferences myPrefs=getSharedPreferences("myPrefs", MODE_PRIVATE);
		       	SharedPreferences.Editor prefsEditor = myPrefs.edit();
		       	prefsEditor.putString("String1","");
		       	prefsEditor.putString("String2","");
		       	prefsEditor.putString("String3","");
		       	prefsEditor.putString("String4","");
		       	prefsEditor.putString("String5","");
		       	prefsEditor.putString("Name_given_by_user1","");
		       	prefsEditor.putString("Name_given_by_user2","");
		       	prefsEditor.putString("Name_given_by_user3","");
		       	prefsEditor.putString("Name_given_by_user4","");
		       	prefsEditor.putString("Name_given_by_user5","");
		       	prefsEditor.putInt("Counter",0);
		       	prefsEditor.commit();
		   
		   
		   return true;
		   }

		  });
	 
		  Preference listPref = findPreference("listPref");

		  listPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

		  public boolean onPreferenceClick(Preference preference) {
			  displaywarning();
			 return true;
			 }
		  });

		  
		 }
	/**
	 * listPref is stored in the default shared preferences, with "10" used when it was never set.
	 * Integer.parseInt throws NumberFormatException if the stored value is not a decimal integer.
	 * The number is then copied into "FPS" in "myPrefs".
	 */
	private void getPrefs() {
		  
		  SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		  ListPreference = prefs.getString("listPref", "10");
		  fps=Integer.parseInt(ListPreference);
		  SharedPreferences myPrefs=getSharedPreferences("myPrefs", MODE_PRIVATE);
      	SharedPreferences.Editor prefsEditor = myPrefs.edit();
      	prefsEditor.putInt("FPS",fps);
      	prefsEditor.commit();
		  }
	private void displaywarning(){
		DialogInterface.OnClickListener okButtonListener = new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	   // This is the activity's field, separate from the stored "Counter" key. Once
	        	   // set to 1 it stays 1 for this instance, so every later onPause stores FPS
	        	   // again.
	        	   Counter=1;
}
	    };

	    new AlertDialog.Builder(this)
	        .setTitle("Warning:Changing Frames Per Second")
	        .setMessage("Do you want to change Frames Per Second? (NOTE :This may affect application performance)  ")
	        .setPositiveButton("OK", okButtonListener)
	        .show();

	}
	private void displaywarning2(){
		DialogInterface.OnClickListener okButtonListener = new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	 
}
	    };

	    new AlertDialog.Builder(this)
	        .setTitle("History Erased")
	        .setMessage("Recently Opened Files List has been erased   ")
	        .setPositiveButton("OK", okButtonListener)
	        .show();

	}
	protected void onPause(){
		
		 super.onPause();
		
		   Toast.makeText(getApplicationContext(), "yo", Toast.LENGTH_SHORT);
		
		   // Only store the frame rate once the warning has been confirmed
		   if(Counter==1)
		   {
			   getPrefs();
		   }
		  
		 
		}

	 }
