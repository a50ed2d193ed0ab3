package com.calmelix.unityplugin;

import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.unity3d.player.UnityPlayer;

public class InstallReferrerReceiver {
	protected final static InstallReferrerReceiver ourInstance = new InstallReferrerReceiver();

	private InstallReferrerReceiver() {
	}

	public void fetch() {
		// Each call builds a new client, which its own callback reads and closes.
		final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(UnityPlayer.currentActivity).build();

		referrerClient.startConnection(new InstallReferrerStateListener() {
			@Override
			public void onInstallReferrerSetupFinished(int responseCode) {
				switch (responseCode) {
					case InstallReferrerClient.InstallReferrerResponse.OK:
						// Connection established

						try {
							// A RemoteException is swallowed, so no message reaches Unity and the
							// stored referrer stays unchanged.
							CalmelixSdk.setInstallReferrer(referrerClient.getInstallReferrer().getInstallReferrer());
						} catch (RemoteException e) {
						}

						break;
					case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
						// Connection couldn't be established
						break;
					case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
						// Connection couldn't be established
				}

				// Runs for every response code, so the connection is closed once setup finishes,
				// whether or not it succeeded.
				referrerClient.endConnection();
			}

			@Override
			public void onInstallReferrerServiceDisconnected() {
				// Install Referrer service got disconnected
			}
		});
	}
}
