/*
 * Confirm callback for kicking a member. It holds the target id, the application and the dialog
 * that raised it, so that on confirmation it can send the kick command, update the kingdom screen
 * and close that same dialog.
 */
package com.prirevik.greedforglory.dc.game.economy;

import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.avatar.KingdomViewScreen;
import com.prirevik.greedforglory.battlelog.KickFromKingdom;
import com.prirevik.greedforglory.ui.popup.ConfirmCallback;
import com.prirevik.greedforglory.ui.popup.ConfirmDialog;

final class KickConfirmListener implements ConfirmCallback
{
	final long targetId;
	final CityBuilder app;
	/**
	 * This is the dialog the listener is attached to. confirmKick passes it in so that onChoice
	 * can close it.
	 */
	final ConfirmDialog dialog;

	KickConfirmListener(long targetId, CityBuilder app, ConfirmDialog dialog)
	{
		this.targetId = targetId;
		this.app = app;
		this.dialog = dialog;
	}

	/**
	 * The kick is sent, and shown on the kingdom screen, only on confirmation; the dialog closes
	 * either way.
	 */
	@Override
	public void onChoice(boolean confirmed)
	{
		if(confirmed)
		{
			KickFromKingdom kickCommand = new KickFromKingdom();
			kickCommand.userToKick = targetId;
			app.getConnection().send(kickCommand);
			// The kick is only marked locally when the screen in front is a KingdomViewScreen. On
			// any other screen, only the server command is sent.
			if(app.getScreen() instanceof KingdomViewScreen)
			{
				((KingdomViewScreen) app.getScreen()).markKicked(targetId);
			}
		}
		dialog.close();
	}
}
