/*
 * Checks under Robolectric what CalmelixSdk reports to the game. Each test builds an activity and
 * sets it as UnityPlayer.currentActivity, shapes the device through shadows, system properties or
 * resource qualifiers, and compares the SDK's answers. Referrer tests drive InstallReferrerClient
 * through the install.referrer property and run its posted callbacks by idling the main looper.
 * They then read what reached the game from log entries under the tag Unity. Tests that change
 * qualifiers call start, so the activity is rebuilt after the configuration changes.
 */
package com.calmelix.unityplugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CalmelixSdkTest {
	private Activity activity;

	/**
	 * Runs before each test, so every test begins with a freshly set-up activity held both in the
	 * field and in UnityPlayer.currentActivity.
	 */
	@Before
	public void startGame() {
		activity = UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * The activity is rebuilt after the qualifiers change, so each check in a loop runs against an
	 * activity created under those qualifiers.
	 */
	private void start(String qualifiers) {
		RuntimeEnvironment.setQualifiers(qualifiers);
		startGame();
	}

	@Test
	public void initLogsOnlyOnce() {
		CalmelixSdk.init();
		CalmelixSdk.init();
		assertEquals(1, ShadowLog.getLogsForTag("CalmelixSDK").size());
	}

	@Test
	public void installReferrerIsStoredAndSentOnlyWhenTheStoreGivesOne() {
		System.setProperty("install.referrer", "utm_source=test");
		CalmelixSdk.fetchInstallReferrer();
		// The client posts its answer to the main looper, so the callback runs only once the
		// looper is idled. The second fetch then finds no property and gets FEATURE_NOT_SUPPORTED,
		// which must keep the stored referrer and send nothing more.
		ShadowLooper.idleMainLooper();
		System.clearProperty("install.referrer");
		CalmelixSdk.fetchInstallReferrer();
		ShadowLooper.idleMainLooper();
		assertEquals("utm_source=test", CalmelixSdk.getInstallReferrer());
		List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("Unity");
		assertEquals(1, sent.size());
		assertEquals("CalmelixSdk.InstallReferrerReceived: utm_source=test", sent.get(0).msg);
	}

	@Test
	public void eachFetchReadsItsOwnConnectionWhenTheyOverlap() {
		System.setProperty("install.referrer", "utm_source=test");
		CalmelixSdk.fetchInstallReferrer();
		// Both connections read the property in startConnection, before it is cleared, so both
		// answer OK when the looper runs and each sends one message.
		CalmelixSdk.fetchInstallReferrer();
		System.clearProperty("install.referrer");
		ShadowLooper.idleMainLooper();
		assertEquals("utm_source=test", CalmelixSdk.getInstallReferrer());
		assertEquals(2, ShadowLog.getLogsForTag("Unity").size());
	}

	@Test
	public void installerPackageNameIsEmptyWhereNoneIsReported() {
		// With no installer recorded, the SDK must give an empty string, not null.
		assertEquals("", CalmelixSdk.getInstallerPackageName());
		activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.amazon.venezia");
		assertEquals("com.amazon.venezia", CalmelixSdk.getInstallerPackageName());
	}

	@Test
	public void userAgentIsTheHttpAgentProperty() {
		System.setProperty("http.agent", "Dalvik/2.1.0");
		assertEquals("Dalvik/2.1.0", CalmelixSdk.getUserAgent());
	}

	@Test
	public void amazonAdvertisingIdIsLimitedOnlyWhereTheSettingIsNonZero() {
		ContentResolver resolver = activity.getContentResolver();
		// With nothing stored, the id is null, and an unset limit_ad_tracking counts as 0, so it
		// is not limited.
		assertNull(CalmelixSdk.getAmazonAdvertisingId());
		assertFalse(CalmelixSdk.getAmazonAdvertisingIdLimited());
		Settings.Secure.putString(resolver, "advertising_id", "df07c7dc");
		assertEquals("df07c7dc", CalmelixSdk.getAmazonAdvertisingId());
		Settings.Secure.putInt(resolver, "limit_ad_tracking", 1);
		assertTrue(CalmelixSdk.getAmazonAdvertisingIdLimited());
	}

	@Test
	public void deviceFactsComeFromBuild() {
		ShadowBuild.setBrand("Amazon");
		ShadowBuild.setModel("KFTRWI");
		ShadowBuild.setVersionRelease("9");
		assertEquals("Amazon", CalmelixSdk.getDeviceBrand());
		assertEquals("KFTRWI", CalmelixSdk.getDeviceModel());
		assertEquals("9", CalmelixSdk.getOperatingSystemVersion());
		assertEquals(35, CalmelixSdk.getApiVersion());
	}

	@Test
	public void screenDensityFallsToTheBucketBelowIt() {
		// Each pair is a qualifier and then the expected name; 420dpi lies between xhdpi (320) and
		// xxhdpi (480), so it is reported as xhdpi.
		for (String[] bucket : new String[][] {{"xxxhdpi", "xxxhdpi"}, {"xxhdpi", "xxhdpi"}, {"420dpi", "xhdpi"}, {"hdpi", "hdpi"}, {"mdpi", "mdpi"}, {"ldpi", "ldpi"}}) {
			start(bucket[0]);
			assertEquals(bucket[1], CalmelixSdk.getScreenDensity());
		}
	}

	@Test
	public void screenSizeNamesEachLayoutSize() {
		for (String size : new String[] {"small", "normal", "large", "xlarge"}) {
			start(size);
			assertEquals(size, CalmelixSdk.getScreenSize());
		}
	}

	@Test
	public void localeJoinsLanguageAndCountry() {
		start("fr-rCA");
		assertEquals("fr_CA", CalmelixSdk.getLocale());
		start("ja");
		// A locale with no country keeps the separator, giving ja_.
		assertEquals("ja_", CalmelixSdk.getLocale());
	}

	@Test
	public void installTimesAreThoseOfTheInstalledPackage() {
		PackageInfo info = new PackageInfo();
		info.packageName = activity.getPackageName();
		info.firstInstallTime = 1000;
		info.lastUpdateTime = 2000;
		// Registering a PackageInfo for the test's own package lets the SDK read exactly these
		// times.
		shadowOf(activity.getPackageManager()).installPackage(info);
		assertEquals(1000, CalmelixSdk.getFirstInstallTime());
		assertEquals(2000, CalmelixSdk.getLastUpdateTime());
	}
}
