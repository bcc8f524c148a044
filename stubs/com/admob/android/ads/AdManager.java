// Stand-in for the AdMob ad SDK, which no registry serves: only the member the app calls.
// Ad services are not rebuilt; this lets the app's code run without them.
package com.admob.android.ads;

public class AdManager {

    /** The stand-in serves no ads, test or real, so the devices are not kept. */
    public static void setTestDevices(String[] devices) {
    }
}
