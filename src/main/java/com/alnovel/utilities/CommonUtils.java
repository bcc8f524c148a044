package com.alnovel.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Dialogs and notifications shared by AlnoVel apps. Resources come through this package's R, which
 * holds the app's ids.
 */
public class CommonUtils {
	
	private static final int CHECK_ALL_APPS_NOTIFICATION = 1;
	
	/**
	 * Offers the full version at the given price; its button opens the market page of that package.
	 */
	public static Dialog getFullVersionDialog(final Activity activity, final String fullVersionPackage, String price) {
		return new AlertDialog.Builder(activity)
				.setTitle(R.string.get_full_version)
				.setMessage(activity.getString(R.string.like_color_up, price))
				.setPositiveButton(R.string.get_full_version, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						openMarketPage(activity, fullVersionPackage);
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.create();
	}
	
	/**
	 * Asks the user to connect so the licence can be verified, or to buy the app. It cannot be
	 * cancelled and both buttons leave the activity, so the user never gets past it.
	 */
	public static Dialog getLicenseValidateOrBuyAppDialog(final Activity activity, final String packageName) {
		return new AlertDialog.Builder(activity)
				.setMessage("Connect to the internet so that your licence can be verified, or buy the app.")
				.setCancelable(false)
				.setPositiveButton("Buy", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						openMarketPage(activity, packageName);
						activity.finish();
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				})
				.create();
	}
	
	/**
	 * Posts a status-bar notification naming the app that invites the user to see all AlnoVel apps;
	 * tapping it opens the app's ALNOVEL_APPS screen.
	 */
	public static void giveCheckAllAppsNotification(Context context, String appName) {
		Intent intent = new Intent(context.getPackageName() + ".action.ALNOVEL_APPS");
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(context.getText(R.string.alnovel_apps))
				.setContentText(appName + ": " + context.getText(R.string.alnovel_apps_small))
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.build();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(CHECK_ALL_APPS_NOTIFICATION, notification);
	}
	
	private static void openMarketPage(Activity activity, String packageName) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
	}
}
