/*
 * Gives lecture folders to VerifyXML through the "path" extra and checks where it goes next. A
 * complete lecture goes straight to LectureView with counts of frames and sounds. Missing files
 * are named in the text with a toast and left to the Start and Quit buttons. A folder without
 * metaData.xml shows "Error in archive". LectureViewTest also uses verify, to reach LectureView
 * with the extras VerifyXML sends.
 */
package com.soldavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VerifyXMLTest {

	/**
	 * setup runs create, start and resume, so VerifyXML has made its choice by the time this
	 * returns.
	 */
	static VerifyXML verify(File folder) {
		Intent intent = new Intent().putExtra("path", folder.getAbsolutePath());
		return Robolectric.buildActivity(VerifyXML.class, intent).setup().get();
	}

	private static String text(VerifyXML verify) {
		return ((TextView) verify.findViewById(R.id.verifytext)).getText().toString();
	}

	@Test
	public void aCompleteLectureGoesStraightToLectureView() throws IOException {
		File folder = Lectures.write(new File(Environment.getExternalStorageDirectory(), "complete"));
		VerifyXML verify = verify(folder);
		Intent started = shadowOf(verify).getNextStartedActivity();
		assertEquals(LectureView.class.getName(), started.getComponent().getClassName());
		assertEquals(folder.getAbsolutePath(), started.getStringExtra("path"));
		// The lecture from Lectures has two frames and one sound; x0 and x1 are expected to be 0
		// and 2.
		assertEquals(2, started.getIntExtra("frames", -1));
		assertEquals(1, started.getIntExtra("sounds", -1));
		assertEquals(0, started.getIntExtra("x0", -1));
		assertEquals(2, started.getIntExtra("x1", -1));
		assertTrue(verify.isFinishing());
	}

	@Test
	public void missingFilesAreListedThenStartOrBack() throws IOException {
		File folder = Lectures.write(new File(Environment.getExternalStorageDirectory(), "partial"));
		new File(folder, "slide.png").delete();
		VerifyXML verify = verify(folder);
		assertEquals("Files missing", ShadowToast.getTextOfLatestToast());
		// Only the deleted file is listed; the frames and sound still present are not.
		assertEquals("Some files from the lecture are missing :\n\nslide.png\n", text(verify));
		verify.findViewById(R.id.start).performClick();
		assertEquals(LectureView.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
		assertTrue(verify.isFinishing());

		// A second run on the same folder takes the other button: Quit finishes and starts
		// nothing.
		VerifyXML again = verify(folder);
		again.findViewById(R.id.quit).performClick();
		assertTrue(again.isFinishing());
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void moreThanTwentyEntriesAreCounted() throws IOException {
		File folder = Lectures.write(new File(Environment.getExternalStorageDirectory(), "long"));
		StringBuilder metaData = new StringBuilder("<LECTURE>");
		// 25 frames, more than twenty, must all be counted.
		for (int f = 0; f < 25; f++) {
			metaData.append("<FRAME type=\"NC\"><NAME>teacher.png</NAME><TIME>100</TIME></FRAME>");
		}
		FileOutputStream out = new FileOutputStream(new File(folder, "metaData.xml"));
		out.write((metaData + "<SOUND>part1.mp3</SOUND></LECTURE>").getBytes("UTF-8"));
		out.close();
		assertEquals(25, shadowOf(verify(folder)).getNextStartedActivity().getIntExtra("frames", -1));
	}

	@Test
	public void aFolderWithoutMetaDataIsAnErrorInArchive() {
		File folder = new File(Environment.getExternalStorageDirectory(), "empty");
		folder.mkdirs();
		assertEquals("Error in archive", text(verify(folder)));
	}
}
