/*
 * Reports how long an obstacle removal has left in game time, and completes the removal with a
 * randomly picked diamond reward once it has run out.
 */
package com.prirevik.greedforglory.dc.game.economy;

import com.prirevik.greedforglory.dc.game.entity.Obstacle;
import com.prirevik.greedforglory.dc.game.entity.Session;
import com.prirevik.greedforglory.dc.game.entity.World;
import com.prirevik.greedforglory.dc.support.GameClock;

/**
 * Rules about an entity time remaining
 * 
 */
public abstract class RemainingTimeRules {

	/**
	 * Returns 0 when allowServer is false or no removal is running. disableMessByEcho is passed on
	 * as completeObstacle's throwEvents flag.
	 */
	public static long remainingTime(Obstacle task, World base, Session session, boolean disableMessByEcho, boolean allowServer) {
		if (allowServer) {
			long gameTimeMillis = GameClock.toGameTime(System.currentTimeMillis());
			long endTime = task.getEndTime();
			if (endTime > 0) {
				long remaining = endTime - gameTimeMillis;
				if (remaining <= 0) {
					if (allowServer) {
						ObstacleActions.completeObstacle(task, base, session, gameTimeMillis, disableMessByEcho, -1);
					}
					remaining = 0;
				}
				return remaining;
			}
		}
		return 0l;
	}
}
