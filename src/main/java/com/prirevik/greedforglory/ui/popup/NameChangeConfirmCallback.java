package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.client.GameException;
import com.prirevik.greedforglory.dc.game.event.HolderMessage;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.game.economy.NameBonusRules;
import com.prirevik.greedforglory.dc.game.economy.ResourceSpender;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.battlelog.SetPlayerName;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.errors.ErrorCode;
import com.prirevik.greedforglory.dc.support.errors.ErrorStrings;

class NameChangeConfirmCallback implements ConfirmCallback {
	final NameChangeConfirmListener listener;
	final ConfirmDialog dialog;

	NameChangeConfirmCallback(NameChangeConfirmListener listener, ConfirmDialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onChoice(boolean confirmed) {
		if (confirmed) {
			// Checked after trimming. A short name shows an error and closes only the
			// confirmation, so the name popup stays open for editing.
			if (listener.popup.nameField.getText().length() < NameBonusRules.baseCount) {
				ErrorPopup.showPersistent(
					ErrorStrings.getMessage(Localization.getCurrentLanguage(), ErrorCode.NAME_TOO_SHORT), false);
				dialog.close();
				return;
			}

			try {
				// The gems are spent before the message is sent and the local name is set, so a
				// rename without them goes no further. The GameException is posted to the message
				// bus, and the name popup still closes. A zero cost skips spending.
				if (listener.gemCost > 0) {
					ResourceSpender.spendResource(listener.popup.app.getCityState(),
						ResourceType.DIAMONDS, listener.gemCost, "name change");
				}
				SetPlayerName setPlayerNameMessage = new SetPlayerName();
				setPlayerNameMessage.name = listener.popup.nameField.getText();
				listener.popup.app.getConnection().send(setPlayerNameMessage);
				listener.popup.app.getCityState().setName(setPlayerNameMessage.name);
			} catch (GameException e) {
				MessageBus.post(new HolderMessage(e));
			}
			listener.popup.close();
		}

		// Closed on both answers. Cancelling leaves the name popup open.
		dialog.close();
	}
}
