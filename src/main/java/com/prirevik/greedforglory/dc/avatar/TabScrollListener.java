/*
 * Reacts to the accessory tab strip. A slot click scrolls the matching tab's pane so that the
 * tab's checked button is centred in view. A locked click opens the VIP popup. Each tab type pairs
 * a button group with its own scroll pane on the accessories screen.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.prirevik.greedforglory.ui.popup.VipPopup;

class TabScrollListener implements AccessoryListener {
    final AvatarAccessoriesScreen screen;

    TabScrollListener(AvatarAccessoriesScreen avatarScreen) {
        this.screen = avatarScreen;
    }

    @Override
    public void onSlotClicked(AccessoryTabType tabType) {
        // Starts at (0,0), the button's local origin, so after conversion it holds the button's
        // corner in scroll-pane coordinates.
        Vector2 pos = new Vector2();
        switch (tabType) {
            case EXTRA: {
                // getChecked gives the currently selected button of this tab's group, and that
                // button is the one brought into view.
                Button button = this.screen.extraGroup.getChecked();
                button.localToAscendantCoordinates(this.screen.extraScroll, pos);
                // The button's preferred size is passed as the area to centre, so the whole button
                // is centred rather than just its corner.
                this.screen.extraScroll.scrollToCenter(pos.x, pos.y, button.getPrefWidth(), button.getPrefHeight());
                break;
            }
            case HATS: {
                Button button = this.screen.hatsGroup.getChecked();
                button.localToAscendantCoordinates(this.screen.hatsScroll, pos);
                this.screen.hatsScroll.scrollToCenter(pos.x, pos.y, button.getPrefWidth(), button.getPrefHeight());
                break;
            }
            case VIP_EXTRA: {
                Button button = this.screen.vipGroup.getChecked();
                button.localToAscendantCoordinates(this.screen.vipScroll, pos);
                this.screen.vipScroll.scrollToCenter(pos.x, pos.y, button.getPrefWidth(), button.getPrefHeight());
                break;
            }
            // Tab types without a scroll pane of their own do nothing.
            default:
                break;
        }
    }

    @Override
    public void onLockedClicked() {
        // The "avatar" tag is passed to the VIP popup, which opens on the game's stage.
        new VipPopup(this.screen.game5, this.screen.skin, "avatar").show(this.screen.game5.getStage());
    }
}
