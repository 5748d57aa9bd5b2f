/*
 * Plays the example lecture in LectureView under Robolectric, with a shadow MediaPlayer and time
 * driven by the main looper's clock. setUp writes the lecture, registers a 10000 ms duration for
 * its sound and sets FPS to 20. It then runs VerifyXML and starts LectureView with the intent
 * VerifyXML sends, so the extras are the ones a real run produces. play advances the clock; the
 * tests then read the time-left text, the key-hole button's scroll and the player's state. The
 * frames of Lectures take 2000 ms for the non-content frame and then 1000 ms for the content
 * frame.
 */
package com.soldavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

// Instrumented, LectureView's System.currentTimeMillis() follows the test's clock.
@Config(instrumentedPackages = "com.soldavo")
@RunWith(RobolectricTestRunner.class)
public class LectureViewTest {
	private ShadowMediaPlayer player;
	private ActivityController<LectureView> controller;
	private LectureView lecture;

	@Before
	public void setUp() throws IOException {
		File folder = Lectures.write(new File(Environment.getExternalStorageDirectory(), "lecture"));
		// The sound file is empty, so its length comes from this MediaInfo: 10000 ms, longer than
		// the 3000 ms of frames, and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(folder + "/part1.mp3"), new ShadowMediaPlayer.MediaInfo(10000, 0));
		// Keeps the shadow of the player that the activity creates, so the tests can read its
		// state.
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
		// FPS is written before the activity starts, into the same "myPrefs" file that Preferences
		// writes to.
		RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit().putInt("FPS", 20).commit();
		VerifyXML verify = VerifyXMLTest.verify(folder);
		controller = Robolectric.buildActivity(LectureView.class, shadowOf(verify).getNextStartedActivity()).setup();
		lecture = controller.get();
	}

	/**
	 * Idling for a duration runs every task posted within it, so timed frame changes happen as the
	 * clock passes them.
	 */
	private void play(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private String left() {
		return ((TextView) lecture.findViewById(R.id.text)).getText().toString();
	}

	private ImageButton keyHole() {
		return (ImageButton) lecture.findViewById(R.id.button);
	}

	@Test
	public void playsTheFramesInOrderWithTheSound() {
		// Trace: the non-content frame shows for its 2000 ms with the key hole hidden; then the
		// content frame and the key hole take over. At 2550 ms the text reads "Left: 4". The key
		// hole scrolls on over the next 200 ms, and at 3050 ms, past the 3000 ms of frames, the
		// text is "done".
		ImageView nonContent = (ImageView) lecture.findViewById(R.id.noncontentimage);
		assertEquals(View.VISIBLE, nonContent.getVisibility());
		assertNotNull(nonContent.getDrawable());
		assertEquals(View.GONE, keyHole().getVisibility());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		play(2000);
		assertEquals(View.VISIBLE, keyHole().getVisibility());
		assertEquals(View.GONE, nonContent.getVisibility());
		play(550);
		assertEquals("Left: 4", left());
		int scrollX = keyHole().getScrollX();
		play(200);
		assertTrue(keyHole().getScrollX() > scrollX);
		play(300);
		assertEquals("done", left());
	}

	/**
	 * Each event uses one timestamp for both its down time and event time. y is fixed at 200 and
	 * only x varies.
	 */
	private void touch(int action, float x) {
		long now = SystemClock.uptimeMillis();
		lecture.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 200, 0));
	}

	@Test
	public void byHandTheKeyHoleStaysWithinItsLimitsTillALongPress() {
		// 2100 ms puts playback inside the content frame. Twenty right presses are enough to reach
		// xlimit, and 100 ms more shows that the scroll does not move on its own once it has been
		// moved by hand.
		play(2100);
		for (int k = 0; k < 20; k++) {
			keyHole().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		}
		assertEquals(lecture.xlimit, keyHole().getScrollX());
		play(100);
		assertEquals(lecture.xlimit, keyHole().getScrollX());
		touch(MotionEvent.ACTION_DOWN, 200);
		// Dragging 100 px to the right moves the scroll back by 100. A further 700 px drag leaves
		// it unchanged.
		touch(MotionEvent.ACTION_MOVE, 300);
		assertEquals(lecture.xlimit - 100, keyHole().getScrollX());
		touch(MotionEvent.ACTION_MOVE, 1000);
		assertEquals(lecture.xlimit - 100, keyHole().getScrollX());
		touch(MotionEvent.ACTION_UP, 1000);

		// Holding 600 ms without moving counts as a long press: a toast appears and the key hole
		// follows the lecture again.
		touch(MotionEvent.ACTION_DOWN, 200);
		play(600);
		assertEquals("Automatic Control !", ShadowToast.getTextOfLatestToast());
		int followed = keyHole().getScrollX();
		play(100);
		assertTrue(keyHole().getScrollX() > followed);
	}

	@Test
	public void theMenuPausesResumesFromTheTimeLeftAndQuits() {
		play(2100);
		Menu menu = new RoboMenu(lecture);
		lecture.onCreateOptionsMenu(menu);
		shadowOf(lecture).clickMenuItem(R.id.control);
		assertEquals("Resume", menu.findItem(R.id.control).getTitle().toString());
		assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
		String left = left();
		play(2000);
		assertEquals(left, left());
		shadowOf(lecture).clickMenuItem(R.id.control);
		assertEquals("Pause", menu.findItem(R.id.control).getTitle().toString());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		play(850);
		assertNotEquals("done", left());
		play(100);
		assertEquals("done", left());
		shadowOf(lecture).clickMenuItem(R.id.quit);
		assertTrue(lecture.isFinishing());
	}

	@Test
	public void aPartlyCoveredLectureTakesItsWakeLockAgainWhenResumed() {
		// Pausing and resuming, as when a dialog partly covers the activity, must take the wake
		// lock again; pausing alone must release it.
		controller.pause().resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void aFolderWithoutMetaDataClosesTheLecture() {
		File folder = new File(Environment.getExternalStorageDirectory(), "empty");
		folder.mkdirs();
		Intent intent = new Intent().putExtra("path", folder.getAbsolutePath());
		// Without metaData.xml the activity is already finishing by the end of its setup.
		assertTrue(Robolectric.buildActivity(LectureView.class, intent).setup().get().isFinishing());
	}

	private AlertDialog comeBack() {
		// Restart and then resume is the way back after a stop, and it shows the resume question.
		controller.restart().resume();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to resume this lecture?", shadowOf(ask).getMessage());
		return ask;
	}

	@Test
	public void leavingPausesAndComingBackAsks() {
		// Trace: stopped at 2100 ms, the player pauses and the text holds. After Yes, play(0) runs
		// the posted restart, and 1000 ms passes the 900 ms left, giving "done".
		play(2100);
		controller.pause().stop();
		String left = left();
		assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
		play(2000);
		assertEquals(left, left());
		comeBack().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		play(0);
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		play(1000);
		assertEquals("done", left());

		controller.pause().stop();
		// No on the same question ends the lecture.
		comeBack().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		play(0);
		assertTrue(lecture.isFinishing());
	}
}
