/*
 * Keeps a BuildScreen's gold, iron and diamond displays in step with the city. On each
 * ModifierMessage it reads the stat's current value from the city state rather than from the
 * message. Stats other than the three shown are ignored.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.ModifierMessage;

class BuildResourceChangeListener implements MessageListener<ModifierMessage> {
    final BuildScreen screen;

    BuildResourceChangeListener(BuildScreen screen) {
        this.screen = screen;
    }

    @Override
    public void handle(ModifierMessage message) {
        // Keep the displayed resources in sync with the city's resources
        switch (message.getStat()) {
        case GOLD:
            screen.goldBar.setValue(screen.game.getCityState().getGold(), true);
            break;
        case IRON:
            screen.ironBar.setValue(screen.game.getCityState().getIron(), true);
            break;
        case DIAMONDS:
            // Diamonds are text only, so the label is rewritten using the shared decimalFormat.
            screen.diamondBar.getLabel().setText(BaseScreen.decimalFormat.format(screen.game.getCityState().getDiamonds()));
            break;
        }
        
    }

}
