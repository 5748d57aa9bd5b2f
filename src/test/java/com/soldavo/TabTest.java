/*
 * Checks the Tab activity. Its "main" and "browse" tabs, labelled Main and Browse, hold intents
 * for Main and AndroidFileBrowser, and Main is shown first. The options menu opens help and about
 * dialogs, each closed by its back button, and settings starts Preferences.
 */
package com.soldavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TabHost;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TabTest {

	@Test
	public void opensWithMainShownAndBrowseBeside() {
		Tab tab = Robolectric.setupActivity(Tab.class);
		TabHost tabHost = tab.getTabHost();
		assertEquals("Main", shadowOf(shadowOf(tabHost).getSpecByTag("main")).getIndicatorLabel());
		assertEquals("Browse", shadowOf(shadowOf(tabHost).getSpecByTag("browse")).getIndicatorLabel());
		assertEquals("main", tabHost.getCurrentTabTag());
		assertEquals(Main.class.getName(), shadowOf(shadowOf(tabHost).getSpecByTag("main")).getContentAsIntent().getComponent().getClassName());
		assertEquals(AndroidFileBrowser.class.getName(), shadowOf(shadowOf(tabHost).getSpecByTag("browse")).getContentAsIntent().getComponent().getClassName());
	}

	@Test
	public void helpAndAboutShowTheirTextAndBackClosesThem() {
		Tab tab = Robolectric.setupActivity(Tab.class);
		// Help and about share the helptext and back ids, so each check reads whichever dialog is
		// latest.
		shadowOf(tab).clickMenuItem(R.id.help);
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		assertTrue(((TextView) help.findViewById(R.id.helptext)).getText().toString().contains("Manual Control:"));
		help.findViewById(R.id.back).performClick();
		assertFalse(help.isShowing());

		shadowOf(tab).clickMenuItem(R.id.about);
		Dialog about = ShadowDialog.getLatestDialog();
		assertEquals("Lec-to-Mobile", shadowOf(about).getTitle());
		assertTrue(((TextView) about.findViewById(R.id.helptext)).getText().toString().contains("key-hole"));
		about.findViewById(R.id.back).performClick();
		assertFalse(about.isShowing());
	}

	@Test
	public void settingsStartsPreferences() {
		Tab tab = Robolectric.setupActivity(Tab.class);
		shadowOf(tab).clickMenuItem(R.id.settings);
		// Settings starts an activity rather than showing a dialog.
		assertEquals(Preferences.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
	}
}
