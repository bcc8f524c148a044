/*
 * Start screen that lets the user pick a gallery image and opens the editor on it. onCreate wires
 * each button and shows the upgrade dialog. A gallery pick comes back through onActivityResult,
 * which resolves the file path and hands it to a worker thread. The worker decodes a downscaled
 * bitmap into DataHolder, then posts to the main-thread handler to close the progress dialog and
 * launch the editor, so the editor finds its bitmap already stored there.
 */
package com.alnovel.coloruplite;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.admob.android.ads.AdManager;
import com.pontiflex.mobile.sdk.AdManagerFactory;
import com.pontiflex.mobile.sdk.IAdManager;
import com.pontiflex.mobile.sdk.IAdManager.RegistrationMode;
import com.alnovel.utilities.CommonUtils;

public class ChooseImageToEditNew extends Activity {

	private static final String tag = ChooseImageToEditNew.class.getSimpleName();
	
	/**
	 * Request code for the gallery pick; onActivityResult only acts on results carrying it.
	 */
	private static final int GET_CODE = 0;
	private static final int STARTING_COLORUP_EDITOR = 2;

	/**
	 * Dialog ids passed to showDialog and resolved in onCreateDialog.
	 */
	private static final int CONNECT_TO_INTERNET_TO_VERIFY_LICENSE_DIALOG = 3;
    private static final int UPGRADE_TO_FULL_VERSION_DIALOG = 5;
	
    /**
     * Columns read from the media store: the row id and DATA, which holds the image's file path.
     */
    public static final String[] IMAGE_PROJECTION = {
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.DATA,
    };
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //AdMob network
        AdManager.setTestDevices( new String[] {"emulator"} );

        
        //Pontiflex network
        adManager = AdManagerFactory.createInstance(getApplication());
        adManager.setRegistrationRequired(true);
        adManager.setRegistrationMode(RegistrationMode.RegistrationAtLaunch);

        setContentView(R.layout.choose_image_to_edit_new);

        Button getImageFromGalleryButton = (Button)findViewById(R.id.get_image_from_gallery);
        getImageFromGalleryButton.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                // Asks the system for an image from external media; the choice returns to
                // onActivityResult tagged with GET_CODE.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, GET_CODE);
            }
        });
        Button helpButton = (Button)findViewById(R.id.help);
        helpButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
		        Intent intent = new Intent("com.alnovel.coloruplite.action.HELP");
                startActivity(intent);
			}
        });
        Button savedSessionsButton = (Button)findViewById(R.id.saved_sessions);
        savedSessionsButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
			    Toast.makeText(ChooseImageToEditNew.this, 
			            getResources().getText(R.string.full_version_only), 
			            Toast.LENGTH_LONG).show();
			}
        });
        Button getFullVersionButton = (Button)findViewById(R.id.get_full_version);
        getFullVersionButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("market://details?id=com.alnovel.colorup");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
			}
        });
        Button alnoVelAppsButton = (Button)findViewById(R.id.alnovel_apps);
        alnoVelAppsButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
		        Intent intent = new Intent("com.alnovel.coloruplite.action.ALNOVEL_APPS");
                startActivity(intent);
			}
        });

        // Runs on every creation of the activity, including re-creation after a configuration
        // change.
        showDialog(UPGRADE_TO_FULL_VERSION_DIALOG);
    }
    
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks and other request codes are ignored. The progress dialog goes up first.
		// The picked content URI is then queried for its DATA column to get a file path, and the
		// cursor is closed before that path goes to the loader thread.
		if (Activity.RESULT_OK == resultCode && requestCode == GET_CODE) {
			showDialog(STARTING_COLORUP_EDITOR);
 	        ContentResolver cr = getContentResolver();
 	        Cursor tempImageCursor = cr.query(data.getData(), IMAGE_PROJECTION, 
 	                null, null, null);
 	        tempImageCursor.moveToFirst();
 	        String imageFileName = tempImageCursor.getString(tempImageCursor
 	                .getColumnIndex(MediaStore.Images.Media.DATA));
 	        tempImageCursor.close();
 	        createCollageCreatorThread(imageFileName);
		}
	}

	
	/**
	 * Loads the image off the main thread so that decoding a full photo does not block the UI.
	 */
	private void createCollageCreatorThread(final String imageFileName){
		Thread t = new Thread(){
			public void run() {
		        //free the currently held bitmaps
		        DataHolder.freeMemory();
		        System.gc();
		        
		        // Subsampled so that the largest side lands near 480. For a 2000x1500 photo,
		        // 2000/480 is 4 with remainder 80, so the sample becomes 5. The result is null if
		        // the file is missing or unreadable.
		        DataHolder.fullColoredBitmap = BitmapUtils.fitImageFileWithinP(imageFileName, 
		                480, true);
		        // Dismissing the dialog and starting the editor are UI calls, so they are posted
		        // to the handler rather than run on this thread.
		        handler.post(new Runnable(){
		            public void run(){
                        dismissDialog(STARTING_COLORUP_EDITOR);
                        startActivity(new Intent(BlackAndWhiteEditor.EDITOR_ACTION));
		            }
		        });
			}
		};
		t.start();
	}

	
    /**
     * Built during activity construction on the main thread, so runnables posted to it run there.
     */
    private final Handler handler = new Handler();

    private IAdManager adManager;
    
	@Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case CONNECT_TO_INTERNET_TO_VERIFY_LICENSE_DIALOG:
            dialog = CommonUtils.getLicenseValidateOrBuyAppDialog(this,
                    getPackageName());
            break;
        case UPGRADE_TO_FULL_VERSION_DIALOG:
            dialog = CommonUtils.getFullVersionDialog(this, "com.alnovel.colorup", "$0.99");
            break;            
        case STARTING_COLORUP_EDITOR:
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog
                    .setMessage(getResources()
                            .getText(R.string.starting_colorup_editor));
            progressDialog.setIndeterminate(true);
            // Not cancelable, so it stays up until the loader thread dismisses it.
            progressDialog.setCancelable(false);
            dialog = progressDialog;
            break;
        default:
            break;
        }
        return dialog;
    }
    
    
    

	@Override
	protected void onDestroy() {
	    CommonUtils.giveCheckAllAppsNotification(this, "ColorUp");
		super.onDestroy();
	}
}
