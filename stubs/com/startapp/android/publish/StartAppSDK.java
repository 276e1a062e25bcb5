/*
 * Stand-in for the StartApp ad SDK's StartAppSDK (no registry serves the SDK, and an ad service is
 * not rebuilt): init accepts the app's ids and fetches or shows no ad.
 */
package com.startapp.android.publish;

import android.content.Context;

public final class StartAppSDK {

	private StartAppSDK() {
	}

	public static void init(Context context, String developerId, String appId,
			boolean returnAds) {
	}
}
