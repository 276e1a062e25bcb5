/*
 * Stand-in for the StartApp ad SDK's StartAppAd (no registry serves the SDK, and an ad service is
 * not rebuilt): the calls that MyFlashlight makes are accepted and show no ad.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public void onBackPressed() {
	}

	public void onPause() {
	}
}
