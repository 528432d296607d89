/*
 * Handles a press on the research window's iron upgrade button. When a unit has been selected, it
 * opens a confirmation dialog naming that unit and passes the answer to an UpgradeConfirmListener,
 * which reads this listener's window and player fields to start the research.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.support.Localization;

class ResearchUpgradeListener extends ChangeListener {
    final ResearchWindow page;
    final CityBuilder player;

    ResearchUpgradeListener(ResearchWindow page, CityBuilder player) {
        this.page = page;
        this.player = player;
    }

    @Override
    public void changed(ChangeEvent c, Actor a) {
        // Nothing happens while selectedUnit is still DEFAULT, the value the window holds until a
        // unit card is picked.
        if (page.selectedUnit != UnitType.DEFAULT) {
            String info = Localization.formatString("UPGRADE_PROMPT", Localization.getUnitName(page.selectedUnit));
            ConfirmDialog d = new ConfirmDialog(player, Localization.getGenericString("PROMPT_START_RESEARCH"), page.skin, "popup_info", info);
            d.setListener(new UpgradeConfirmListener(this, d));
            d.show(player.getStage());
        }
    }
}
