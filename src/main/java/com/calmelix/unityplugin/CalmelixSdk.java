/*
 * Exposes Android device, app-install and locale facts to a Unity game as plain strings, ints and
 * longs through static methods. The install referrer is asynchronous: fetchInstallReferrer hands
 * off to InstallReferrerReceiver, whose callback later calls setInstallReferrer, which both caches
 * the value and pushes it to Unity. Several getters read UnityPlayer.currentActivity, so they need
 * a running Unity activity.
 */
package com.calmelix.unityplugin;

import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.calmelix.unityplugin.platforms.Amazon;
import com.unity3d.player.UnityPlayer;

import java.util.Locale;

public class CalmelixSdk {
	private final static CalmelixSdk instance = new CalmelixSdk();
	/**
	 * Makes init log only on its first call; later calls return at once.
	 */
	private static boolean isInit = false;
	/**
	 * Stays empty until the referrer callback calls setInstallReferrer, so early
	 * getInstallReferrer calls get "".
	 */
	private static String installReferrer = "";

	public static CalmelixSdk getInstance(){
		return CalmelixSdk.instance;
	}

	/**
	 * Stores the value first, then forwards it to the Unity object named "CalmelixSdk" via its
	 * InstallReferrerReceived method.
	 */
	static void setInstallReferrer(String referrer) {
		installReferrer = referrer;
		UnityPlayer.UnitySendMessage("CalmelixSdk", "InstallReferrerReceived", referrer);
	}

	public static void init() {
		if (isInit) return;
		Log.d("CalmelixSDK", "Initializing...");
		isInit = true;
	}

	public static void fetchInstallReferrer() {
		// Returns before the referrer is known; the value arrives later through
		// setInstallReferrer.
		InstallReferrerReceiver.ourInstance.fetch();
	}

	public static String getInstallReferrer() {
		return installReferrer;
	}

	public static String getInstallerPackageName() {
		String packageName = UnityPlayer.currentActivity.getPackageName();

		if(packageName != null) {
			String installerPackageName = UnityPlayer.currentActivity.getPackageManager().getInstallerPackageName(packageName);
			if(installerPackageName != null) {
				return installerPackageName;
			}
		}

		// A null package name or installer name both become "", so callers never get null here.
		return "";
	}

	public static String getUserAgent() {
		// System.getProperty returns null when the property is not set.
		return System.getProperty("http.agent");
	}

	public static String getAmazonAdvertisingId() {
		return Amazon.getAdvertisingId();
	}

	public static boolean getAmazonAdvertisingIdLimited() {
		return Amazon.getAdvertisingIdLimited();
	}

	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static int getApiVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static String getOperatingSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getScreenDensity() {
		DisplayMetrics metrics = new DisplayMetrics();
		UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Buckets the scale factor from the highest threshold down. For example, 2.625 fails the
		// 3.0 test but passes 2.0, giving "xhdpi", and 0.75 falls through to "ldpi".
		if (metrics.density >= 4.0) {
			return "xxxhdpi";
		} else if (metrics.density >= 3.0) {
			return "xxhdpi";
		} else if (metrics.density >= 2.0) {
			return "xhdpi";
		} else if (metrics.density >= 1.5) {
			return "hdpi";
		} else if (metrics.density >= 1.0) {
			return "mdpi";
		} else {
			return "ldpi";
		}
	}

	public static String getScreenSize() {
		Configuration config	= UnityPlayer.currentActivity.getResources().getConfiguration();
		// Keeps only the size bits of screenLayout; an undefined or unlisted size gives "".
		int screenLayout	= config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

		switch (screenLayout) {
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				return "small";
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				return "normal";
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				return "large";
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				return "xlarge";
			default:
				return "";
		}
	}

	public static String getLocale() {
		Locale locale		= Locale.getDefault();
		String languageCode	= locale.getLanguage();
		String countryCode	= locale.getCountry();

		// English in the US gives "en_US"; an empty country still leaves the underscore, as in
		// "en_".
		return languageCode + "_" + countryCode;
	}

	public static long getFirstInstallTime() {
		// Times are milliseconds since the epoch; any lookup failure is swallowed and returns 0,
		// indistinguishable from a real zero.
		try {
			PackageInfo packageInfo = UnityPlayer.currentActivity.getPackageManager().getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0);
			return packageInfo.firstInstallTime;
		} catch (Exception e) {}

		return 0;
	}

	public static long getLastUpdateTime() {
		try {
			PackageInfo packageInfo = UnityPlayer.currentActivity.getPackageManager().getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0);
			return packageInfo.lastUpdateTime;
		} catch (Exception e) {}

		return 0;
	}
}
