package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

/** When the attack tab gets checked, hides the action menu and the attack pane and shows the defense pane */
class ShowFirstPanelListener extends ChangeListener {
    final BattleLogWindow panel;
    
    ShowFirstPanelListener(BattleLogWindow panel) {
        this.panel = panel;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // A ChangeListener also fires when the tab is unchecked. This guard acts only when the tab
        // becomes checked, so an uncheck leaves the panes as they are.
        if (panel.attackTab.isChecked()) {
            panel.userInfoPanel.setVisible(false);
            panel.attackPane.setVisible(false);
            panel.defensePane.setVisible(true);
        }
    }
}
