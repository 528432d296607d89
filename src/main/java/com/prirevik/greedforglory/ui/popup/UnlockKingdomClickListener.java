package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.dc.avatar.JoinKingdomScreen;
import com.prirevik.greedforglory.dc.avatar.UnlockKingdomScreen;
import com.prirevik.greedforglory.dc.game.economy.KingdomUtils;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

/**
 * The button on the kingdom tab's lock screen: with the castle still unowned it leads to
 * unlocking kingdoms, otherwise to joining one, as its label says.
 */
class UnlockKingdomClickListener extends ChangeListener {
    final ChatPanel panel;

    UnlockKingdomClickListener(ChatPanel panel) {
        this.panel = panel;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        panel.closePanel(true);
        TimedEntity castle = KingdomUtils.findCastle(panel.game.getGameScreen().getWorld());
        if (castle == null || castle.getLevel() == 0) {
            panel.game.pushScreen(new UnlockKingdomScreen(panel.game), true);
        } else {
            panel.game.pushScreen(new JoinKingdomScreen(panel.game), true);
        }
    }
}
