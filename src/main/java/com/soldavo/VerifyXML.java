/*
 * Checks that a lecture folder holds every file listed in its metaData.xml before the lecture view
 * opens. onCreate takes the folder from the launching intent, wires the two buttons, then calls
 * readXML. readXML parses the metadata into entry names, a per-entry X count and a sound count,
 * and puts these as extras on the shared outbound intent. It then matches each entry against the
 * folder listing: if all are present it starts LectureView itself and closes, otherwise it lists
 * the missing names on screen, where the START button still sends the same intent.
 */
package com.soldavo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class VerifyXML  extends Activity {
        /**
         * Holds the launching intent only until the folder path is read; after that it is the
         * outbound intent to LectureView, which readXML fills with extras and both launch paths
         * send.
         */
        Intent			myintent;
        private int 	frames = 20;
        /**
         * The is* flags are set by a start tag and cleared by the next text event; frame counts
         * stored entries and sounds counts how many of them came from SOUND tags.
         */
        private int 	isName = 0, isSound=0, isX = 0, frame = 0, sounds = 0;
        /**
         * Field initializers run in order, so both arrays start with 20 entries; readXML doubles
         * them when they are full.
         */
        private int[] 	x = new int[frames];
        private String[] name = new String[frames];
        private boolean result=true;
        private String 	folder;
        private Button 	start, back;

    	@Override
        public void onCreate(Bundle savedInstanceState) {
        	super.onCreate(savedInstanceState);
        	setContentView(R.layout.verify);

        	// use intent to update from or to another activity
            myintent = getIntent();
            folder = myintent.getStringExtra("path");
            // Must be replaced before readXML runs, since readXML puts its extras on this object.
            myintent = new Intent(this, LectureView.class);

            /* The START button opens the lecture view */
            start = (Button) findViewById(R.id.start);
            start.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					myintent.putExtra("path", folder);
					startActivity(myintent);
					finish();
				}
        	});
            
            /* The BACK button closes this screen */
        	back = (Button) findViewById(R.id.quit);
        	back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
        	});
        	
        	// A missing or malformed metadata file shows a message; other read errors just log.
        	try {
				readXML();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				TextView tv = (TextView) findViewById(R.id.verifytext);
				tv.setText("Error in archive");
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				TextView tv = (TextView) findViewById(R.id.verifytext);
				tv.setText("Error in archive");
			} catch (IOException e) {
				e.printStackTrace();
			}
   }
    
  	  public void readXML() throws XmlPullParserException, IOException
  	  {
  	    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
  	    factory.setNamespaceAware(true);
  	    XmlPullParser xpp = factory.newPullParser();

  	  	String filename = folder + "/metaData.xml";
  	  	File objFile = new File(filename);
  	  	InputStream fis = new FileInputStream(objFile);

  	  	xpp.setInput(fis, null);
  	  
  	  	int eventType = xpp.getEventType();
  		
  	  	// Open the XML metadata file and store the data
  	  	TextView tv = (TextView) findViewById(R.id.verifytext);
  	  	// Tags are matched by substring, so any tag name containing NAME, SOUND or X raises its
  	  	// flag, and the flag is consumed by the next text event, which may be whitespace between
  	  	// tags.
  	  	while(eventType != XmlPullParser.END_DOCUMENT)
  	  	{
  	  		if(eventType == XmlPullParser.START_DOCUMENT){}
  	  		else if(eventType == XmlPullParser.START_TAG) 
  	  		{
  	  			if(xpp.getName().contains("NAME"))
  	  				isName = 1;
  	  			if(xpp.getName().contains("SOUND"))
  	  				isSound = 1;
  	  			if(xpp.getName().contains("X"))
  	  				isX = 1;
  	  		} 
  	  		else if(eventType == XmlPullParser.END_TAG){}
  	  		else if(eventType == XmlPullParser.TEXT) 
  	  		{
  	  			// Grows both arrays together when full; for example a text event arriving with
  	  			// frame at 20 copies both to 40 slots, and the new x slots start at 0.
  	  			if(frame == name.length)
  	  			{
  	  				name = Arrays.copyOf(name, 2*frame);
  	  				x = Arrays.copyOf(x, 2*frame);
  	  			}
  	  			if(isName == 1)
  	  			{
  	  				name[frame] = xpp.getText();
  	  				isName = 0;
  	  				frame++;
  	  				// A NAME entry resets its X count; a SOUND entry keeps the zero its slot
  	  				// already holds.
  	  				x[frame-1] = 0;
  	  			}
  	  			if(isSound == 1)
  	  			{
  	  				name[frame] = xpp.getText();
  	  				isSound = 0;
  	  				frame++;
  	  				sounds++;
  	  			}
  	  			if(isX == 1)
  	  			{
  	  				// Counts X tags against the most recently stored entry.
  	  				x[frame-1]++;
  	  				isX = 0;
  	  			}
  	  		}
  	  		eventType = xpp.next();
  	  	}
  	  	fis.close();

  	  	// Sends one less than the stored entry count: with 3 names and 1 sound, frame is 4, so
  	  	// frames is 3 and extras x0 to x2 are written.
  	  	frames = frame-1;
  	  	myintent.putExtra("frames", frames);
  	  	myintent.putExtra("sounds", sounds);
  	  	Log.i("n", Integer.toString(sounds));
  	  	
  	  	for(int j=0;j<frames;j++)
  	  	{
  	  		myintent.putExtra("x" + Integer.toString(j), x[j]);
  	  	}

  		// Verify that all files mentioned in XML are inside the lecture folder
  	  	boolean[] fileExists = new boolean[frame];
  		for (int i = 0; i < frame; i++)
  			fileExists[i] = false;
  		File listFile[] = null;
  		File root = new File(folder);
  		listFile = root.listFiles();
  		for (File file : listFile) {
  			String fileName = file.getName();
  			for (int i = 0; i < frame; i++) {
  				// A file matches when its name equals the entry; directories never count.
  				if (fileName.equals(name[i])) {
					if (!file.isDirectory())
  						fileExists[i] = true;
  				}
  			}
  		}
  		for(int i=0;i<frame;i++) {
  			// Becomes false as soon as any entry lacks a matching file; with no entries it stays
  			// true and the lecture opens.
  			result = result & fileExists[i];
  		}
  		// On success the lecture opens without the user pressing START.
  		if(result) {
  			myintent.putExtra("path", folder);
			startActivity(myintent);
			finish();
  		} else {
  			Toast.makeText(getApplicationContext(),
	    	    		   "Files missing", Toast.LENGTH_LONG).show();
  			tv.setText("Some files from the lecture are missing :\n\n");
  			for (int i = 0; i < frame; i++) {
  				if (!fileExists[i]) {
  					tv.append(name[i]+"\n");
  				}
  			}
  		}
	}
}
