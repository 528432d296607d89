/*
 * Receives dragon update messages and posts each one, wrapped in a TroopDonatedPopupTask, to run
 * on the render thread instead of the network thread that delivered it.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.DragonUpdateMessage;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

class ServerEventListener implements MessageListener<DragonUpdateMessage> {
    final CityBuilder game;

    ServerEventListener(CityBuilder cityBuilder) {
        this.game = cityBuilder;
    }

    @Override
    public void onMessage(Connection connection, DragonUpdateMessage eventMessage) {
        Gdx.app.postRunnable(new TroopDonatedPopupTask(this, eventMessage));
    }
}
