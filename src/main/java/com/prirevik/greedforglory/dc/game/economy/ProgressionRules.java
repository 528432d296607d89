/*
 * Computes level costs (30 experience at level 1, then 50 per level above that) and adds
 * experience with at most one level-up per call, carrying the remainder. For example, level 1 with
 * 20 experience plus 15 becomes level 2 with 5.
 */
package com.prirevik.greedforglory.dc.game.economy;

import com.prirevik.greedforglory.dc.game.entity.Session;

public abstract class ProgressionRules {

	public static int xpForLevel(int oldLevel) {
		return oldLevel == 1 ? 30 : (oldLevel - 1) * 50;
	}

	public static void addExperience(Session session, int experience) {
		int oldExperience = session.getExp() + experience;
		int oldLevel = session.getLevel();
		int cost = xpForLevel(oldLevel);
		if (oldExperience >= cost) {
			oldLevel++;
			session.setLevel(oldLevel);
			oldExperience -= cost;
		}
		session.setExp(oldExperience);
	}
}
