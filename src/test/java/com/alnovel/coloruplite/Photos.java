package com.alnovel.coloruplite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Test photos, the gallery's answer, screens opened through the manifest, and touches and draws on the editor's view. */
class Photos {
	
	static final int[] QUADRANT_COLORS = { 0xFFDC1E1E, 0xFF1EB43C, 0xFF283CDC, 0xFFE6D228 };
	
	/** Writes a 400x400 JPEG of four quadrants in the given colours. */
	static File writeJpeg(File file, int... colors) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		for (int i = 0; i < 4; i++) {
			paint.setColor(colors[i]);
			canvas.drawRect(i % 2 * 200, i / 2 * 200, i % 2 * 200 + 200, i / 2 * 200 + 200, paint);
		}
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		return file;
	}
	
	/** The host's MediaStore: every query answers one row whose DATA is {@link #path}. */
	public static class Gallery extends ContentProvider {
		static String path;
		
		public boolean onCreate() { return true; }
		
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { 7, path });
			return cursor;
		}
		
		public String getType(Uri uri) { return "image/jpeg"; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}
	
	/** Runs the main looper until the activity starts another one, as the decoding thread does. */
	static Intent awaitStartedActivity(Activity activity) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null) return started;
			Thread.sleep(10);
		}
		throw new AssertionError("no activity started");
	}
	
	/** Picks a test photo on the main screen and opens the editor that the pick flow starts. */
	static BlackAndWhiteEditor pickIntoEditor() throws Exception {
		Gallery.path = writeJpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg"), QUADRANT_COLORS).getPath();
		Robolectric.setupContentProvider(Gallery.class, "media");
		ChooseImageToEditNew main = Robolectric.setupActivity(ChooseImageToEditNew.class);
		main.findViewById(R.id.get_image_from_gallery).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		return (BlackAndWhiteEditor) open(awaitStartedActivity(main));
	}
	
	/** Starts the activity that the manifest resolves the intent to, as the system would. */
	static Activity open(Intent intent) throws Exception {
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
	
	/** Selects an item of the editor's own options menu, as the "I am done" menu would. */
	static void selectMenuItem(Activity editor, int id) {
		Menu menu = new RoboMenu(editor);
		editor.onCreateOptionsMenu(menu);
		editor.onOptionsItemSelected(menu.findItem(id));
	}
	
	static View drawingView(Activity editor) {
		return ((LinearLayout) editor.findViewById(R.id.editor_view_holder)).getChildAt(0);
	}
	
	/** Draws the editor's view as the screen would, returning what it shows. */
	static Bitmap draw(View view) {
		Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		return screen;
	}
	
	/** A finger stroke through the given view points (x0, y0, x1, y1, ...), drawn after each event. */
	static void stroke(View view, float... xy) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < xy.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, xy[i], xy[i + 1], 0));
			draw(view);
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
		draw(view);
	}
	
	static boolean isGrey(int pixel) {
		return Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel);
	}
	
	static boolean isWhite(int pixel) {
		return Color.red(pixel) > 240 && Color.green(pixel) > 240 && Color.blue(pixel) > 240;
	}
}
