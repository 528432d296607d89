/*
 * Builds an invite URL by appending the code to a path chosen per InviteType; DIRECT and any other
 * value take the last path.
 */
package com.prirevik.greedforglory.dc.game.economy;

public class InviteLinks {

	public static String buildLink(InviteType method, String inviteCode) {
		switch (method) {
		case EMAIL:
			return "http://invite.example/e/" + inviteCode;
		case SMS:
			return "http://invite.example/t/" + inviteCode;
		default:
			return "http://invite.example/r/" + inviteCode;
		}
	}

}
