package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.ReferralTracking;
import com.prirevik.net.client.NetworkException;

/**
* If we have a user session, sends the client info, sets up the listeners and reports any
* pending referral data.  Otherwise only sets the client's flag.
*/
class ClientInfoSetupTask implements Runnable {

	ClientInfoSetupTask(CityBuilder cb) {
		client = cb;
	}

	@Override
	public void run() {
		if (client.userSession != null) {
			// send client info and setup listeners
			try {
				// A network failure is only logged; execution still goes on to the referral step.
				CityBuilder.dispatchClientInfo(client, false);
			} catch (NetworkException ne) {
				Gdx.app.error(CityBuilder.logTag, "Failed to send client info and setup listeners", ne);
			}
			
			// Pending referral data is sent with the device id only when a session exists.
			if (client.pendingAccountId != null) {
				ReferralTracking trackingMessage = new ReferralTracking();
				trackingMessage.deviceId = client.userSession.getDeviceId();
				trackingMessage.referralData = client.pendingAccountId;
				client.connection.send(trackingMessage);
			}
		} else {
			// With no session nothing is sent; only the connected flag is set.
			client.connected = true;
		}
	}

	final CityBuilder client;

}
