/*
 * Switches the accessories screen to the tab the player picked. The VIP extra tab is gated on VIP
 * status.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.ui.popup.VipPopup;

class TabSelectListener implements TabSelectionListener {
    final AvatarAccessoriesScreen screen;

    TabSelectListener(AvatarAccessoriesScreen avatarScreen) {
        this.screen = avatarScreen;
    }

    @Override
    public void onTabSelected(AccessoryTabType tabType) {
        switch (tabType) {
            case VIP_EXTRA:
                // Non-VIP players do not switch tabs. They get the VIP popup instead.
                if (this.screen.game5.getCityState().isVip()) {
                    this.screen.selectTab(tabType);
                    return;
                } else {
                    new VipPopup(this.screen.game5, this.screen.skin, "avatar").show(this.screen.game5.getStage());
                    return;
                }
            case EXTRA:
                this.screen.selectTab(tabType);
                return;
            case HATS:
                this.screen.selectTab(tabType);
                return;
            // Tab types not listed here are ignored.
            default:
                return;
        }
    }
}
