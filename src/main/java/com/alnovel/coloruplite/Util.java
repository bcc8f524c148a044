/*
 * Manages numbered image pairs saved on external storage, each named with a five-character prefix,
 * a four-digit group and ".jpg", where an edit_ file is paired with an orig_ file of the same
 * group. New group numbers come from scanning the directory, the listing keeps only edited files
 * whose original exists, and deletion removes a pair by group. Small formatting and intent-lookup
 * helpers sit alongside.
 */
package com.alnovel.coloruplite;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.text.format.DateFormat;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Util {
	private static final String tag = "Util";
	
	/**
	 * Thirteen characters: a five-character prefix, four group digits at index 5 to 8, then
	 * ".jpg".
	 */
	private static final int JPEG_FILE_LENGTH = "orig_0001.jpg".length();
	
	public static String getNewFileGroup() {
		File savedSessionDir = Util.getSavedSessionDir();
		ArrayList<String> usedGroups = new ArrayList<String>();
		String[] files = savedSessionDir.list();
		
		// Any thirteen-character name counts as used, whatever its prefix.
		for (int i = 0; i < files.length; i++) {
			if (files[i].length() == JPEG_FILE_LENGTH) {
				usedGroups.add(files[i].substring(5, 9));
			}
		}
		
		// Sort and figure out "1" more than the most added group.
		Collections.sort(usedGroups);
		int lastUsedValue = 0;
		if (usedGroups != null && !usedGroups.isEmpty()) {
			lastUsedValue = Integer.valueOf(usedGroups.get(usedGroups.size() - 1));
		}
		lastUsedValue++; // get the next highest
		
		return getFourPaddedString(lastUsedValue);
	}
	
	public static File getSavedSessionDir() {
    	File externalStorageDir = Environment.getExternalStorageDirectory();
    	File savedSessionDir = new File(externalStorageDir, ConstantHolder.SAVED_SESSION_DIR);
    	return savedSessionDir;
    }

	public static String getFourPaddedString(int input) {
		return getPaddedString(input, 4);
	}
	
	public static String getPaddedString(int input, int len) {
		String paddedString = "000000000000000";
		
		String inString = Integer.toString(input);
		// For input 42 and len 4 this gives "0000", then numZeros is 2, so "00" plus "42" makes
		// "0042"; input must have at most len digits and len at most 15.
		paddedString = paddedString.substring(0, len);
		int numZeros = len - inString.length();
		paddedString = paddedString.substring(0, numZeros);
		paddedString += inString;
		return paddedString;
	}
	
	public static String getFormattedDate(Date date) {
		String dateFormatted = (String) DateFormat.format("MMM dd, yyyy h:mmaa", date);
    	return dateFormatted;
	}
	
	public static String getFormattedFileSize(long bytes) {
		// 1048576 is one mebibyte; the value is truncated, not rounded, to one decimal, so 1536
		// bytes gives 1.5 KB and 5000000 bytes gives 4.768, then 47, then 4.7 MB.
		if (bytes < 1048576) {
			float kb = (float)bytes/1024;
			kb *= 10;
			kb = (int) kb;
			kb /= 10;
			return Float.toString(kb) + " KB";
		} else {
			float mb = (float)bytes/1048576;
			mb *= 10;
			mb = (int) mb;
			mb /= 10;
			return Float.toString(mb) + " MB";
		}
	}
	
	public static boolean createSessionImageDir() {
		return createDir(ConstantHolder.SAVED_SESSION_DIR);
    }
    
    /**
     * True when the directory is newly created or already exists and is writable; false when
     * storage is not mounted or anything throws.
     */
    private static boolean createDir(String dirName) {
    	boolean canSaveImage = false;
        try {
 	        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
 	        	// We can read and  write the media
 	        	File externalStorageDir = Environment.getExternalStorageDirectory();

 	        	if (externalStorageDir != null) {
 	        	    File tempFileDir = new File(externalStorageDir, dirName);
 	        	    
 	        	    if (!tempFileDir.exists()) {
 	        	    	canSaveImage = tempFileDir.mkdirs();
 	        	    } else {
 	        	    	canSaveImage = tempFileDir.canWrite();
 	        	    }
 	        	} else {
 	        		canSaveImage = false;
 	        	}
 	        } else {
 	            // Something else is wrong. It may be one of many other states, but all we need
 	            //  to know is we can neither read nor write
 	        	canSaveImage = false;
 	        }
        } catch (Exception e) {
         	canSaveImage = false;
         }
        
         return canSaveImage;
    }
    
	/**
	 * True when at least one activity answers the intent under MATCH_DEFAULT_ONLY.
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
	    final PackageManager packageManager = context.getPackageManager();
	    List<ResolveInfo> list = 
	    packageManager.queryIntentActivities(intent,
	    		PackageManager.MATCH_DEFAULT_ONLY);
	    return list.size() > 0;
	}
	
	/**
	 * Returns an empty list when the directory does not exist.
	 */
	public static ArrayList<String> getSavedSessionFiles() {
		File savedSessionDir = Util.getSavedSessionDir();
		String[] fileList;
		ArrayList<String> savedEditedFiles = new ArrayList<String>();
		
		if (savedSessionDir.exists()) {
			fileList = savedSessionDir.list();
			
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].length() == JPEG_FILE_LENGTH) {
					if (fileList[i].startsWith("edit_")) {
						File origFile = new File(savedSessionDir, "orig_" + 
								fileList[i].substring(5, 9) + ".jpg");
						if (origFile.exists()) {
							savedEditedFiles.add(fileList[i]);
						}
					}
				}
			}
		}
		// Sort and reverse the ArrayList so latest pictures come first.
		Collections.sort(savedEditedFiles);
		// Highest group comes first, so the newest session leads.
		Collections.reverse(savedEditedFiles);
		
		return savedEditedFiles;
	}
	
	public static boolean deleteFilesForGroup(String group) {
		File sessionSavedDir = Util.getSavedSessionDir();
		File editedFile = new File(sessionSavedDir, "edit_" + group + ".jpg");
		// The original is removed only after the edited file is, and the result reports the edited
		// file alone.
		boolean editedFileDeleted = editedFile.delete();
		
		if (editedFileDeleted) {
			File originalFile = new File(sessionSavedDir, "orig_" + group + ".jpg");
			originalFile.delete();
		}
		
		return editedFileDeleted;
	}
}
