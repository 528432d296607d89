/*
 * Switches the single-player campaign view between the orc and dragon maps as campaign nodes are
 * chosen. It swaps the scroll pane's widget, the background and the star count on fields shared
 * with SinglePlayerBattleMenu, and it stores the choice in preferences under
 * "lastCampaignMapViewed". currentMap holds the node shown as selected. onNodeSelected only
 * records a node without touching the view, so a later onTypeNodeSelected for that same node is
 * skipped.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.ui.popup.CampaignNodeCallback;
import com.prirevik.greedforglory.ui.popup.CampaignNodeView;
import com.prirevik.greedforglory.ui.popup.DragonBoosterPopup;

class CampaignMapSwitcher implements CampaignNodeCallback {
    
    final SinglePlayerBattleMenu screen;
    public CampaignNodeView currentMap;
    
    CampaignMapSwitcher(SinglePlayerBattleMenu screen) {
        this.screen = screen;
        currentMap = null;
    }
    
    @Override
    public void onNodeSelected(CampaignNodeView node) {
        currentMap = node;
    }
    
    @Override
    public void onTypeNodeSelected(UnitType type, CampaignNodeView node) {
        // Choosing the node that is already current does nothing, so no layout, scroll or
        // preference write is repeated.
        if (currentMap != node) {
            if (currentMap != null) {
                currentMap.setSelected(false);
            }
            node.setSelected(true);
            currentMap = node;
            
            switch (type) {
            case DRAGON:
                screen.mapContainer.setBackground((Drawable) null);
                screen.mapScroll.setWidget(screen.dragonMapWidget);
                // Invalidating and validating before scrolling lays out the newly set widget, so
                // the checked node position read next belongs to it.
                screen.mapScroll.invalidate();
                screen.mapScroll.validate();
                screen.mapScroll.scrollTo(0, screen.dragonMapWidget.getCheckedNodePosition().y,
                    10, 10);
                screen.starLabel.setText(screen.dragonMapWidget.getEarnedStars() + "/"
                    + screen.dragonMapWidget.getMaxStars());
                break;
                
            case ORC:
                screen.mapContainer.setBackground(screen.mapBackground);
                screen.mapScroll.setWidget(screen.orcMapWidget);
                screen.mapScroll.invalidate();
                screen.mapScroll.validate();
                screen.mapScroll.scrollTo(0, screen.orcMapWidget.getCheckedNodePosition().y,
                    10, 10);
                screen.starLabel.setText(screen.orcMapWidget.getEarnedStars() + "/"
                    + screen.orcMapWidget.getMaxStars());
                
                break;
            }
            
            // This is written for every type, including any the switch does not handle.
            // SinglePlayerBattleMenu.buildUi reads it back by comparing it with each UnitType's
            // toString.
            screen.preferences.putString("lastCampaignMapViewed", type.toString());
            screen.preferences.flush();
        }
    }
    
    @Override
    public void onTypeSelected(UnitType type) {
        // Opens the dragon booster popup whatever type is passed.
        new DragonBoosterPopup(screen.game, screen.skin, true).show(screen.game.getStage());
    }
    
}
