/*
 * Static entry points for social actions on another user, each taking the running CityBuilder from
 * Gdx. These actions cover visiting a kingdom, blocking and unblocking, inviting with a cooldown,
 * and opening confirm dialogs for kicking or silencing. The kick and silence dialogs hand their
 * result to KickConfirmListener or SilenceConfirmListener, which send the actual commands.
 */
package com.prirevik.greedforglory.dc.game.economy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.avatar.BaseGameplayScreen;
import com.prirevik.greedforglory.dc.avatar.BaseScreen;
import com.prirevik.greedforglory.dc.avatar.CameraTransitionScreen;
import com.prirevik.greedforglory.dc.avatar.ReplayResultListener;
import com.prirevik.greedforglory.dc.avatar.VisitVillageScreen;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.game.event.TimeMessage;
import com.prirevik.greedforglory.battlelog.BlockUser;
import com.prirevik.greedforglory.battlelog.BuildingUpdateHandlerMessage;
import com.prirevik.greedforglory.battlelog.KingdomLeaveRequest;
import com.prirevik.greedforglory.battlelog.UnblockUser;
import com.prirevik.greedforglory.battlelog.VisitVillageMessage;
import com.prirevik.greedforglory.ui.popup.ConfirmDialog;
import com.prirevik.greedforglory.ui.popup.ErrorPopup;
import com.prirevik.greedforglory.ui.popup.TextInputDialog;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.Localization;

import java.util.concurrent.TimeUnit;

public class SocialActions
{
	/**
	 * Three minutes, or 180,000 ms, between invites.
	 */
	private static final long INVITE_COOLDOWN_MS = TimeUnit.MILLISECONDS.convert((long) 3,TimeUnit.MINUTES);
	
	/**
	 * The building-update handler is attached before the message is sent, so the reply is caught.
	 * The game screen is prepared for battle before the visit screen is built from its world.
	 */
	public static void enterKingdom(long userId)
	{
		CityBuilder app = (CityBuilder) Gdx.app.getApplicationListener();
		VisitVillageMessage visitMsg = new VisitVillageMessage();
		visitMsg.visitUserId = userId;
		visitMsg.addHandler(BuildingUpdateHandlerMessage.class, new ReplayResultListener(app, true));
		app.getConnection().send(visitMsg);
		app.getGameScreen().prepareForBattle();
		VisitVillageScreen newScreen = new VisitVillageScreen(app, app.getGameScreen().getWorld());
		// The camera transition is instant when the current screen is a BaseGameplayScreen. The
		// current screen must be a BaseScreen, because of the cast.
		boolean instant = app.getScreen() instanceof BaseGameplayScreen;
		app.pushScreen(new CameraTransitionScreen(app, (BaseScreen)app.getScreen(), newScreen, true, instant), true);
	}
	
	public static void banMember(long targetUserId)
	{
		CityBuilder app = (CityBuilder) Gdx.app.getApplicationListener();
		// The local snapshot is updated before the block command goes out, with 0 stored as the
		// value. A TimeMessage carrying the target id is then posted.
		app.getGuildSnapshot().blockedUsers.put(targetUserId, 0);
		BlockUser blockCommand = new BlockUser();
		blockCommand.userId = targetUserId;
		app.getConnection().send(blockCommand);
		MessageBus.post(new TimeMessage(targetUserId));
	}
	
	public static void unbanMember(long targetUserId)
	{
		CityBuilder app = (CityBuilder) Gdx.app.getApplicationListener();
		// The entry is removed locally and an UnblockUser command is sent. No bus message is
		// posted here, unlike banMember.
		app.getGuildSnapshot().blockedUsers.remove(targetUserId);
		UnblockUser unblockCommand = new UnblockUser();
		unblockCommand.userId = targetUserId;
		app.getConnection().send(unblockCommand);
	}
	
	public static boolean inviteMember(long targetUserId)
	{
		CityBuilder app = (CityBuilder) Gdx.app.getApplicationListener();
		// Cooldown check in game time. For example, with a last invite at 1,000,000 and now at
		// 1,100,000, the sum 1,180,000 is greater than now, so the invite is refused with a popup.
		if(app.getGuildSnapshot().lastInviteTime + INVITE_COOLDOWN_MS > GameClock.toGameTime(System.currentTimeMillis()))
		{
			ErrorPopup.showPersistent(Localization.getGenericString("INVITE_TOO_FAST"), false);
		}
		else
		{
			// Sends a KingdomLeaveRequest carrying the target id as the invite command.
			KingdomLeaveRequest inviteCommand = new KingdomLeaveRequest();
			inviteCommand.userId = targetUserId;
			app.getConnection().send(inviteCommand);
			// The timestamp is only refreshed when a command is actually sent, so refused attempts
			// do not extend the cooldown.
			app.getGuildSnapshot().lastInviteTime = GameClock.toGameTime(System.currentTimeMillis());
		}
		// The result is true whether the invite was sent or refused.
		return true;
	}
	
	public static void confirmKick(Skin skin, long targetUserId)
	{
		CityBuilder app = (CityBuilder)Gdx.app.getApplicationListener();
		ConfirmDialog dialog = new ConfirmDialog(app, Localization.getGenericString("KICK_FROM_KINGDOM_CONFIRM_TITLE"), skin, "popup_info", Localization.getGenericString("KICK_FROM_KINGDOM_CONFIRM_DESC"));
	    // The listener gets the dialog itself, so that it can close it after the choice.
	    dialog.setListener(new KickConfirmListener(targetUserId, app, dialog));
	    dialog.show(app.getStage());
	}
	
	public static void confirmSilence(Skin skin, long targetUserId)
	{
		CityBuilder app = (CityBuilder)Gdx.app.getApplicationListener();
		// The input is prefilled with "5". SilenceConfirmListener parses it as an integer.
		TextInputDialog dialog = new TextInputDialog(app, "Chat Silence", skin, "popup_info", "Duration? -1 = permanent, 0 = un-silence, 1 = 1 minute, etc.", "5");
		dialog.setHandler(new SilenceConfirmListener(dialog, targetUserId, app));
		dialog.show(app.getStage());
	}
}
