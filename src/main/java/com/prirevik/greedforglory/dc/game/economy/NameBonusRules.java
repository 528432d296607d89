/*
 * Gives a bonus of 200 to a session whose name is non-null and non-empty, and 0 otherwise.
 */
package com.prirevik.greedforglory.dc.game.economy;

import com.prirevik.greedforglory.dc.game.entity.Session;

public class NameBonusRules {

	public static int baseCount = 3;

	public static int nameBonus(Session session) {
		if (session.getName() != null && session.getName().length() > 0) {
			return 200;
		} else {
			return 0;
		}
	}
}
