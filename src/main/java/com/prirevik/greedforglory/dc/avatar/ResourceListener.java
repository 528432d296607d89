/*
 * Keeps the build menu's resource displays in step with the city. Each ModifierMessage names a
 * stat, and only the display for that stat is refreshed from the city state.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.ModifierMessage;

class ResourceListener implements MessageListener<ModifierMessage> {
    final BuildMenuScreen screen;

    ResourceListener(final BuildMenuScreen screen2) {
        this.screen = screen2;
    }

    @Override
    public void handle(ModifierMessage mod) {
        // Gold and iron bars get the new value with true as the second argument. Diamonds only get
        // new label text, formatted by BaseScreen.decimalFormat. Any other stat changes nothing.
        switch (mod.getStat()) {
            case GOLD: {
                this.screen.goldBar.setValue(this.screen.game4.getCityState().getGold(), true);
                break;
            }
            case IRON: {
                this.screen.ironBar.setValue(this.screen.game4.getCityState().getIron(), true);
                break;
            }
            case DIAMONDS: {
                this.screen.diamondBar.getLabel().setText(BaseScreen.decimalFormat.format(this.screen.game4.getCityState().getDiamonds()));
                break;
            }
        }
    }
}
