/*
 * Makes the calls a game would make on Robolectric's device and prints each value the SDK gives,
 * as one "name: value" line per entry.
 */
package com.calmelix.unityplugin;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: plays the Unity game's part on Robolectric's device and prints what the game can ask for.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
	@Test
	public void run() {
		// Set before any SDK call, as CalmelixSdkTest does in its setup.
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		CalmelixSdk.init();
		CalmelixSdk.fetchInstallReferrer();
		// Runs the referrer client's posted callback before the values below are read; with
		// install.referrer unset it answers FEATURE_NOT_SUPPORTED.
		ShadowLooper.idleMainLooper();
		Object[][] values = {
			{"installReferrer", CalmelixSdk.getInstallReferrer()},
			{"installerPackageName", CalmelixSdk.getInstallerPackageName()},
			{"userAgent", CalmelixSdk.getUserAgent()},
			{"amazonAdvertisingId", CalmelixSdk.getAmazonAdvertisingId()},
			{"amazonAdvertisingIdLimited", CalmelixSdk.getAmazonAdvertisingIdLimited()},
			{"deviceBrand", CalmelixSdk.getDeviceBrand()},
			{"deviceModel", CalmelixSdk.getDeviceModel()},
			{"apiVersion", CalmelixSdk.getApiVersion()},
			{"operatingSystemVersion", CalmelixSdk.getOperatingSystemVersion()},
			{"screenDensity", CalmelixSdk.getScreenDensity()},
			{"screenSize", CalmelixSdk.getScreenSize()},
			{"locale", CalmelixSdk.getLocale()},
			{"firstInstallTime", CalmelixSdk.getFirstInstallTime()},
			{"lastUpdateTime", CalmelixSdk.getLastUpdateTime()},
		};
		// Values print through string concatenation, so a null value shows as "null".
		for (Object[] value : values) System.out.println(value[0] + ": " + value[1]);
	}
}
