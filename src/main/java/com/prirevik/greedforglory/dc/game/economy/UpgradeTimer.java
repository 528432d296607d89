package com.prirevik.greedforglory.dc.game.economy;

import com.prirevik.greedforglory.dc.game.entity.Session;
import com.prirevik.greedforglory.dc.support.GameClock;

public class UpgradeTimer {

	public static long getUpgradeRemaining(Session session) {
		// 30 minutes after the last skirmish started
		return Math.max(0, session.getLastAttackTime() + 1800000L - GameClock.toGameTime(System.currentTimeMillis()));
	}

	public static int getUpgradeSpeedupCost(Session session) {
		// One diamond per three minutes remaining, rounded up
		return (int) Math.max(0, Math.ceil(getUpgradeRemaining(session) * 5.5555556e-06F));
	}

}
