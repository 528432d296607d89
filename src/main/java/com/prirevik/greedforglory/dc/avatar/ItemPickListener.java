/*
 * Passes item picks from a row's buttons to the screen's selectItem, but drops them while the
 * screen is not ready, that is, while its rows are being rebuilt.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.battlelog.AvatarSlot;
import com.prirevik.greedforglory.ui.popup.SlotSelectListener;

class ItemPickListener implements SlotSelectListener {
    final private AvatarCustomizeScreen screen;

    ItemPickListener(AvatarCustomizeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSelect(AvatarSlot slot, String itemType) {
        if (screen.ready) {
            screen.selectItem(itemType, slot);
        }
    }
}
