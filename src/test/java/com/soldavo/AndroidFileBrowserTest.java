/*
 * Drives the Browse tab under Robolectric over an external storage that holds six example
 * lectures, a plain text file and a zip with a nested entry. setUp builds the browser from the
 * intent the Tab puts in its "browse" tab. tap clicks a row found by its text. openedPath takes
 * the next started activity, checks that it is VerifyXML and returns its "path" extra. The tests
 * cover walking folders, opening by metaData.xml, unzipping, the five-slot recent list and a file
 * that opens nothing.
 */
package com.soldavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.ListView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidFileBrowserTest {
	private File sd;
	private AndroidFileBrowser browser;

	@Before
	public void setUp() throws IOException {
		sd = Environment.getExternalStorageDirectory();
		// Six lectures are one more than the recent list holds, so
		// keepsTheFiveNewestPackedAndNoRepeats can force a shift.
		for (int i = 1; i <= 6; i++) {
			Lectures.write(new File(sd, "lecture" + i));
		}
		new File(sd, "notes.txt").createNewFile();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(sd, "zipped.zip")));
		zip.putNextEntry(new ZipEntry("metaData.xml"));
		zip.write("<LECTURE/>".getBytes());
		zip.putNextEntry(new ZipEntry("images/slide.png"));
		// A single byte is enough for the unzipped image to exist as a file.
		zip.write(1);
		zip.close();
		Tab tab = Robolectric.setupActivity(Tab.class);
		// Starting from the intent the Tab gives its browse tab ties these tests to the Tab's
		// wiring.
		Intent browse = shadowOf(shadowOf(tab.getTabHost()).getSpecByTag("browse")).getContentAsIntent();
		browser = Robolectric.buildActivity(AndroidFileBrowser.class, browse).setup().get();
	}

	private void tap(String row) {
		ListView list = browser.getListView();
		for (int p = 0; p < list.getCount(); p++) {
			if (row.equals(list.getItemAtPosition(p))) {
				// The click reaches onListItemClick with position p. That method does not use the
				// view, so null is passed.
				list.performItemClick(null, p, p);
				return;
			}
		}
		fail(row + " is not listed");
	}

	private String openedPath() {
		Intent started = shadowOf(browser).getNextStartedActivity();
		assertEquals(VerifyXML.class.getName(), started.getComponent().getClassName());
		return started.getStringExtra("path");
	}

	@Test
	public void walksIntoAFolderAndBackUp() {
		assertEquals(sd.getAbsolutePath(), browser.getTitle().toString());
		tap("lecture1");
		assertEquals(new File(sd, "lecture1").getAbsolutePath(), browser.getTitle().toString());
		// Row 0 is the up row, so row 1 is the first entry by name: metaData.xml comes before
		// part1.mp3, slide.png and teacher.png.
		assertEquals("metaData.xml", browser.getListView().getItemAtPosition(1));
		tap("..");
		assertEquals(sd.getAbsolutePath(), browser.getTitle().toString());
	}

	@Test
	public void opensALectureByItsMetaDataAndRecordsIt() {
		tap("lecture1");
		tap("metaData.xml");
		assertEquals(new File(sd, "lecture1").getAbsolutePath(), openedPath());
		SharedPreferences prefs = browser.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		assertEquals(1, prefs.getInt("Counter", 0));
		// The display name of the new slot starts out as its path.
		assertEquals(new File(sd, "lecture1").getAbsolutePath(), prefs.getString("Name_given_by_user1", ""));
	}

	@Test
	public void opensAZipUnzippedBesideIt() {
		tap("zipped.zip");
		File folder = new File(sd, "zipped");
		assertEquals(folder.getAbsolutePath(), openedPath());
		assertTrue(new File(folder, "metaData.xml").isFile());
		assertTrue(new File(folder, "images/slide.png").isFile());
	}

	@Test
	public void keepsTheFiveNewestPackedAndNoRepeats() {
		for (int i = 1; i <= 6; i++) {
			tap("lecture" + i);
			tap("metaData.xml");
			// Going back to the storage root keeps the next lectureN row reachable.
			tap("..");
		}
		// Trace: the first five opens fill slots 1 to 5. The sixth moves slots 2 to 5 up and puts
		// lecture6 in slot 5. Opening lecture6 once more finds it already listed and changes
		// nothing, so Counter stays 5 and slot s holds lecture s+1.
		tap("lecture6");
		tap("metaData.xml");
		SharedPreferences prefs = browser.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		assertEquals(5, prefs.getInt("Counter", 0));
		for (int s = 1; s <= 5; s++) {
			String path = new File(sd, "lecture" + (s + 1)).getAbsolutePath();
			assertEquals(path, prefs.getString("String" + s, ""));
			assertEquals(path, prefs.getString("Name_given_by_user" + s, ""));
		}
	}

	@Test
	public void aPlainFileStartsNothing() {
		tap("notes.txt");
		// A .txt is neither .xml nor .zip, so the click ends without starting anything.
		assertNull(shadowOf(browser).getNextStartedActivity());
	}
}
