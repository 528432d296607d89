/*
 * Shows the reload popup titled with the localized connection-lost string, using the error message
 * that ConnectionFailureTask stored on the client before posting this task.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.dc.support.Localization;

class ConnectionLostNotifyTask implements Runnable {

	ConnectionLostNotifyTask(ConnectionFailureTask cft) {
		outer = cft;
	}

	@Override
	public void run() {
		outer.client.showReloadPopup(Localization.getGenericString("CONNECTION_LOST"), outer.client.errorMessage, "failedToConnect");
	}

	final ConnectionFailureTask outer;

}
