/*
 * Reacts to the create-or-save button on the kingdom form. It checks the name length, then packs
 * the screen's name and description text, the flag number and the static minGlory and privacy into
 * an EditKingdom or CreateKingdom message. It sends that message over the game connection. When
 * creating a kingdom, KingdomUtils charges the city first; if that charge throws a GameException,
 * the error is posted to the MessageBus and nothing is sent.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.client.GameException;
import com.prirevik.greedforglory.dc.game.economy.KingdomUtils;
import com.prirevik.greedforglory.dc.game.event.HolderMessage;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.battlelog.BattleSide;
import com.prirevik.greedforglory.battlelog.CreateKingdom;
import com.prirevik.greedforglory.battlelog.EditKingdom;
import com.prirevik.greedforglory.ui.popup.ErrorPopup;
import com.prirevik.greedforglory.dc.support.Localization;

class CreateKingdomListener extends ChangeListener {
    final KingdomCreateScreen screen;

    CreateKingdomListener(final KingdomCreateScreen kingdomCreateScreen) {
        this.screen = kingdomCreateScreen;
    }

    public void changed(final ChangeEvent event, final Actor actor) {
        // The name must be 3 to 20 characters inclusive. The default single-space name has length
        // 1, so it fails and shows the error popup.
        if (this.screen.nameLabel.getText().length() >= 3 && this.screen.nameLabel.getText().length() <= 20) {
            final BattleSide side = new BattleSide();
            // The flag travels as a BattleSide whose name is the flag number as text, for example
            // flag 7 becomes "7". KingdomCreateScreen parses it back with Integer.parseInt.
            side.name = Integer.toString(this.screen.flagIndex);
            if (this.screen.editing) {
                // The edit message carries no name, only description, flag, glory and privacy.
                // Afterwards the view of the city's current kingdom is pushed.
                final EditKingdom editMessage = new EditKingdom();
                editMessage.description = this.screen.descriptionLabel.getText().toString();
                editMessage.flag = side;
                editMessage.minGlory = KingdomCreateScreen.minGlory;
                editMessage.privacy = KingdomCreateScreen.privacy;
                this.screen.game.getConnection().send(editMessage);
                final KingdomViewScreen view = new KingdomViewScreen(this.screen.game, this.screen.game.getCityState().getKingdom());
                this.screen.game.pushScreen(view, true);
            } else {
                try {
                    // Charging comes before the message is built, so a failed charge returns early
                    // and no CreateKingdom is sent.
                    KingdomUtils.chargeKingdomCreation(this.screen.game.getCityState());
                } catch (GameException exception) {
                    MessageBus.post(new HolderMessage(exception));
                    return;
                }
                final CreateKingdom createMessage = new CreateKingdom();
                createMessage.description = this.screen.descriptionLabel.getText().toString();
                createMessage.name = this.screen.nameLabel.getText().toString();
                createMessage.flag = side;
                createMessage.minGlory = KingdomCreateScreen.minGlory;
                createMessage.privacy = KingdomCreateScreen.privacy;
                this.screen.game.getConnection().send(createMessage);
                this.screen.game.returnToGameScreen();
            }
        } else {
            ErrorPopup.showPersistent(Localization.getGenericString("ERROR_KINGDOM_NAME_LENGTH"), false);
        }
    }
}
