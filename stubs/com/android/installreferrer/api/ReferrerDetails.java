// Stand-in for the install referrer client's answer (see InstallReferrerClient).
package com.android.installreferrer.api;

/**
 * Holds only the referrer, unlike the real class with its timestamps.
 */
public class ReferrerDetails {
	private final String installReferrer;

	ReferrerDetails(String installReferrer) {
		this.installReferrer = installReferrer;
	}

	public String getInstallReferrer() {
		return installReferrer;
	}
}
