package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.battlelog.ViewBattleMessage;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.avatar.BaseScreen;
import com.prirevik.greedforglory.dc.avatar.CameraTransitionScreen;
import com.prirevik.greedforglory.dc.avatar.ReplayScreen;

/**
 * A shared replay in the chat is watched: the panel closes, the battle is asked for and the replay
 * screen is pushed, as from the battle log.
 */
class ReplayHandler implements ReplayListener {
    final ChatPanel panel;

    ReplayHandler(ChatPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onReplaySelected(ReplayBubble bubble) {
        CityBuilder game = panel.game;
        panel.closePanel(true);
        ViewBattleMessage message = new ViewBattleMessage();
        message.battleId = bubble.getMessage().battleId;
        game.getConnection().send(message);
        game.getGameScreen().prepareForBattle();
        game.pushScreen(new CameraTransitionScreen(game, (BaseScreen) game.getScreen(), new ReplayScreen(game), true), true);
    }
}
