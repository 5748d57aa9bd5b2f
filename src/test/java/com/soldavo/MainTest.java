/*
 * Checks the Main tab's recent list against the slots in "myPrefs". setUp fills slots 1 to 3 with
 * paths "/sdcard/lectureN" and names "Lecture N", then starts Main from the Tab's "main" intent.
 * The list shows the names in slot order, a tap opens that slot's path through VerifyXML, and the
 * long-press menu renames or deletes a slot. longPressAndChoose checks the title of the menu item
 * before clicking it, so a reordered menu fails there rather than doing the wrong action.
 */
package com.soldavo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	private SharedPreferences prefs;
	private ActivityController<Main> controller;
	private Main main;

	@Before
	public void setUp() {
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		for (int s = 1; s <= 3; s++) {
			editor.putString("String" + s, "/sdcard/lecture" + s);
			editor.putString("Name_given_by_user" + s, "Lecture " + s);
		}
		editor.putInt("Counter", 3).commit();
		Tab tab = Robolectric.setupActivity(Tab.class);
		Intent intent = shadowOf(shadowOf(tab.getTabHost()).getSpecByTag("main")).getContentAsIntent();
		controller = Robolectric.buildActivity(Main.class, intent).setup();
		main = controller.get();
	}

	private ListView list() {
		return (ListView) main.findViewById(R.id.list2);
	}

	private void longPressAndChoose(int row, int item, String title) {
		ListView list = list();
		list.showContextMenuForChild(list.getChildAt(row));
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, ((MenuItem) shadowOf(menu).getAdapter().getItem(item)).getTitle());
		shadowOf(menu).clickOnItem(item);
	}

	@Test
	public void listsTheUsedSlotsAndATapOpensThatSlotsPath() {
		assertEquals(3, list().getCount());
		assertEquals("Lecture 2", list().getItemAtPosition(1));
		// A fourth slot written behind Main's back shows up after the pause and resume that reread
		// the slots; row 3 then maps to slot 4.
		prefs.edit().putString("String4", "/sdcard/lecture4").putString("Name_given_by_user4", "Lecture 4").putInt("Counter", 4).commit();
		controller.pause().resume();
		list().performItemClick(null, 3, 3);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(VerifyXML.class.getName(), started.getComponent().getClassName());
		assertEquals("/sdcard/lecture4", started.getStringExtra("path"));
	}

	@Test
	public void renameStoresTheTypedNameEvenAfterLeavingAndComingBack() {
		longPressAndChoose(1, 0, "Rename");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog opened before the pause and resume must still write to the slot chosen when
		// it opened.
		controller.pause().resume();
		((EditText) dialog.findViewById(R.id.edit)).setText("Optics");
		dialog.findViewById(R.id.ok).performClick();
		assertEquals("Optics", prefs.getString("Name_given_by_user2", ""));
		// Rename changes only the name, never the path.
		assertEquals("/sdcard/lecture2", prefs.getString("String2", ""));
		assertEquals("Optics", list().getItemAtPosition(1));
	}

	@Test
	public void deleteMovesTheLastSlotIntoTheDeletedOne() {
		// Trace: deleting row 0, slot 1, moves slot 3 into slot 1 and empties slot 3. The list
		// then reads Lecture 3, Lecture 2, and Counter drops to 2.
		longPressAndChoose(0, 1, "Delete");
		assertEquals(2, list().getCount());
		assertEquals("Lecture 3", list().getItemAtPosition(0));
		assertEquals("/sdcard/lecture3", prefs.getString("String1", ""));
		assertEquals("", prefs.getString("String3", ""));
		assertEquals(2, prefs.getInt("Counter", 0));
	}
}
