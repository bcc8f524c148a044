/*
 * Lets the user paint colour back onto a greyscale copy of a picture, or grey onto colour, and
 * then save the edited picture as a JPEG. Three bitmaps are shared through static DataHolder
 * fields: the coloured input, a desaturated copy built from it, and the result being edited.
 * Touches build a Path in view coordinates. Each redraw maps that path through the inverse of the
 * zoom/move matrix and strokes it onto the result with a BitmapShader over the chosen source, so a
 * stroke copies that source's pixels at the same positions. Toolbar toggles switch the shader or
 * switch to panning, zoom buttons rescale the matrix, and saving stamps a message image, writes
 * the file, requests a media scan and finishes the activity.
 */
package com.alnovel.coloruplite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.admob.android.ads.AdManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class BlackAndWhiteEditor extends Activity {
	
	public static final String IMAGE_ID = "com.alnovel.coloruplite.IMAGE_ID";
	/**
	 * Intent extra naming the session group; it is only used when deleting that group's files
	 * after a successful save.
	 */
	public static final String GROUP_EXTRA = "com.alnovel.coloruplite.GROUP_EXTRA";
	/**
	 * Intent extra that is true when editing resumes a saved session, in which case
	 * DataHolder.resultBitmap is expected to already hold the earlier work.
	 */
	public static final String FROM_SAVED_SESSION_EXTRA = "com.alnovel.coloruplite.FROM_SAVED_SESSION_EXTRA";
	public static final String EDITOR_ACTION = "com.alnovel.coloruplite.action.EDITOR";
	private static final String tag = "BlackAndWhiteEditor";
	private Menu mMenu;
	/**
	 * Maps result-bitmap coordinates to view coordinates. It is created in the DrawingView
	 * constructor, so the view must exist before the zoom buttons are used.
	 */
	private Matrix mZoomMoveMatrix;
	/**
	 * When true, touches pan the picture instead of painting.
	 */
	private boolean mMove = false;
	/**
	 * True when the brush reveals the coloured picture, false when it reveals the grey one.
	 */
	private boolean mColor = true;
	private boolean mDirty;
	/**
	 * Brush width in screen pixels, kept between 6 and the seek bar's maximum. onDraw converts it
	 * to bitmap pixels using the current zoom.
	 */
	private float mStrokeWidth = 40;
	private Paint mBrushPaint;
	private Shader mBlackAndWhiteBitmapShader;
	private Shader mColoredBitmapShader;
	private String mGroup = null;
	private boolean mFromSavedSession = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AdManager.setTestDevices(new String[] { "emulator" });
		setContentView(R.layout.editor);
		mFromSavedSession = getIntent().getBooleanExtra(FROM_SAVED_SESSION_EXTRA, false);
		mGroup = getIntent().getStringExtra(GROUP_EXTRA);
		LinearLayout editoryHolderView = (LinearLayout) findViewById(R.id.editor_view_holder);
		
		// The constructor builds the bitmaps, brush, shaders and matrix that the listeners below
		// rely on.
		DrawingView myview = new DrawingView(this);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		myview.setLayoutParams(layoutParams);
		// Inserted at index 0 because the zoom and shrink listeners find the view again as child 0
		// of this holder.
		editoryHolderView.addView(myview, 0);
		
		ToggleButton moveButton = (ToggleButton) this.findViewById(R.id.move);
		moveButton.setChecked(mMove);
		moveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mMove = ((ToggleButton) v).isChecked();
				setCorrectButtonStates(v.getId());
			}
		});
		ToggleButton colorButton = (ToggleButton) this.findViewById(R.id.color);
		colorButton.setChecked(mColor);
		colorButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mColor = ((ToggleButton) v).isChecked();
				// Picking a paint mode always ends move mode.
				mMove = false;
				if (((ToggleButton) v).isChecked()) {
					mBrushPaint.setShader(mColoredBitmapShader);
				}
				else {
					mBrushPaint.setShader(mBlackAndWhiteBitmapShader);
				}
				setCorrectButtonStates(v.getId());
				
			}
		});
		ToggleButton grayButton = (ToggleButton) this.findViewById(R.id.b_and_w);
		grayButton.setChecked(!mColor);
		grayButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checking the grey toggle means painting grey, so mColor is the opposite of its
				// state.
				mColor = !((ToggleButton) v).isChecked();
				mMove = false;
				if (((ToggleButton) v).isChecked()) {
					mBrushPaint.setShader(mBlackAndWhiteBitmapShader);
				}
				else {
					mBrushPaint.setShader(mColoredBitmapShader);
				}
				setCorrectButtonStates(v.getId());
			}
		});
		ImageButton zoomButton = (ImageButton) this.findViewById(R.id.zoom);
		zoomButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Scales about the view's origin; 1.2 here and 0.83333333 in shrink nearly cancel,
				// so one zoom followed by one shrink gives a factor of about 1.0.
				mZoomMoveMatrix.postScale(1.2f, 1.2f);
				DrawingView dv = (DrawingView) ((LinearLayout) findViewById(R.id.editor_view_holder)).getChildAt(0);
				dv.invalidate();
				
			}
		});
		ImageButton shrinkButton = (ImageButton) this.findViewById(R.id.shrink);
		shrinkButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mZoomMoveMatrix.postScale(.83333333f, .83333333f);
				DrawingView dv = (DrawingView) ((LinearLayout) findViewById(R.id.editor_view_holder)).getChildAt(0);
				dv.invalidate();
				
			}
		});
		
		SeekBar seekBar = (SeekBar) this.findViewById(R.id.seek);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			public void onStopTrackingTouch(SeekBar seekBar) {}
			
			public void onStartTrackingTouch(SeekBar seekBar) {}
			
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Widths below 6 are clamped: progress 0 gives 6, while progress 40 gives 40. The
				// new width takes effect on the next redraw.
				if (progress < 6) {
					mStrokeWidth = 6;
				}
				else {
					mStrokeWidth = progress;
				}
			}
		});
		
		Button iAmDoneButton = (Button) this.findViewById(R.id.i_am_done_button);
		iAmDoneButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openOptionsMenu();
			}
		});
		
		Button compareWithOriginalButton = (Button) this.findViewById(R.id.compare_with_original);
		compareWithOriginalButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog(COMPARE_WITH_ORIGINAL_DIALOG);
			}
		});
		
	}
	
	private static final int COMPARE_WITH_ORIGINAL_DIALOG = 0;
	
	/**
	 * Keeps the three toggles consistent: move excludes both paint toggles, and when not moving,
	 * exactly one of colour and grey is checked, matching mColor.
	 */
	private void setCorrectButtonStates(int idOfButtonClicked) {
		ToggleButton moveButton = (ToggleButton) this.findViewById(R.id.move);
		ToggleButton grayButton = (ToggleButton) this.findViewById(R.id.b_and_w);
		ToggleButton colorButton = (ToggleButton) this.findViewById(R.id.color);
		if (R.id.move == idOfButtonClicked) {
			if (mMove) {
				moveButton.setChecked(true);
				colorButton.setChecked(false);
				grayButton.setChecked(false);
			}
			else {
				moveButton.setChecked(false);
				colorButton.setChecked(mColor);
				grayButton.setChecked(!mColor);
			}
		}
		else if (R.id.color == idOfButtonClicked || R.id.b_and_w == idOfButtonClicked) {
			moveButton.setChecked(false);
			colorButton.setChecked(mColor);
			grayButton.setChecked(!mColor);
		}
	}
	
	/**
	 * The only caller in this class passes false for both flags. The message image is drawn into
	 * the result bitmap itself before storage is checked, so it is stamped even when writing
	 * fails.
	 */
	private void saveCollage(boolean setWallpaper, boolean shareCollage) {
		String state = Environment.getExternalStorageState();
		String toastText = null;
		String collageUri = null;
		boolean wroteSuccesfully = false;
		Canvas dc = new Canvas(DataHolder.resultBitmap);
		Bitmap temp = BitmapFactory.decodeResource(getResources(), R.drawable.white_free_message);
		// Places the stamp in the bottom-right corner with a 3-pixel margin.
		dc.drawBitmap(temp, DataHolder.resultBitmap.getWidth() - temp.getWidth() - 3, DataHolder.resultBitmap.getHeight()
				- temp.getHeight() - 3, null);
		temp.recycle();
		
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			BufferedOutputStream out = null;
			File outputFile;
			try {
				File root = Environment.getExternalStorageDirectory();
				if (root != null) {
					File dir = new File(root, "ColorUp");
					
					if (!dir.exists()) {
						dir.mkdirs();
					}
					
					String numberInName;
					// The count of entries already in the folder is padded to four digits: 7
					// entries give "0000".substring(1) + "7" = "0007", 12345 give "12345", and a
					// null listing gives "0000".
					String[] childrenNames = dir.list();
					String numberInNameWithRequiredAmountOfZeros;
					if (childrenNames == null) {
						numberInNameWithRequiredAmountOfZeros = "0000";
					}
					else {
						numberInName = "" + childrenNames.length;
						int requiredNumberOfZeros = 4;
						if (numberInName.length() < requiredNumberOfZeros) {
							numberInNameWithRequiredAmountOfZeros = "0000".substring(numberInName.length())
									+ numberInName;
						}
						else {
							numberInNameWithRequiredAmountOfZeros = childrenNames.length + "";
						}
					}
					
					Random r = new Random();
					
					// Nanosecond time plus a random number from 0 to 999 makes name clashes
					// unlikely even when the count repeats.
					String name = "image_" + System.nanoTime() + r.nextInt(1000) + numberInNameWithRequiredAmountOfZeros
							+ ".jpg";
					
					outputFile = new File(dir, name);
					
					out = new BufferedOutputStream(new FileOutputStream(outputFile));
					// Quality 100 is the highest JPEG quality. The stream is closed and set to
					// null so the finally block does not close it a second time.
					DataHolder.resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
					out.close();
					out = null;
					// A file URI that the share intent below uses as the attached stream.
					collageUri = outputFile.toURI().toString();
					
					wroteSuccesfully = true;
					toastText = (String) getResources().getText(R.string.collage_saved);
					
					try {
						// this is needed to make Android rescan files after save, without this new collages would not be available in gallery
						new MediaScannerNotifier(getApplicationContext(), outputFile.getAbsolutePath(), "image/*");
					} catch (Exception e) {
						// a failed media scan does not undo the save
					}
					
				}
				else {
					wroteSuccesfully = false;
					toastText = (String) getResources().getText(R.string.collage_not_saved);
				}
				
			} catch (Exception e) {
				wroteSuccesfully = false;
				toastText = (String) getResources().getText(R.string.collage_not_saved);
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {}
				}
			}
		}
		else {
			// The storage state selects a more specific message when the card is read-only or
			// removed.
			if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				toastText = (String) getResources().getText(R.string.collage_not_saved_not_writable);
			}
			else if (Environment.MEDIA_REMOVED.equals(state)) {
				toastText = (String) getResources().getText(R.string.collage_not_saved_not_present);
			}
			else {
				toastText = (String) getResources().getText(R.string.collage_not_saved);
			}
			wroteSuccesfully = false;
		}
		boolean wallpaperSet = false;
		if (setWallpaper) {
			try {
				setWallpaper(DataHolder.resultBitmap);
				wallpaperSet = true;
				// The wallpaper result is appended as a second line of the toast.
				toastText = toastText + "\n" + getResources().getText(R.string.collage_set_to_wallpaper);
			} catch (IOException e) {
				wallpaperSet = false;
				toastText = toastText + "\n" + getResources().getText(R.string.collage_not_set_to_wallpaper);
			}
		}
		
		if (shareCollage) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(collageUri));
			intent.putExtra(Intent.EXTRA_SUBJECT, (String) getResources().getText(R.string.message_subject));
			startActivity(Intent.createChooser(intent, (String) getResources().getText(R.string.share_picture_chooser_title)));
		}
		
		// When both the save and the wallpaper succeed, one combined message replaces the two
		// lines.
		if (wroteSuccesfully && wallpaperSet) {
			toastText = (String) getResources().getText(R.string.collage_saved_and_set_to_wallpaper);
		}
		finish();
		Toast toast = Toast.makeText(this, toastText, Toast.LENGTH_LONG);
		toast.show();
		// The saved session's files are deleted only after its picture was actually written.
		if (wroteSuccesfully && mFromSavedSession) {
			Util.deleteFilesForGroup(mGroup);
		}
	}
	
	/**
	 * Saving a session only shows a full-version-only notice.
	 */
	private void saveSession() {
		Toast toast = Toast.makeText(this, getResources().getText(R.string.full_version_only), Toast.LENGTH_LONG);
		toast.show();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		mMenu = menu;
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.editor_menu, menu);
		return true;
	}
	
	/**
	 * Discard finishes without writing anything; unknown ids return false so the platform can
	 * handle them.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
			case R.id.discard_menu_item:
				finish();
				Toast toast = Toast.makeText(this, getResources().getText(R.string.collage_discarded), Toast.LENGTH_SHORT);
				toast.show();
				break;
			case R.id.save_menu_item:
				saveCollage(false, false);
				break;
			
			case R.id.set_wallpaper_menu_item:
				toast = Toast.makeText(this, getResources().getText(R.string.full_version_only), Toast.LENGTH_LONG);
				toast.show();
				break;
			
			case R.id.share_menu_item:
				toast = Toast.makeText(this, getResources().getText(R.string.full_version_only), Toast.LENGTH_LONG);
				toast.show();
				break;
			
			case R.id.save_session:
				saveSession();
				break;
			default:
				result = false;
		}
		return result;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case COMPARE_WITH_ORIGINAL_DIALOG:
				dialog = new Dialog(this);
				LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(
						LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.compare_with_original, null);
				ImageView originalImage = (ImageView) layout.findViewById(R.id.original_image);
				originalImage.setImageBitmap(DataHolder.fullColoredBitmap);
				ImageView editedImage = (ImageView) layout.findViewById(R.id.edited_image);
				editedImage.setImageBitmap(DataHolder.resultBitmap);
				// Must be requested before setContentView, because a window feature cannot be
				// requested once content has been added.
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
				break;
			default:
				dialog = null;
		}
		return dialog;
	}
	
	public class DrawingView extends View {
		
		/**
		 * The fit-to-view transform needs the view's size, which is known only once layout has
		 * run, so it is computed on the first draw.
		 */
		private boolean mFirstTime = true;
		/**
		 * Draws directly into DataHolder.resultBitmap, so strokes change the shared result.
		 */
		private Canvas mResultCanvas;
		/**
		 * Holds the current stroke in view coordinates while the finger is down.
		 */
		private Path mPath;
		private Paint mDotPaint;
		
		/**
		 * The last touch point accepted into the path.
		 */
		private float mX, mY;
		/**
		 * The last point used for panning; each move translates by the offset from it.
		 */
		private float moveX, moveY;
		private static final float TOUCH_TOLERANCE = 4;
		/**
		 * True while the finger is down. It keeps the path alive between redraws and shows the
		 * brush-tip circle.
		 */
		private boolean drawDot = false;
		
		public DrawingView(Context c) {
			super(c);
			
			// The bitmaps are built only when the grey copy does not exist yet, so a recreated
			// view reuses the existing ones.
			if (DataHolder.fullBlackAndWhiteBitmap == null) {
				if (!mFromSavedSession) {
					DataHolder.resultBitmap = Bitmap.createBitmap(DataHolder.fullColoredBitmap.getWidth(),
							DataHolder.fullColoredBitmap.getHeight(), DataHolder.fullColoredBitmap.getConfig());
				}
				DataHolder.fullBlackAndWhiteBitmap = Bitmap.createBitmap(DataHolder.fullColoredBitmap.getWidth(),
						DataHolder.fullColoredBitmap.getHeight(), DataHolder.fullColoredBitmap.getConfig());
				ColorMatrix cm = new ColorMatrix();
				// Saturation 0 turns the colour filter into a greyscale conversion.
				cm.setSaturation(0);
				Paint createFullBAndWBitmapPaint = new Paint();
				ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(cm);
				createFullBAndWBitmapPaint.setColorFilter(cmcf);
				Canvas cv = new Canvas(DataHolder.fullBlackAndWhiteBitmap);
				cv.drawBitmap(DataHolder.fullColoredBitmap, 0, 0, createFullBAndWBitmapPaint);
				if (!mFromSavedSession) {
					Canvas resultCanvas = new Canvas(DataHolder.resultBitmap);
					// The starting result is the opposite of what the brush reveals, so painting
					// in colour starts from grey.
					if (mColor) {
						resultCanvas.drawBitmap(DataHolder.fullBlackAndWhiteBitmap, 0, 0, null);
					}
					else {
						resultCanvas.drawBitmap(DataHolder.fullColoredBitmap, 0, 0, null);
					}
				}
			}
			
			// initialize circle around tip of 'pen' the user uses to draw
			mDotPaint = new Paint();
			mDotPaint.setColor(0xFF000000);
			// lets set some transparency
			mDotPaint.setAlpha(180);
			
			mBrushPaint = new Paint();
			mBrushPaint.setStyle(Paint.Style.STROKE);
			mBrushPaint.setStrokeJoin(Paint.Join.ROUND);
			mBrushPaint.setStrokeCap(Paint.Cap.ROUND);
			
			mBrushPaint.setStrokeWidth(mStrokeWidth);
			// The shader bitmaps have the same size as the result and no local matrix, so a stroke
			// at bitmap pixel (x, y) takes the source pixel at (x, y).
			mBlackAndWhiteBitmapShader = new BitmapShader(DataHolder.fullBlackAndWhiteBitmap, Shader.TileMode.REPEAT,
					Shader.TileMode.REPEAT);
			mColoredBitmapShader = new BitmapShader(DataHolder.fullColoredBitmap, Shader.TileMode.REPEAT,
					Shader.TileMode.REPEAT);
			if (mColor) {
				mBrushPaint.setShader(mColoredBitmapShader);
			}
			else {
				mBrushPaint.setShader(mBlackAndWhiteBitmapShader);
			}
			
			mResultCanvas = new Canvas(DataHolder.resultBitmap);
			mPath = new Path();
			
			mZoomMoveMatrix = new Matrix();
			
		}
		
		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			
			// Fits the picture inside the view. For an 800x600 bitmap in a 480x720 view, 1.333 >
			// 0.667, so the width fills the view: the picture shows at 480x360 with scale 0.6 and
			// drawAtY (720 - 360) / 2 = 180.
			if (mFirstTime) {
				int editorViewHeight = getHeight();
				int editorViewWidth = getWidth();
				int resultBitmapWidth = DataHolder.resultBitmap.getWidth();
				int resultBitmapHeight = DataHolder.resultBitmap.getHeight();
				int onScreenResultBitmapWidth, onScreenResultBitmapHeight;
				
				boolean widthOccupiesFullBitmap = resultBitmapWidth / (float) resultBitmapHeight > editorViewWidth
						/ (float) editorViewHeight;
				if (widthOccupiesFullBitmap) {
					onScreenResultBitmapWidth = editorViewWidth;
					onScreenResultBitmapHeight = (int) (onScreenResultBitmapWidth * (resultBitmapHeight / (float) resultBitmapWidth));
				}
				else {
					onScreenResultBitmapHeight = editorViewHeight;
					onScreenResultBitmapWidth = (int) (onScreenResultBitmapHeight * (resultBitmapWidth / (float) resultBitmapHeight));
				}
				
				float scaleFactor = onScreenResultBitmapWidth / (float) resultBitmapWidth;
				
				int drawAtX, drawAtY;
				drawAtX = (widthOccupiesFullBitmap) ? 0 : (editorViewWidth - onScreenResultBitmapWidth) / 2;
				drawAtY = (widthOccupiesFullBitmap) ? (editorViewHeight - onScreenResultBitmapHeight) / 2 : 0;
				
				// The scale is applied before the translation so that the centring offset stays in
				// screen pixels.
				mZoomMoveMatrix.postScale(scaleFactor, scaleFactor);
				mZoomMoveMatrix.postTranslate(drawAtX, drawAtY);
				mFirstTime = false;
			}
			
			canvas.concat(mZoomMoveMatrix);
			
			Matrix inv = new Matrix();
			// The inverse maps view-space touch points into result-bitmap coordinates.
			mZoomMoveMatrix.invert(inv);
			
			Path newPath = new Path(mPath);
			
			// transform a copy so the stored screen-space path stays untouched
			newPath.transform(inv);
			
			float[] someValues = new float[9];
			inv.getValues(someValues);
			// Only uniform scales and translations reach the matrix, so entry 0 of the inverse is
			// 1/scale. At scale 0.6, a width of 40 becomes 66.7 bitmap pixels, so the stroke still
			// looks 40 pixels wide on screen.
			mBrushPaint.setStrokeWidth(mStrokeWidth * someValues[0]);
			// The whole path is repainted on every frame while the finger is down. Because the
			// shader always supplies the same source pixels, repainting the same spots gives the
			// same result.
			if (!mMove) {
				mResultCanvas.drawPath(newPath, mBrushPaint);
				mDirty = true;
			}
			// After the lift the finished stroke, its last segment or a tap's dot included, has been
			// painted above, so it is emptied: later redraws paint nothing new.
			if (!drawDot) {
				// While the finger is down the path is kept, so the stroke grows across frames.
				mPath.reset();
			}
			// Drawn after the stroke so the newly painted pixels show in this frame. The
			// concatenated matrix places the bitmap's (0, 0) at the fitted position.
			canvas.drawBitmap(DataHolder.resultBitmap, 0, 0, null);
			
			// The brush-tip circle is drawn in bitmap coordinates on the transformed canvas, with
			// radius half the converted width, so it matches the stroke on screen.
			if (!mMove && drawDot) {
				float[] f = new float[2];
				
				f[0] = mX;
				f[1] = mY;
				inv.mapPoints(f);
				canvas.drawCircle(f[0], f[1], mStrokeWidth * someValues[0] / 2, mDotPaint);
			}
			
		}
		
		/**
		 * Starts a new stroke at the touch point and, in move mode, records that point as the pan
		 * anchor.
		 */
		private void touch_start(float x, float y) {
			mPath.reset();
			mPath.moveTo(x, y);
			mX = x;
			mY = y;
			drawDot = true;
			if (mMove) {
				moveX = x;
				moveY = y;
			}
		}
		
		/**
		 * Moves under 4 pixels on both axes are ignored. Otherwise the curve uses the previous
		 * point as control and the midpoint as end: from (100, 100) to (110, 104) it ends at (105,
		 * 102). In move mode the matrix shifts by the same delta.
		 */
		private void touch_move(float x, float y) {
			float dx = Math.abs(x - mX);
			float dy = Math.abs(y - mY);
			if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
				mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
				mX = x;
				mY = y;
				if (mMove) {
					mZoomMoveMatrix.postTranslate(x - moveX, y - moveY);
					moveX = x;
					moveY = y;
				}
			}
			drawDot = true;
		}
		
		private void touch_up() {
			mPath.lineTo(mX, mY);
			// The redraw after lifting paints the path with this last segment, then empties it.
			drawDot = false;
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touch_start(x, y);
					invalidate();
					break;
				case MotionEvent.ACTION_MOVE:
					touch_move(x, y);
					invalidate();
					break;
				case MotionEvent.ACTION_UP:
					touch_up();
					invalidate();
					break;
			}
			return true;
		}
	}
	
	/**
	 * Connects to the media scanner when constructed, scans the file once connected, and
	 * disconnects when the scan completes.
	 */
	private class MediaScannerNotifier implements MediaScannerConnection.MediaScannerConnectionClient {
		private Context mContext;
		private MediaScannerConnection mConnection;
		private String mPath;
		private String mMimeType;
		
		public MediaScannerNotifier(Context context, String path, String mimeType) {
			mContext = context;
			mPath = path;
			mMimeType = mimeType;
			mConnection = new MediaScannerConnection(context, this);
			mConnection.connect();
		}
		
		public void onMediaScannerConnected() {
			mConnection.scanFile(mPath, mMimeType);
		}
		
		public void onScanCompleted(String path, Uri uri) {
			try {
				mConnection.disconnect();
			} finally {
				// Clearing the references happens even if disconnecting throws.
				mConnection = null;
				mContext = null;
			}
		}
	}
}
