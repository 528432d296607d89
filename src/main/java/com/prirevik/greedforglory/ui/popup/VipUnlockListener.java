/*
 * Handles the unlock button of a VipPopup. It pushes a BuildScreen opened on the VIP_ACCESS
 * category with the popup's app, skin and source tag, then closes the popup. This is the reverse
 * of UpsaleBuyListener, which closes first.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.dc.game.data.building.BuildingCategory;
import com.prirevik.greedforglory.dc.avatar.BuildScreen;

class VipUnlockListener extends ChangeListener {

    final VipPopup popup;

    VipUnlockListener(VipPopup popup) {
        this.popup = popup;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // take us to the appropriate store listing
        popup.app.pushScreen(new BuildScreen(popup.app, BuildingCategory.VIP_ACCESS.name(), false, popup.skin, popup.sourceTag), true);
        popup.close();
    }
}
