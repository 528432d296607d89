package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

/** When the defense tab gets checked, hides the action menu and the defense pane and shows the attack pane */
class ShowSecondPanelListener extends ChangeListener {
    final BattleLogWindow panel;
            
    ShowSecondPanelListener(BattleLogWindow panel) {
        this.panel = panel;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // This fires on every change to the tab, but panes swap only when the defense tab becomes
        // checked. The action menu is always hidden on a swap.
        if (panel.defenseTab.isChecked()) {
            panel.userInfoPanel.setVisible(false);
            panel.defensePane.setVisible(false);
            panel.attackPane.setVisible(true);
        }
    }
}
