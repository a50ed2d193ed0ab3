package com.calmelix.unityplugin.platforms;

import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

/**
 * Fire OS keeps the advertising id in the secure setting advertising_id and the user's opt-out in limit_ad_tracking.
 */
public class Amazon {
	public static String getAdvertisingId() {
		return Settings.Secure.getString(UnityPlayer.currentActivity.getContentResolver(), "advertising_id");
	}

	public static boolean getAdvertisingIdLimited() {
		// The default 0 makes a missing setting count as not limited, so devices without it report
		// false.
		return Settings.Secure.getInt(UnityPlayer.currentActivity.getContentResolver(), "limit_ad_tracking", 0) != 0;
	}
}
