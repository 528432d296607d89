/*
 * Confirm callback for the chat-silence text dialog. On confirmation it parses the typed duration,
 * sends a ChatSilence command for the target user and shows a notice. The dialog is closed
 * whatever happens.
 */
package com.prirevik.greedforglory.dc.game.economy;

import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.battlelog.ChatSilence;
import com.prirevik.greedforglory.ui.popup.ConfirmCallback;
import com.prirevik.greedforglory.ui.popup.ErrorPopup;
import com.prirevik.greedforglory.ui.popup.TextInputDialog;

final class SilenceConfirmListener implements ConfirmCallback
{
	final TextInputDialog dialog;
	final long targetId;
	final CityBuilder app;

	SilenceConfirmListener(TextInputDialog dialog, long targetId, CityBuilder app)
	{
		this.dialog = dialog;
		this.targetId = targetId;
		this.app = app;
	}

	@Override
	public void onChoice(boolean confirmed)
	{
		if (confirmed)
		{
			try
			{
				// The number is sent exactly as typed, with no range check. The prompt in
				// confirmSilence describes -1 as permanent and 0 as un-silence.
				int duration = Integer.parseInt(dialog.getText());
				ChatSilence silenceCommand = new ChatSilence();
				silenceCommand.userId = targetId;
				silenceCommand.duration = duration;
				app.getConnection().send(silenceCommand);
				// The notice appears only once the command has been sent. Unparseable input skips
				// both the send and the notice.
				ErrorPopup.show(targetId + " chat silenced for: " + duration, false);
			}
			catch (NumberFormatException e)
			{
				// Non-numeric input is ignored
			}
		}
		// This runs after the try block, so the dialog closes on cancel, on bad input and on
		// success.
		dialog.close();
	}
}
