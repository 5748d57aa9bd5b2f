/*
 * Lists a folder on external storage as rows, moves through folders on row taps, and turns a tap
 * on an .xml or .zip file into opening a lecture folder. browseTo sets currentDirectory and the
 * row list together, so onListItemClick can map a row position back to a File. A zip goes through
 * unzip first. Both kinds of file then reach openLecture, which updates the recent-list slots in
 * "myPrefs" that Main reads, before it starts VerifyXML.
 */
package com.soldavo;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Browse tab. Walks the folders of the SD card and opens a lecture by its metaData.xml, or by
 * its .zip, which is first unzipped into a folder of the same name beside it. The opened folder
 * is recorded in the recent list that Main shows and handed to VerifyXML as "path".
 */
public class AndroidFileBrowser extends ListActivity {
	/**
	 * Row texts behind the adapter. Index 0 is always the up-one-level row, and index p > 0 is the
	 * name of a child of currentDirectory; onListItemClick relies on this layout.
	 */
	private List<String> directoryEntries = new ArrayList<String>();
	/**
	 * The folder whose entries fill directoryEntries; it is set before every relisting.
	 */
	private File currentDirectory;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every time the activity is created it starts again at the external storage root.
		browseTo(Environment.getExternalStorageDirectory());
	}

	/**
	 * Lists the folder's entries sorted by name below an up-one-level row. The title is the
	 * folder's path; Tab shows it in its own title bar.
	 */
	private void browseTo(File directory) {
		currentDirectory = directory;
		this.setTitle(directory.getAbsolutePath());
		directoryEntries.clear();
		directoryEntries.add(getString(R.string.up_one_level));
		// listFiles gives null when the folder cannot be listed, and then only the up row is
		// shown.
		File[] files = directory.listFiles();
		if(files != null)
		{
			// File compares by path name, so the entries come out by name: metaData.xml sorts
			// before part1.mp3.
			Arrays.sort(files);
			for(File file : files)
			{
				directoryEntries.add(file.getName());
			}
		}
		// A new adapter is made over the same list, which has just been refilled.
		setListAdapter(new ArrayAdapter<String>(this, R.layout.listitem, directoryEntries));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Row 0 is the up-one-level row; the root has no parent to go to.
		if(position == 0)
		{
			if(currentDirectory.getParentFile() != null)
				browseTo(currentDirectory.getParentFile());
			return;
		}
		// The File is rebuilt from the row text, so a row position must still match
		// directoryEntries.
		File clicked = new File(currentDirectory, directoryEntries.get(position));
		String fileName = clicked.getName();
		if(clicked.isDirectory())
		{
			browseTo(clicked);
		}
		else if(fileName.endsWith(".xml"))
		{
			// Any .xml opens the folder that holds it rather than the file, so the lecture is the
			// current folder.
			openLecture(currentDirectory);
		}
		else if(fileName.endsWith(".zip"))
		{
			// Cuts off the four characters of ".zip": "zipped.zip" gives the folder "zipped"
			// beside it.
			File folder = new File(currentDirectory, fileName.substring(0, fileName.length() - 4));
			try {
				unzip(clicked, folder);
				openLecture(folder);
			} catch (IOException e) {
				// If reading or writing fails, the lecture is not opened and the error is only
				// printed.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Extracts every entry of the zip under folder, keeping the entries' sub-folders.
	 */
	private void unzip(File zip, File folder) throws IOException {
		ZipInputStream zis = new ZipInputStream(new FileInputStream(zip));
		try {
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while((entry = zis.getNextEntry()) != null)
			{
				// An entry name can hold sub-folders, so "images/slide.png" lands in
				// folder/images.
				File out = new File(folder, entry.getName());
				if(entry.isDirectory())
				{
					out.mkdirs();
					continue;
				}
				// The parent folder is made first, because an archive need not list a directory
				// entry before the files in it.
				out.getParentFile().mkdirs();
				OutputStream os = new FileOutputStream(out);
				try {
					int n;
					// On a ZipInputStream, read returns bytes of the current entry only, so each
					// loop stops at the end of that entry.
					while((n = zis.read(buffer)) > 0)
					{
						os.write(buffer, 0, n);
					}
				} finally {
					// The output is closed even when a write fails, before the error goes on to
					// the caller.
					os.close();
				}
			}
		} finally {
			zis.close();
		}
	}

	/**
	 * Records the folder in the recent list unless it is there already, then starts VerifyXML.
	 * The used slots stay packed from slot 1: a new path takes slot Counter+1 with its path as
	 * its name, and when all five are used, slots 2 to 5 move up to make room in slot 5.
	 */
	private void openLecture(File folder) {
		String path = folder.getAbsolutePath();
		SharedPreferences myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
		boolean listed = false;
		// All five slots are scanned, so a path already in any slot is not added a second time.
		for(int s=1;s<=5;s++)
		{
			if(path.equals(myPrefs.getString("String"+Integer.toString(s),"")))
				listed = true;
		}
		if(!listed)
		{
			// Counter is the number of used slots, and 0 when it was never written.
			int counter = myPrefs.getInt("Counter",0);
			SharedPreferences.Editor prefsEditor = myPrefs.edit();
			// Example: Counter 5 with lecture1 to lecture5. Slots 1 to 4 take lecture2 to
			// lecture5, counter becomes 4, and the new path goes into slot 5, so lecture1 drops
			// out.
			if(counter >= 5)
			{
				for(int s=1;s<5;s++)
				{
					// Reads go to myPrefs, which keeps its old values until the commit, so each
					// slot gets the old value of the next slot.
					prefsEditor.putString("String"+Integer.toString(s),myPrefs.getString("String"+Integer.toString(s+1),""));
					prefsEditor.putString("Name_given_by_user"+Integer.toString(s),myPrefs.getString("Name_given_by_user"+Integer.toString(s+1),""));
				}
				counter = 4;
			}
			prefsEditor.putString("String"+Integer.toString(counter+1),path);
			// The display name starts out as the path; Main's Rename can change it later.
			prefsEditor.putString("Name_given_by_user"+Integer.toString(counter+1),path);
			prefsEditor.putInt("Counter",counter+1);
			prefsEditor.commit();
		}
		Intent intent = new Intent(this, VerifyXML.class);
		// VerifyXML gets the folder, not the clicked file. A path already in the list is opened in
		// the same way.
		intent.putExtra("path", path);
		startActivity(intent);
	}
}
