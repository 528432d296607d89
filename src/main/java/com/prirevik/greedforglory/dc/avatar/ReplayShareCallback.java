/*
 * Shares a replay in the kingdom chat once the confirm dialog is accepted. The dialog's text and
 * the battle id go out as one chat share message, and the share time is stored in the city state.
 * The optional cost button is then disabled and a confirmation popup is shown; a declined choice
 * does nothing here.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.battlelog.ChatChannel;
import com.prirevik.greedforglory.battlelog.ChatShareMessage;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.ui.popup.ActionCostButton;
import com.prirevik.greedforglory.ui.popup.ConfirmCallback;
import com.prirevik.greedforglory.ui.popup.DiamondUpsaleDialog;
import com.prirevik.greedforglory.ui.popup.ErrorPopup;

final class ReplayShareCallback implements ConfirmCallback {
    final ActionCostButton callback;
    final long battleId;
    final CityBuilder game;
    final DiamondUpsaleDialog nameSource;

    ReplayShareCallback(DiamondUpsaleDialog diamondUpsaleDialog, long battleId, CityBuilder cityBuilder, ActionCostButton actionCostButton) {
        this.nameSource = diamondUpsaleDialog;
        this.battleId = battleId;
        this.game = cityBuilder;
        this.callback = actionCostButton;
    }

    @Override
    public void onChoice(boolean confirmed) {
        if (confirmed) {
            String text = this.nameSource.getText();
            // An empty entry is sent as a single space, so the chat text is never empty.
            if (text.length() == 0) {
                text = " ";
            }
            ChatShareMessage chatShareMessage = new ChatShareMessage();
            chatShareMessage.chat.channel = ChatChannel.KINGDOM;
            chatShareMessage.chat.text = text;
            // Both timestamps convert the wall clock to game time; they are read separately, so
            // they can differ by a few milliseconds.
            chatShareMessage.chat.date.setTime(GameClock.toGameTime(System.currentTimeMillis()));
            chatShareMessage.battleId = this.battleId;
            this.game.getConnection().send(chatShareMessage);
            this.game.getCityState().setLastShareTime(GameClock.toGameTime(System.currentTimeMillis()));
            if (this.callback != null) {
                this.callback.setDisabled(true);
            }
            this.nameSource.close();
            ErrorPopup.show(Localization.getGenericString("REPLAY_SHARED_IN_CHAT"), false);
        }
    }
}
