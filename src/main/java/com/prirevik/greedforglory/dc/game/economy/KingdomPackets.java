package com.prirevik.greedforglory.dc.game.economy;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.AcceptKingdomMember;
import com.prirevik.greedforglory.battlelog.CloseInboxMessage;
import com.prirevik.greedforglory.battlelog.JoinKingdom;
import com.prirevik.greedforglory.battlelog.KingdomLeaveRequest;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.ui.popup.ErrorPopup;

/**
 * Networking packets for kingdom moves.
 */
public class KingdomPackets {

	/**
	 * Sends a join-kingdom message accepting the invite.
	 */
	public static void sendKingdomSwitchOn(long kingdomId, long playerId) {
		// The popup appears before the message is sent and whatever the server replies.
		ErrorPopup.show(Localization.getGenericString("SWITCH_KINGDOM_NOTIF"), false);

		// send message to server
		CityBuilder game = (CityBuilder) Gdx.app.getApplicationListener();
		JoinKingdom mes = new JoinKingdom();
		mes.kingdomId = playerId;
		// True marks acceptance; sendKingdomSwitchOff sends the same message type with false.
		mes.isInviteAccept = true;
		game.getConnection().send(mes);
	}

	/**
	 * Asks for the player to join the kingdom.
	 */
	public static void sendKingdomRequest(long emailId, long kingdomId) {
        // send network message requesting
	    CityBuilder game = (CityBuilder) Gdx.app.getApplicationListener();
	    // Only the member id field is filled; the server is told nothing else.
	    AcceptKingdomMember accept = new AcceptKingdomMember();
	    accept.memberId = kingdomId;
	    game.getConnection().send(accept);
	}

	/**
	 * Asks the server to invite the player emailId2 into this player's kingdom.
	 */
	public static void sendKingdomLeave(long id, long emailId2) {
		// send message to server
        CityBuilder game = (CityBuilder) Gdx.app.getApplicationListener();
        KingdomLeaveRequest kickMember = new KingdomLeaveRequest();
        kickMember.userId = emailId2;
        game.getConnection().send(kickMember);
	}

	public static void sendKingdomAbandon(long emailId) {
        // send message to server
        CityBuilder game = (CityBuilder) Gdx.app.getApplicationListener();
        // The message id passed in is the only field set.
        CloseInboxMessage accept = new CloseInboxMessage();
        accept.messageId = emailId;
        game.getConnection().send(accept);
	}
}
