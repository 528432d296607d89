package com.prirevik.greedforglory.dc.game.economy;

import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.client.GameException;
import com.prirevik.greedforglory.dc.game.ActionQueue;
import com.prirevik.greedforglory.dc.game.entity.Session;
import com.prirevik.greedforglory.dc.game.event.HolderMessage;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.errors.ErrorCode;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Handles gameplay logic pertaining to buying and applying shields.
 */
public abstract class ShieldShop {

	/**
	 * The durations, cooldowns and costs cover only the three BUY_*_SHIELD actions. Looking up any
	 * other ActionType gives null, and unboxing that throws NullPointerException. Each cooldown is
	 * five times its duration: 1 day gives 5 days, 7 days gives 35.
	 */
	private static final Map<ActionType, Long> shieldDurations = new EnumMap<ActionType, Long>(ActionType.class);
	private static final Map<ActionType, Long> shieldCooldowns = new EnumMap<ActionType, Long>(ActionType.class);
	private static final Map<ActionType, Integer> shieldCosts = new EnumMap<ActionType, Integer>(ActionType.class);
	static {
		shieldDurations.put(ActionType.BUY_ONE_DAY_SHIELD, TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS));
		shieldDurations.put(ActionType.BUY_TWO_DAY_SHIELD, TimeUnit.MILLISECONDS.convert(2, TimeUnit.DAYS));
		shieldDurations.put(ActionType.BUY_ONE_WEEK_SHIELD, TimeUnit.MILLISECONDS.convert(7, TimeUnit.DAYS));

		shieldCooldowns.put(ActionType.BUY_ONE_DAY_SHIELD, TimeUnit.MILLISECONDS.convert(5, TimeUnit.DAYS));
		shieldCooldowns.put(ActionType.BUY_TWO_DAY_SHIELD, TimeUnit.MILLISECONDS.convert(10, TimeUnit.DAYS));
		shieldCooldowns.put(ActionType.BUY_ONE_WEEK_SHIELD, TimeUnit.MILLISECONDS.convert(35, TimeUnit.DAYS));

		shieldCosts.put(ActionType.BUY_ONE_DAY_SHIELD, 100);
		shieldCosts.put(ActionType.BUY_TWO_DAY_SHIELD, 150);
		shieldCosts.put(ActionType.BUY_ONE_WEEK_SHIELD, 250);
	}

	public static int getShieldCost(ActionType whichShield) {
		return shieldCosts.get(whichShield);
	}

	/**
	 * The cooldown is counted from the last purchase of this same shield type only. Buying one
	 * type does not delay the others.
	 */
	public static boolean isCooldownOver(ActionType whichShield, Session session) {
		return GameClock.toGameTime(System.currentTimeMillis()) > (session.getActionTime(whichShield) + shieldCooldowns.get(whichShield));
	}

	/**
	 * Attempt to purchase a shield; begins an action which charges the diamond cost and activates the shield.
	 * @param whichShield The type of shield.
	 * @param session The player's session.
	 */
	public static void purchaseShield(ActionType whichShield, Session session) {
		try {
			ActionQueue.beginAction(whichShield, session.getId(), null, null);
			applyShield(session, whichShield, ActionQueue.getCurrentActionTime());
			ActionQueue.endAction();
		} catch (final GameException ge) {
			ActionQueue.cancelAction();
			MessageBus.post(new HolderMessage(ge));
		}
	}

	/**
	 * Apply a shield based on the provided action.
	 * @param session The session.
	 * @param whichShield The type of shield.
	 * @param currTime The timestamp on which to activate the shield.
	 * @throws GameException If the purchase cannot be performed.
	 */
	public static void applyShield(Session session, ActionType whichShield, long currTime) throws GameException {

		// All checks run before the charge, so a rejected purchase costs nothing.
		if (currTime < session.getActionTime(whichShield) + shieldCooldowns.get(whichShield)) {
			throw new GameException(ErrorCode.SHIELD_ON_COOLDOWN);
		}

		int diamondCost = shieldCosts.get(whichShield);

		// Charge diamonds. This may throw an exception
		ResourceSpender.spendResource(session, ResourceType.DIAMONDS, diamondCost, new String[] {"purchase shield", whichShield.name()});

		// Session state changes only after spendResource succeeds. A failed charge leaves the
		// shield end and the purchase time untouched.
		long shieldEnd = session.getShieldEndTime();

		// A shield end of 0 or one already past means no active shield, so the new one starts at currTime. Otherwise the
		// duration is added to the stored end: an end at day 3 plus a 2-day shield becomes day 5.
		if (shieldEnd <= currTime) {
			shieldEnd = currTime + shieldDurations.get(whichShield);
		} else {
			shieldEnd += shieldDurations.get(whichShield);
		}

		session.setShieldEndTime(shieldEnd);
		session.setActionTime(whichShield, currTime);
	}

	/**
	 * @return The cooldown on this shield purchase, in ms.
	 */
	public static long getShieldCooldown(ActionType whichShield) {
		return shieldCooldowns.get(whichShield);
	}
}
