/*
 * Passes the message's type to the owner's onRemoved, together with the city state and a count of
 * 1. This runs on the calling thread without posting to the render thread.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.net.client.MessageListener;
import com.prirevik.net.client.Connection;
import com.prirevik.greedforglory.battlelog.UpdateFakeAchievement;

class ReceiveHandler implements MessageListener<UpdateFakeAchievement> {
    final CityBuilder owner;

    ReceiveHandler(CityBuilder cityBuilder) {
        this.owner = cityBuilder;
    }

    public void onMessage(Connection source, UpdateFakeAchievement update) {
        this.owner.onRemoved(this.owner.cityState, update.type, 1);
    }
}
