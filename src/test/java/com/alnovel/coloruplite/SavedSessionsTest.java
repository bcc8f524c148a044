/*
 * Writes pairs of orig_ and edit_ JPEGs into the saved-session folder and opens SavedSessions
 * through its action, as the system would. Groups 0001 and 0002 are complete pairs whose edited
 * copy keeps only the red quadrant; 0003 has only an edit and 0004 only an original. Tests check
 * that only complete pairs are listed, and follow the per-row dialog to open a session in the
 * editor or delete it.
 */
package com.alnovel.coloruplite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SavedSessionsTest {
	
	private static final int GREY = 0xFF808080;
	private final File dir = Util.getSavedSessionDir();
	private SavedSessions screen;
	private ListView list;
	
	@Before
	public void writeSessionsAndOpenScreen() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		for (String group : new String[] { "0001", "0002" }) {
			Photos.writeJpeg(new File(dir, "orig_" + group + ".jpg"), Photos.QUADRANT_COLORS);
			Photos.writeJpeg(new File(dir, "edit_" + group + ".jpg"), Photos.QUADRANT_COLORS[0], GREY, GREY, GREY);
		}
		Photos.writeJpeg(new File(dir, "edit_0003.jpg"), GREY, GREY, GREY, GREY);
		Photos.writeJpeg(new File(dir, "orig_0004.jpg"), GREY, GREY, GREY, GREY);
		// Gives edit_0002 a known modification time, which its row's date text must show.
		new File(dir, "edit_0002.jpg").setLastModified(1700000000000L);
		
		// Resolved through the manifest by the action, so that entry is tested as well.
		screen = (SavedSessions) Photos.open(new Intent(SavedSessions.SAVED_SESSIONS_ACTION));
		list = screen.getListView();
	}
	
	/**
	 * Clicks a list row and returns the dialog that click raises; item 0 opens the session, item 1
	 * deletes it.
	 */
	private AlertDialog chooseRow(int position) {
		shadowOf(list).performItemClick(position);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}
	
	@Test
	public void listsEditedFilesThatHaveTheirOriginalNewestFirstWithThumbnailAndDate() {
		ListAdapter adapter = list.getAdapter();
		// Only 0001 and 0002 have both files; 0003 and 0004 are left out.
		assertEquals(2, adapter.getCount());
		assertEquals("edit_0002.jpg", adapter.getItem(0));
		assertEquals("edit_0001.jpg", adapter.getItem(1));
		View row = adapter.getView(0, null, list);
		BitmapDrawable thumbnail = (BitmapDrawable) ((ImageView) row.findViewById(R.id.page_icon)).getDrawable();
		// The thumbnail is scaled down from the 400 px image to at most 64 px wide.
		assertTrue(thumbnail.getBitmap().getWidth() <= 64);
		assertEquals(Util.getFormattedDate(new Date(1700000000000L)),
				((TextView) row.findViewById(R.id.pageDate)).getText().toString());
	}
	
	@Test
	public void openLoadsBothImagesIntoEditorAndSaveThereDeletesTheSession() throws Exception {
		shadowOf(chooseRow(1)).clickOnItem(0);
		// The images are decoded off the main thread, so the test waits for the editor intent to
		// be started.
		Intent started = Photos.awaitStartedActivity(screen);
		// The group digits travel in GROUP_EXTRA so the editor knows which files belong to the
		// session.
		assertEquals("0001", started.getStringExtra(BlackAndWhiteEditor.GROUP_EXTRA));
		
		BlackAndWhiteEditor editor = (BlackAndWhiteEditor) Photos.open(started);
		// The original is the coloured photo; the saved edit keeps its red quadrant on grey.
		assertFalse(Photos.isGrey(DataHolder.fullColoredBitmap.getPixel(300, 300)));
		assertTrue(Photos.isGrey(DataHolder.resultBitmap.getPixel(300, 300)));
		assertFalse(Photos.isGrey(DataHolder.resultBitmap.getPixel(100, 100)));
		
		Photos.selectMenuItem(editor, R.id.save_menu_item);
		assertEquals(editor.getString(R.string.collage_saved), ShadowToast.getTextOfLatestToast());
		// Saving from a session deletes both files of that group and leaves the other group
		// untouched.
		assertFalse(new File(dir, "edit_0001.jpg").exists());
		assertFalse(new File(dir, "orig_0001.jpg").exists());
		assertTrue(new File(dir, "edit_0002.jpg").exists());
	}
	
	@Test
	public void deleteRemovesTheGroupsFilesAndReloadsTheList() {
		shadowOf(chooseRow(0)).clickOnItem(1);
		// Deleting row 0 removes group 0002's pair, then the list reloads and shows only 0001.
		assertEquals("Delete successful.", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(dir, "edit_0002.jpg").exists());
		assertFalse(new File(dir, "orig_0002.jpg").exists());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("edit_0001.jpg", list.getAdapter().getItem(0));
	}
}
