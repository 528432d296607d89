package com.prirevik.greedforglory.dc.game.economy;

import com.prirevik.greedforglory.dc.game.entity.Session;
import com.prirevik.greedforglory.dc.support.GameClock;

public class RefillTimer {

	public static long getRemainingTime(Session session) {
		// Sharing becomes available 30 minutes after the last share
		return Math.max(0, session.getLastShareTime() + 1800000L - GameClock.toGameTime(System.currentTimeMillis()));
	}

	public static boolean isReady(Session session) {
		// Both conditions must hold: the 30-minute wait has passed and the player is in a kingdom,
		// whose chat the replay is shared to.
		return getRemainingTime(session) <= 0 && session.getKingdom() > 0;
	}
}
