/*
 * Plays a trap trigger sound for an enabled ToggleMessage, chosen by the pickup's type: hot oil,
 * spike or snap vines.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.ToggleMessage;

class TrapTriggerListener implements MessageListener<ToggleMessage> {
    
    final BattleScene screen;
    
    TrapTriggerListener(BattleScene screen) {
        this.screen = screen;
    }

    @Override
    public void handle(ToggleMessage event) {
        // Disabled toggles play nothing, and so do enabled toggles whose pickup type is not one of
        // the three listed cases.
        if (event.isEnabled()) {
            switch (event.getPickup().getType()) {
            case HOT_OIL:
                screen.audioSettings.playSound("sound/HotOil_Trigger.ogg");
                break;
            case SPIKE:
                screen.audioSettings.playSound("sound/Spike_Trigger.ogg");
                break;
            case SNAP_VINES:
                screen.audioSettings.playSound("sound/SnapVines_Trigger.ogg");
                break;
            }
        }
    }

}
