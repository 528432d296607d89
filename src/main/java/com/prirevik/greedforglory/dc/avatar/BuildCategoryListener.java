/*
 * Sends a tapped build category from the build menu to the right next screen. Shield and avatar
 * purchases are refused with a persistent error popup until the tutorial is complete. Every other
 * category opens a BuildScreen for that category. Avatar opens either the accessories screen or
 * the customize screen, depending on whether the army already has a custom base.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.data.building.BuildingCategory;
import com.prirevik.greedforglory.dc.game.economy.AvatarCustomizer;
import com.prirevik.greedforglory.ui.popup.BuildCategoryCallback;
import com.prirevik.greedforglory.ui.popup.ErrorPopup;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.TutorialSteps;

class BuildCategoryListener implements BuildCategoryCallback {
    final BuildMenuScreen screen;

    BuildCategoryListener( BuildMenuScreen screen){
        this.screen = screen;
    }

    @Override
    public void onSelect(BuildingCategory clickedCategory) {
        // Case order matters here. SHIELD has no break after its tutorial guard, so once the
        // tutorial is complete it falls through into default and opens the same BuildScreen as
        // ordinary categories.
        switch( clickedCategory) {
        case SHIELD:
                if (TutorialSteps.isTutorialComplete(screen.game4) == false) {
                    ErrorPopup.showPersistent(Localization.getGenericString("CANT_PURCHASE_SHIELD_IN_TUTORIAL"), false);
                    // This break leaves the whole switch, so no BuildScreen is pushed while the
                    // tutorial is unfinished.
                    break;
                }
	        default:
                // The category is passed to BuildScreen by its enum name, together with the menu's
                // second skin and the "build" label.
                screen.game4.pushScreen(new BuildScreen(screen.game4, clickedCategory.name(), true, screen.skin4, "build"), true);
                break;
	        case AVATAR:
                // The same tutorial guard as SHIELD, but AVATAR never reaches the BuildScreen
                // path.
                if (TutorialSteps.isTutorialComplete(screen.game4) == false) {
                    ErrorPopup.showPersistent(Localization.getGenericString("CANT_PURCHASE_AVATAR_IN_TUTORIAL"), false);
                    break;
                }
                
                // Players with a custom base get AvatarAccessoriesScreen. The others get the customize
                // screen.
                if (AvatarCustomizer.hasCustomBase(screen.game4.getCityState().getArmy())) {
                    screen.game4.pushScreen(new AvatarAccessoriesScreen(screen.game4, true), true);
                }
                else {
                    screen.game4.pushScreen(new AvatarCustomizeScreen(screen.game4, true), true);
                }
	            break;
        }
    }
}
