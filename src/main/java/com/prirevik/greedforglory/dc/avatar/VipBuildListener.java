/*
 * Whichever VipOption is selected, it is ignored. A new BuildScreen for the VIP_ACCESS category is
 * pushed, using the owner's skin, the flag argument true and "build-screen".
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.data.building.BuildingCategory;
import com.prirevik.greedforglory.ui.popup.VipOption;
import com.prirevik.greedforglory.ui.popup.VipSelectionListener;

class VipBuildListener implements VipSelectionListener {
    
    final BuildScreen owner;
    
    VipBuildListener(BuildScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public void onSelect(VipOption selected) {
        owner.game.pushScreen(
            new BuildScreen(owner.game, BuildingCategory.VIP_ACCESS.name(),
                true, owner.skin, "build-screen"), true);
    }
    
}
