/*
 * Runs on the application thread, since ConnectionLostPoster posts it there. It shows
 * CityBuilder's reload popup with a localized connection-lost title and the current language's
 * server-connection-lost message.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.errors.ErrorCode;
import com.prirevik.greedforglory.dc.support.errors.ErrorStrings;

class ConnectionLostTask implements Runnable {
    final ConnectionLostPoster poster;

    ConnectionLostTask(ConnectionLostPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        String title = Localization.getGenericString("CONNECTION_LOST");
        this.poster.owner.showReloadPopup(title, ErrorStrings.getMessage(Localization.getCurrentLanguage(), ErrorCode.SERVER_CONNECTION_LOST), "sendFailed");
    }
}
