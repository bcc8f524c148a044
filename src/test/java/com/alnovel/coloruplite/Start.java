/*
 * Launches the app the way the launcher would, by resolving the manifest's launch intent through
 * Photos.open, then prints the activity's title and class, the text of every button in its window
 * and, if one is showing, the title and message of the latest dialog.
 */
package com.alnovel.coloruplite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in its host: launches the manifest's launcher activity under Robolectric and
 * prints what the screen shows. Not a test; run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity activity = Photos.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		System.out.println("Started " + activity.getTitle() + " (" + activity.getClass().getSimpleName() + ")");
		printButtons(activity.getWindow().getDecorView());
		// The latest dialog may be null when nothing was shown, so both checks are needed before
		// printing.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog up: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
		}
	}
	
	/**
	 * Walks the view tree depth first: a Button, toggles included since they extend Button, is
	 * printed and not descended into; a ViewGroup is searched child by child; any other view is
	 * skipped.
	 */
	private static void printButtons(View view) {
		if (view instanceof Button) {
			System.out.println("  [" + ((Button) view).getText() + "]");
		}
		else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printButtons(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
