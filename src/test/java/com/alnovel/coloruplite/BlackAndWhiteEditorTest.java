/*
 * Drives the editor through the real pick flow: each test starts with a 400x400 four-colour photo
 * picked from a faked gallery, which leaves DataHolder.fullColoredBitmap holding the photo and
 * DataHolder.resultBitmap a grey copy of it. Tests then send touches, clicks and menu selections
 * to the editor's drawing view and read those two shared bitmaps, or a fresh drawing of the view,
 * to see the effect. Coordinates given to getPixel on the two bitmaps are photo pixels, while
 * touches use view pixels, where the photo is w wide and centred on the view's middle row.
 */
package com.alnovel.coloruplite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BlackAndWhiteEditorTest {
	
	private BlackAndWhiteEditor editor;
	private View view;
	/**
	 * Size of the drawing view in pixels, read after the editor is set up; touch points are worked
	 * out from them.
	 */
	private int w, h;
	
	@Before
	public void pickPhotoIntoEditor() throws Exception {
		// Storage starts mounted in every test; the save test unmounts and remounts it itself.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		editor = Photos.pickIntoEditor();
		view = Photos.drawingView(editor);
		w = view.getWidth();
		h = view.getHeight();
		// Draws the view once before any touch, as the screen would.
		Photos.draw(view);
	}
	
	/** A stroke across the whole view along the given row; the view's middle row is the photo's row 200. */
	private void strokeAcross(float y) {
		// The path goes down at x 0, moves through w/2 and w, then lifts half a width past the
		// right edge, so every column of the photo is crossed.
		Photos.stroke(view, 0, y, w / 2f, y, w, y, 1.5f * w, y);
	}
	
	/**
	 * Both checks are needed: the pixel must match the coloured photo at the same point and also
	 * not be grey.
	 */
	private boolean colouredBack(int x, int y) {
		int pixel = DataHolder.resultBitmap.getPixel(x, y);
		return pixel == DataHolder.fullColoredBitmap.getPixel(x, y) && !Photos.isGrey(pixel);
	}
	
	/**
	 * Order is move, colour, grey, matching the three toggle ids.
	 */
	private void assertChecked(boolean move, boolean color, boolean gray) {
		assertEquals(move, ((CompoundButton) editor.findViewById(R.id.move)).isChecked());
		assertEquals(color, ((CompoundButton) editor.findViewById(R.id.color)).isChecked());
		assertEquals(gray, ((CompoundButton) editor.findViewById(R.id.b_and_w)).isChecked());
	}
	
	@Test
	public void pickedPhotoStartsGreyAndColorBrushBringsItsColourBackAlongTheStroke() {
		// The photo is decoded at full size, so photo coordinates 0 to 399 are valid here.
		assertEquals(400, DataHolder.fullColoredBitmap.getWidth());
		// These are the centres of the four quadrants, all grey before any stroke.
		for (int[] p : new int[][] { { 100, 100 }, { 300, 100 }, { 100, 300 }, { 300, 300 } }) {
			assertTrue(Photos.isGrey(DataHolder.resultBitmap.getPixel(p[0], p[1])));
		}
		strokeAcross(h / 2f);
		// The middle view row is photo row 200, so (100, 200) and (300, 200) lie on the stroke
		// while rows 100 and 300 must stay grey.
		assertTrue(colouredBack(100, 200));
		assertTrue(colouredBack(300, 200));
		assertTrue(Photos.isGrey(DataHolder.resultBitmap.getPixel(100, 100)));
		assertTrue(Photos.isGrey(DataHolder.resultBitmap.getPixel(300, 300)));
	}
	
	@Test
	public void tapAndStrokeEndReachTheResult() {
		// The photo is w wide in the view, so its point (300, 300) is at view (3w/4, h/2 + w/4).
		Photos.stroke(view, 0.75f * w, h / 2f + w / 4f);
		// A stroke of one point is a tap: down and up at the same spot.
		assertTrue(colouredBack(300, 300));
		// The one move ends the path at photo x 100; the lift adds the rest, to x 200.
		Photos.stroke(view, 0, h / 2f - w / 4f, w / 2f, h / 2f - w / 4f);
		// Photo x 170 lies between the last move at 100 and the lift at 200, so it is only
		// coloured if the lift adds its segment.
		assertTrue(colouredBack(170, 100));
		assertTrue(Photos.isGrey(DataHolder.resultBitmap.getPixel(300, 100)));
	}
	
	@Test
	public void grayBrushPaintsGreyAgain() {
		strokeAcross(h / 2f);
		// Switches to the grey brush; the same row painted again must lose its colour.
		editor.findViewById(R.id.b_and_w).performClick();
		strokeAcross(h / 2f);
		assertTrue(Photos.isGrey(DataHolder.resultBitmap.getPixel(100, 200)));
		assertTrue(Photos.isGrey(DataHolder.resultBitmap.getPixel(300, 200)));
	}
	
	@Test
	public void togglesStayExclusiveAndMovePansWithoutPainting() {
		// The colour brush is the one checked when the editor opens.
		assertChecked(false, true, false);
		editor.findViewById(R.id.move).performClick();
		assertChecked(true, false, false);
		
		Bitmap before = Photos.draw(view);
		// In move mode a 40 px drag at a quarter of the height, ending at view x 140.
		Photos.stroke(view, 100, h / 4f, 140, h / 4f);
		Bitmap after = Photos.draw(view);
		// The pixel that was at view x 150 is now at 190, a shift of exactly the drag's 40 px.
		assertEquals(before.getPixel(150, h / 4), after.getPixel(190, h / 4));
		// The halves meet near x 160, so 150 and 190 showed different colours and the view really
		// changed.
		assertNotEquals(before.getPixel(190, h / 4), after.getPixel(190, h / 4));
		// Moving must leave the result bitmap unpainted.
		assertTrue(Photos.isGrey(DataHolder.resultBitmap.getPixel(100, 100)));
		
		editor.findViewById(R.id.b_and_w).performClick();
		assertChecked(false, false, true);
		editor.findViewById(R.id.color).performClick();
		assertChecked(false, true, false);
		// Clicking the checked move toggle again unchecks it and brings the colour brush back, so
		// no state has all three off.
		editor.findViewById(R.id.move).performClick();
		editor.findViewById(R.id.move).performClick();
		assertChecked(false, true, false);
	}
	
	@Test
	public void zoomEnlargesAndShrinkUndoesIt() {
		// The photo's left and right halves meet near view x 160; zoom scales from the top-left.
		Bitmap before = Photos.draw(view);
		editor.findViewById(R.id.zoom).performClick();
		Bitmap zoomed = Photos.draw(view);
		// Zoom scales from the top-left by 180/150 = 1.2, so view x 150 lands on 180.
		assertEquals(before.getPixel(150, h / 4), zoomed.getPixel(180, h / 4));
		assertNotEquals(before.getPixel(180, h / 4), zoomed.getPixel(180, h / 4));
		editor.findViewById(R.id.shrink).performClick();
		// Shrink undoes zoom exactly, restoring the pixel at view x 180.
		assertEquals(before.getPixel(180, h / 4), Photos.draw(view).getPixel(180, h / 4));
	}
	
	/**
	 * Counts coloured pixels down one photo column, covering all 400 rows, as a measure of the
	 * brush's width.
	 */
	private int colouredRowsInColumn(int x) {
		int rows = 0;
		for (int y = 0; y < 400; y++) {
			if (!Photos.isGrey(DataHolder.resultBitmap.getPixel(x, y))) rows++;
		}
		return rows;
	}
	
	@Test
	public void brushIsNeverThinnerThanSix() {
		SeekBar seek = (SeekBar) editor.findViewById(R.id.seek);
		seek.setProgress(6);
		// The two strokes are 100 view pixels apart, so their bands do not overlap.
		strokeAcross(h / 2f - 50);
		int six = colouredRowsInColumn(100);
		seek.setProgress(1);
		strokeAcross(h / 2f + 50);
		// Subtracting the first band leaves only the rows the thinner setting painted.
		int one = colouredRowsInColumn(100) - six;
		// Guards against an empty first band, which would make the equality below trivial.
		assertTrue(six > 4);
		// A progress of 1 must paint as wide as 6, within one row.
		assertEquals(six, one, 1);
	}
	
	@Test
	public void compareShowsOriginalAndEditedImages() {
		editor.findViewById(R.id.compare_with_original).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ImageView original = (ImageView) dialog.findViewById(R.id.original_image);
		ImageView edited = (ImageView) dialog.findViewById(R.id.edited_image);
		// assertSame checks the dialog shows the shared bitmap objects themselves, not copies.
		assertSame(DataHolder.fullColoredBitmap, ((BitmapDrawable) original.getDrawable()).getBitmap());
		assertSame(DataHolder.resultBitmap, ((BitmapDrawable) edited.getDrawable()).getBitmap());
	}
	
	@Test
	public void saveWritesMarkedJpegIntoColorUpOrSaysNotSaved() {
		File dir = new File(Environment.getExternalStorageDirectory(), "ColorUp");
		// With storage unmounted, saving must report failure and must not create the ColorUp
		// folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Photos.selectMenuItem(editor, R.id.save_menu_item);
		assertEquals(editor.getString(R.string.collage_not_saved), ShadowToast.getTextOfLatestToast());
		assertFalse(dir.exists());
		
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Photos.selectMenuItem(editor, R.id.save_menu_item);
		assertEquals(editor.getString(R.string.collage_saved), ShadowToast.getTextOfLatestToast());
		assertTrue(editor.isFinishing());
		File[] saved = dir.listFiles();
		// Exactly one file, named image_ followed by digits, is written; the editor also finishes.
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("image_\\d+\\.jpg"));
		Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(400, image.getWidth());
		// The white mark (64x16) sits 3 px from the bottom-right corner, over the grey photo.
		assertTrue(Photos.isWhite(image.getPixel(400 - 3 - 32, 400 - 3 - 8)));
		// 80 px left of the corner margin is beyond the 64 px mark, so the photo shows there.
		assertFalse(Photos.isWhite(image.getPixel(400 - 3 - 80, 400 - 3 - 8)));
	}
	
	@Test
	public void discardFinishesAndLiteOnlyItemsSayFullVersionOnly() {
		// Each full-version-only item answers with a toast and leaves the editor open, unlike
		// discard below.
		for (int id : new int[] { R.id.set_wallpaper_menu_item, R.id.share_menu_item, R.id.save_session }) {
			Photos.selectMenuItem(editor, id);
			assertEquals(editor.getString(R.string.full_version_only), ShadowToast.getTextOfLatestToast());
			assertFalse(editor.isFinishing());
		}
		Photos.selectMenuItem(editor, R.id.discard_menu_item);
		assertEquals(editor.getString(R.string.collage_discarded), ShadowToast.getTextOfLatestToast());
		assertTrue(editor.isFinishing());
	}
}
