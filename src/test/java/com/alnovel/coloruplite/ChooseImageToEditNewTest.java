package com.alnovel.coloruplite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChooseImageToEditNewTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private ChooseImageToEditNew launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(ChooseImageToEditNew.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(ChooseImageToEditNew.class, launcher).setup().get();
	}

	private Intent click(ChooseImageToEditNew activity, int buttonId) {
		activity.findViewById(buttonId).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void launcherShowsUpgradeOfferAndBothOpenFullVersionInMarket() {
		ChooseImageToEditNew activity = launch();
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(offer.isShowing());
		assertTrue(shadowOf(offer).getMessage().toString().contains("$0.99"));

		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent fromOffer = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.alnovel.colorup", fromOffer.getDataString());

		Intent fromButton = click(activity, R.id.get_full_version);
		assertEquals(Intent.ACTION_VIEW, fromButton.getAction());
		assertEquals("market://details?id=com.alnovel.colorup", fromButton.getDataString());
	}

	@Test
	public void savedSessionsAnswersFullVersionOnly() {
		ChooseImageToEditNew activity = launch();
		assertEquals(null, click(activity, R.id.saved_sessions));
		assertEquals(app.getString(R.string.full_version_only), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void buttonIntentsResolveThroughManifest() {
		ChooseImageToEditNew activity = launch();
		assertEquals(Intent.ACTION_PICK, click(activity, R.id.get_image_from_gallery).getAction());
		assertEquals("com.alnovel.coloruplite.Help", resolve(click(activity, R.id.help)));
		assertEquals("com.alnovel.coloruplite.AlnoVelApps", resolve(click(activity, R.id.alnovel_apps)));
		assertEquals(BlackAndWhiteEditor.class.getName(), resolve(new Intent(BlackAndWhiteEditor.EDITOR_ACTION)));
		assertEquals(SavedSessions.class.getName(), resolve(new Intent(SavedSessions.SAVED_SESSIONS_ACTION)));
	}

	private String resolve(Intent intent) {
		ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return info.activityInfo.name;
	}
}
