/*
 * Forwards an accessory slot selection to the avatar screen's equipItem, but only after the screen
 * is initialized.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.battlelog.AvatarSlot;
import com.prirevik.greedforglory.ui.popup.SlotSelectListener;

class ItemChangeListener implements SlotSelectListener {
    final AvatarAccessoriesScreen screen;

    ItemChangeListener(AvatarAccessoriesScreen avatarScreen) {
        this.screen = avatarScreen;
    }

    @Override
    public void onSelect(AvatarSlot slot, String item) {
        // Non-VIP players cannot equip into ACCESSORY_2, and such a selection is silently ignored.
        // Every other slot passes this check.
        if (slot != AvatarSlot.ACCESSORY_2 || this.screen.game5.getCityState().isVip()) {
            if (this.screen.initialized) {
                this.screen.equipItem(item, slot);
            }
        }
    }
}
