package com.alnovel.coloruplite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Shows all AlnoVel apps through the market's publisher search, then leaves.
 */
public class AlnoVelApps extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:AlnoVel")));
		finish();
	}
}
