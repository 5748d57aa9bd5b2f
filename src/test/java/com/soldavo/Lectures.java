/*
 * Writes the two-frame, one-sound lecture the tests open: a metaData.xml naming two 1000x800 PNGs
 * and an empty MP3, all in the given folder, which is returned.
 */
package com.soldavo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

/** Writes the example lecture of the guide into a folder: a non-content and a content frame of one size, and one sound. */
final class Lectures {
	/**
	 * The content frame has the X/Y pairs 100,80 and 400,300, and the frame times add up to 3000
	 * ms.
	 */
	static final String META_DATA = "<LECTURE>\n"
			+ "  <FRAME type=\"NC\"><NAME>teacher.png</NAME><TIME>2000</TIME></FRAME>\n"
			+ "  <FRAME type=\"C\"><NAME>slide.png</NAME><TIME>1000</TIME><X>100</X><Y>80</Y><X>400</X><Y>300</Y></FRAME>\n"
			+ "  <SOUND>part1.mp3</SOUND>\n"
			+ "</LECTURE>\n";

	static File write(File folder) throws IOException {
		folder.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(folder, "metaData.xml"));
		out.write(META_DATA.getBytes("UTF-8"));
		out.close();
		ImageIO.write(new BufferedImage(1000, 800, BufferedImage.TYPE_INT_RGB), "png", new File(folder, "teacher.png"));
		ImageIO.write(new BufferedImage(1000, 800, BufferedImage.TYPE_INT_RGB), "png", new File(folder, "slide.png"));
		// The sound is empty; LectureViewTest registers its length with the shadow player.
		new File(folder, "part1.mp3").createNewFile();
		return folder;
	}
}
