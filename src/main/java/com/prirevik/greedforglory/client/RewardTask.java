/*
 * Adds a signed resource delta from the server to the player's city totals; cityState must be set
 * when this runs.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.battlelog.ResourceUpdate;

class RewardTask implements Runnable {
    final RewardListener listener;
    final ResourceUpdate reward;

    RewardTask(RewardListener rewardListener, ResourceUpdate resourceUpdate) {
        this.listener = rewardListener;
        this.reward = resourceUpdate;
    }

    @Override
    public void run() {
        // Only gold, iron and diamonds are handled; other types change nothing. For example, gold
        // of 500 with a delta of -200 becomes 300, set with an empty String array.
        switch (this.reward.resourceType) {
            case GOLD:
                this.listener.game.cityState.setGold(this.listener.game.cityState.getGold() + this.reward.delta.intValue(), new String[0]);
                return;
            case IRON:
                this.listener.game.cityState.setIron(this.listener.game.cityState.getIron() + this.reward.delta.intValue(), new String[0]);
                return;
            case DIAMONDS:
                this.listener.game.cityState.setDiamonds(this.listener.game.cityState.getDiamonds() + this.reward.delta.intValue(), new String[0]);
                return;
            default:
                return;
        }
    }
}
