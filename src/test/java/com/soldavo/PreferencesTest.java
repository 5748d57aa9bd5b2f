/*
 * Works the Preferences screen that the Tab's settings menu opens. The tests check that Clear
 * History empties the five recent slots, and that a frame rate is stored as "FPS" only after its
 * warning was accepted. tapRow clicks every row whose title matches and idles the main looper so
 * that the dialogs appear. chooseRate picks an entry in the rate list's dialog. The chosen rate
 * reaches "FPS" only when the activity pauses.
 */
package com.soldavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.ListPreference;
import android.widget.ListView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
	private SharedPreferences prefs;
	private ActivityController<Preferences> controller;

	@Before
	public void setUp() {
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		Tab tab = Robolectric.setupActivity(Tab.class);
		shadowOf(tab).clickMenuItem(R.id.settings);
		controller = Robolectric.buildActivity(Preferences.class, shadowOf(tab).getNextStartedActivity()).setup();
	}

	private void tapRow(String title) {
		ListView list = controller.get().getListView();
		for (int p = 0; p < list.getCount(); p++) {
			// Row p is matched by the title of preference p on the screen.
			if (title.equals(controller.get().getPreferenceScreen().getPreference(p).getTitle())) {
				list.performItemClick(null, p, p);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void clearHistoryEmptiesTheRecentList() {
		SharedPreferences.Editor editor = prefs.edit();
		for (int s = 1; s <= 5; s++) {
			editor.putString("String" + s, "/sdcard/lecture" + s).putString("Name_given_by_user" + s, "Lecture " + s);
		}
		editor.putInt("Counter", 5).commit();
		tapRow("Clear History");
		assertEquals("History Erased", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		for (int s = 1; s <= 5; s++) {
			// With null as the default, the test shows the keys are set to an empty string rather
			// than removed.
			assertEquals("", prefs.getString("String" + s, null));
			assertEquals("", prefs.getString("Name_given_by_user" + s, null));
		}
		assertEquals(0, prefs.getInt("Counter", -1));
		Main main = Robolectric.setupActivity(Main.class);
		// A Main started after clearing lists no rows.
		assertEquals(0, ((ListView) main.findViewById(R.id.list2)).getCount());
	}

	private void chooseRate(int entry) {
		ListPreference rate = (ListPreference) controller.get().findPreference("listPref");
		shadowOf((AlertDialog) rate.getDialog()).clickOnItem(entry);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aRateChosenAfterTheWarningsOkIsCopiedOnLeaving() {
		tapRow("Frames per second");
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Warning:Changing Frames Per Second", shadowOf(warning).getTitle());
		warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Entry 2 is expected to be stored as 15 frames per second.
		chooseRate(2);
		// The copy into "FPS" happens on pause, so nothing is checked before it.
		controller.pause();
		assertEquals(15, prefs.getInt("FPS", 0));
	}

	@Test
	public void withoutTheWarningsOkNoRateIsCopied() {
		tapRow("Frames per second");
		chooseRate(2);
		controller.pause();
		// Without OK on the warning, the key is not written at all, not even with a default.
		assertFalse(prefs.contains("FPS"));
	}
}
