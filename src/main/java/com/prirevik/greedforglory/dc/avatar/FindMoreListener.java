package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.battlelog.BuildingUpdateHandlerMessage;
import com.prirevik.greedforglory.battlelog.FindMatches;

/**
 * "Find more" on the crossroads: the shown cards are dropped and the next matches are asked for,
 * leaving out the ones already seen. The loading view stays up until showRewards.
 */
class FindMoreListener extends ChangeListener {
    final CrossroadsScreen screen;
    final Label costLabel;
    final Button button;

    FindMoreListener(CrossroadsScreen screen, Label costLabel, Button button) {
        this.screen = screen;
        this.costLabel = costLabel;
        this.button = button;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (button.isDisabled()) {
            return;
        }
        CrossroadsScreen.clearRecent(false);
        FindMatches matches = new FindMatches();
        matches.ids.addAll(CrossroadsScreen.recentIds);
        CrossroadsScreen.recentIds.clear();
        matches.addHandler(BuildingUpdateHandlerMessage.class, new ReplayResultListener(screen.game, true));
        screen.game.getConnection().send(matches);
        screen.audioSettings.playSound("sound/OffToAttack.ogg");
        screen.rootTable.setVisible(false);
        screen.loadingTable.setVisible(true);
    }
}
