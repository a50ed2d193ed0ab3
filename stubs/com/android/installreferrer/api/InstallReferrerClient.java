/*
 * Stand-in for the Play Store's install referrer client, which no registry here serves. The store's answer is the
 * system property install.referrer: where it is set, the connection answers OK and gives it; else FEATURE_NOT_SUPPORTED.
 * Like the store's, it answers later, on the main thread.
 */
package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public class InstallReferrerClient {
	public static class InstallReferrerResponse {
		public static final int OK = 0;
		public static final int SERVICE_UNAVAILABLE = 1;
		public static final int FEATURE_NOT_SUPPORTED = 2;
	}

	public static class Builder {
		public InstallReferrerClient build() {
			return new InstallReferrerClient();
		}
	}

	private String referrer;

	/**
	 * Ignores the context; the real builder uses it to reach the store's service.
	 */
	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	public void startConnection(InstallReferrerStateListener listener) {
		referrer = System.getProperty("install.referrer");
		int responseCode = referrer != null ? InstallReferrerResponse.OK : InstallReferrerResponse.FEATURE_NOT_SUPPORTED;
		new Handler(Looper.getMainLooper()).post(() -> listener.onInstallReferrerSetupFinished(responseCode));
	}

	public ReferrerDetails getInstallReferrer() throws RemoteException {
		return new ReferrerDetails(referrer);
	}

	public void endConnection() {
		referrer = null;
	}
}
