/*
 * Lists saved editing sessions and lets the user reopen or delete one. Each entry is a file name
 * in the saved-session directory. A click extracts the group key into mGroupSelected, which the
 * command dialog, the loader thread and the editor intent all read. Reopening decodes the group's
 * original and edited images into DataHolder on a worker thread, then starts the editor from the
 * main thread with the group passed along. Deleting removes the group's files and reloads the
 * list.
 */
package com.alnovel.coloruplite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class SavedSessions extends ListActivity {

	private static final String tag = SavedSessions.class.getSimpleName();
	
	public static final String SAVED_SESSIONS_ACTION = 
		"com.alnovel.coloruplite.action.SAVED_SESSIONS";
	
	private static final int DIALOG_SELECT_COMMAND = 1;
	private static final int STARTING_COLORUP_EDITOR = 2;
	
	/**
	 * Rebuilt in onResume and refreshed after a delete.
	 */
	private PageImageAdapter mAdapter;
	
	
	/**
	 * Group key of the last clicked entry, shared by the dialog handlers and the loader thread.
	 */
	private String mGroupSelected;
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// This is fragile since it cuts a fixed portion out of the file name.
		//gets the group name
		mGroupSelected = ((String)l.getItemAtPosition(position)).substring("edit_".length(), 9);
		showDialog(DIALOG_SELECT_COMMAND);
	}

	
	@Override
	protected Dialog onCreateDialog(int id) {
        Dialog d = null;
        switch (id) {
        case DIALOG_SELECT_COMMAND:
            // Built once by showDialog and then reused; the handlers read mGroupSelected only when
            // clicked, so the cached dialog acts on the latest selection.
            final AlertDialog.Builder builder = new AlertDialog.Builder(this)
            .setItems(R.array.select_dialog_items_saved_sessions, 
                    new DialogInterface.OnClickListener() {
                                                
                public void onClick(DialogInterface dialog, int which) {
                    switch(which){
                    // Index 0 reopens the session and index 1 deletes it.
                    case 0:
                        showDialog(STARTING_COLORUP_EDITOR);
                        createCollageCreatorThread();
                        break;
                    case 1:
                        //delete
                        boolean editedFileDeleted = Util.deleteFilesForGroup(mGroupSelected);
                        if(editedFileDeleted){
                          Toast.makeText(SavedSessions.this,
                                  "Delete successful.",
                                  Toast.LENGTH_LONG).show();
                        }
                        else{
                          Toast.makeText(SavedSessions.this,
                                  "Couldn't delete session. Check that " +
                                  "your memory card is writable.",
                                  Toast.LENGTH_LONG).show();
                        }
                        // Reloaded from disk after either outcome, so the list shows whichever
                        // files remain.
                        mAdapter.setPagesList(Util.getSavedSessionFiles());
                        mAdapter.notifyDataSetChanged();
                        
                        break;
                    }
                }
            });
            d = builder.create();
            break;
        case STARTING_COLORUP_EDITOR:
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getText(
                    R.string.starting_colorup_editor));
            progressDialog.setIndeterminate(true);
            // Not cancelable, so it stays up until the loader thread dismisses it.
            progressDialog.setCancelable(false);
            d = progressDialog;
            break;
        }
        return d;
    }
	
	
	private final Handler handler = new Handler();
	/**
	 * Decodes both images of the selected group off the main thread before the editor starts.
	 */
	private void createCollageCreatorThread(){
        Thread t = new Thread(){
			public void run() {
				//free the currently held bitmaps
                DataHolder.freeMemory();
                System.gc();
				//load the original image and a mutable copy of the edited image
        		File origFile = new File(Util.getSavedSessionDir(), "orig_" 
        				+ mGroupSelected + ".jpg");
                // Both files share the group key, as orig_<group>.jpg and edit_<group>.jpg.
                File editedFile = new File(Util.getSavedSessionDir(), "edit_"
                        + mGroupSelected + ".jpg");
        		// The original is kept unscaled as the colored bitmap.
        		DataHolder.fullColoredBitmap = 
        				BitmapFactory.decodeFile(origFile.getAbsolutePath());
        		Bitmap immutableResultBitmap =
        				BitmapFactory.decodeFile(editedFile.getAbsolutePath());
                // Decoding a file gives an immutable bitmap. The edited image is therefore drawn
                // onto a new blank bitmap of the same size and config, giving the editor one it
                // can draw on.
                DataHolder.resultBitmap = Bitmap.createBitmap(
                        immutableResultBitmap.getWidth(),
                        immutableResultBitmap.getHeight(),
                        immutableResultBitmap.getConfig());
            	Canvas c = new Canvas(DataHolder.resultBitmap);
                c.drawBitmap(immutableResultBitmap, 0, 0, null);
        		
                handler.post(new Runnable(){
                    public void run(){
                        dismissDialog(STARTING_COLORUP_EDITOR);
        		        Intent intent = new Intent(BlackAndWhiteEditor.EDITOR_ACTION);
        		        // These extras tell the editor it is resuming a saved session and which
        		        // group it came from.
        		        intent.putExtra(BlackAndWhiteEditor.FROM_SAVED_SESSION_EXTRA, true);
        		        intent.putExtra(BlackAndWhiteEditor.GROUP_EXTRA, mGroupSelected);
        	            startActivity(intent);
                    }
                });
			}
		};
		t.start();
	}
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.savedsessions);
	}
	
	
	protected void onResume() {
		super.onResume();
        // Recreated on every resume so that sessions saved or deleted elsewhere show up when the
        // user returns here.
        mAdapter = new PageImageAdapter(this, Util.getSavedSessionFiles());
        setListAdapter(mAdapter);
	}
	
	
    /**
     * Adapter over file names in the saved-session directory; each row shows a thumbnail and the
     * file's last-modified date.
     */
    private class PageImageAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<String> mPagesList;

        public PageImageAdapter(Context c, ArrayList<String> pagesList) {
            mContext = c;
            mPagesList = pagesList;
        }

        public int getCount() {
            return mPagesList.size();
        }
        
        public void setPagesList(ArrayList<String> pagesList){
        	mPagesList = pagesList;
        }

        public Object getItem(int position) {
            return mPagesList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }
        

        // create a new list item view for each entry referenced by the Adapter

        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated and its thumbnail decoded on every call.
            View v = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.newsavedsessionlistitem, null);

        	ImageView iv = (ImageView)v.findViewById(R.id.page_icon);
            File tempImageDir = Util.getSavedSessionDir();
            File pageImageFile = new File(tempImageDir,
                    mPagesList.get(position));
            
            // Sized so the largest side lands near 64. For example, for a 480x360 image, 480/64 is
            // 7 with remainder 32, so the sample becomes 8 and the thumbnail is 60x45.
            iv.setImageBitmap(
            		BitmapUtils.fitImageFileWithinP(pageImageFile, 
                            64, true));
        	
            TextView tv = (TextView)v.findViewById(R.id.pageDate);
            tv.setText(Util.getFormattedDate(new Date(pageImageFile.lastModified())));

            return v;
        }

        /**
         * Only triggers a redraw; it does not reload the file list.
         */
        public void newPageAdded(){
            notifyDataSetChanged();
        }
    }
}
