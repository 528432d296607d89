/*
 * Turns the connection's last error into a localized message stored on the client's errorMessage
 * field, then posts a ConnectionLostNotifyTask that shows a reload popup with it. Because the
 * popup runs in a later render-thread pass, errorMessage is always set before it is read.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.errors.ErrorCode;
import com.prirevik.greedforglory.dc.support.errors.ErrorStrings;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

class ConnectionFailureTask implements Runnable {

	ConnectionFailureTask(CityBuilder cb) {
		client = cb;
	}

	@Override
	public void run() {
		// The cause of the last error, not the error itself, picks the message; getLastError must
		// return non-null when this runs.
		Throwable disconnectReason = client.connection.getLastError().getCause();
		if (disconnectReason instanceof UnknownHostException) {
			client.errorMessage = ErrorStrings.getMessage(Localization.getCurrentLanguage(), ErrorCode.CANT_FIND_HOST);
		} else if (disconnectReason instanceof ConnectException) {
			client.errorMessage = ErrorStrings.getMessage(Localization.getCurrentLanguage(), ErrorCode.CANT_CONNECT);
		} else if (disconnectReason instanceof SocketTimeoutException) {
			client.errorMessage = ErrorStrings.getMessage(Localization.getCurrentLanguage(), ErrorCode.SERVER_TIMEOUT);
		} else {
			// Any other cause, including a null cause since instanceof fails on null, falls back
			// to the generic connection error.
			client.errorMessage = ErrorStrings.getMessage(Localization.getCurrentLanguage(), ErrorCode.GENERIC_CONNECTION_ERROR);
		}
		// Posting rather than calling directly defers the popup to a later render-thread pass.
		Gdx.app.postRunnable(new ConnectionLostNotifyTask(this));
	}

	final CityBuilder client;

}
