/*
 * Opens the app's launcher activity as the system would, through Photos.open and the manifest, and
 * checks where each of its buttons and dialogs leads. Each click is followed by reading the next
 * started intent from the activity's shadow; intents meant to open one of the app's screens are
 * resolved through the manifest again, so the manifest entries are tested along with the code. The
 * last test destroys the activity and follows the notification it leaves.
 */
package com.alnovel.coloruplite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class ChooseImageToEditNewTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private ChooseImageToEditNew launch() throws Exception {
		// Resolves the manifest's launch intent, so this fails if the launcher entry points
		// anywhere else.
		return (ChooseImageToEditNew) Photos.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	private Intent click(ChooseImageToEditNew activity, int buttonId) {
		activity.findViewById(buttonId).performClick();
		// Returns null when the click started no activity.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void launcherShowsUpgradeOfferAndBothOpenFullVersionInMarket() throws Exception {
		ChooseImageToEditNew activity = launch();
		// The upgrade offer is shown as soon as the launcher opens, and its message carries the
		// price.
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(offer.isShowing());
		assertTrue(shadowOf(offer).getMessage().toString().contains("$0.99"));

		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// An AlertDialog's button click is handled through a message on the main looper, so it
		// must be idled before the started intent can be read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent fromOffer = shadowOf(activity).getNextStartedActivity();
		// Both the dialog and the get_full_version button must open the full version's market
		// page.
		assertEquals("market://details?id=com.alnovel.colorup", fromOffer.getDataString());

		Intent fromButton = click(activity, R.id.get_full_version);
		assertEquals(Intent.ACTION_VIEW, fromButton.getAction());
		assertEquals("market://details?id=com.alnovel.colorup", fromButton.getDataString());
	}

	@Test
	public void savedSessionsAnswersFullVersionOnly() throws Exception {
		ChooseImageToEditNew activity = launch();
		// Null means the button started nothing and only showed the toast.
		assertEquals(null, click(activity, R.id.saved_sessions));
		assertEquals(app.getString(R.string.full_version_only), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void helpButtonOpensTheShippedHelpPage() throws Exception {
		Help help = (Help) Photos.open(click(launch(), R.id.help));
		WebView page = (WebView) help.findViewById(R.id.help_webview);
		assertEquals("file:///android_asset/help.html", shadowOf(page).getLastLoadedUrl());
		// The \A delimiter makes the whole asset a single token, so next() returns the full page.
		Scanner html = new Scanner(help.getAssets().open("help.html")).useDelimiter("\\A");
		assertTrue(html.next().contains("Compare with original"));
	}
	
	@Test
	public void alnovelAppsButtonOpensTheMarketSearchForThePublisher() throws Exception {
		AlnoVelApps apps = (AlnoVelApps) Photos.open(click(launch(), R.id.alnovel_apps));
		// The screen only forwards to the publisher search and finishes itself.
		assertEquals("market://search?q=pub:AlnoVel", shadowOf(apps).getNextStartedActivity().getDataString());
		assertTrue(apps.isFinishing());
	}
	
	@Test
	public void leavingPostsANotificationNamingTheAppThatOpensTheAppsScreen() throws Exception {
		// Setting up and then destroying the activity is what posts the notification.
		Robolectric.buildActivity(ChooseImageToEditNew.class).setup().destroy();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("ColorUp"));
		// The pending intent's saved intent is what a tap would send; resolving it must reach
		// AlnoVelApps.
		Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
		assertTrue(Photos.open(tapped) instanceof AlnoVelApps);
	}
}
