/*
 * Pays out VIP diamonds at 30 for each whole day elapsed since the stored COLLECT_VIP_DIAMONDS
 * action time, or a flat 30 when that time is zero. getCollectableVip only reports the amount, and
 * collectVip repeats the same checks before crediting diamonds, posting a CountMessage and moving
 * the stored time. When the session is not active, accrual stops at getWarCooldown.
 */
package com.prirevik.greedforglory.dc.game.economy;

import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.dc.game.entity.Session;
import com.prirevik.greedforglory.dc.game.event.CountMessage;
import com.prirevik.greedforglory.dc.game.event.MessageBus;

import java.util.concurrent.TimeUnit;

public abstract class VipCollector {
	
	/**
	 * Returns the amount of VIP diamonds currently available to collect.
	 */
	public static int getCollectableVip(Session session, long currentTime) {
		// Nothing accrues for an inactive session whose war cooldown is zero or negative.
		if (session.getWarCooldown() <= 0l && !session.isActive()) return 0;
		
		if (session.getActionTime(ActionType.COLLECT_VIP_DIAMONDS) == 0l) {
			// First collection after becoming VIP
			return 30;
		} else if (session.getActionTime(ActionType.COLLECT_VIP_DIAMONDS) >= session.getWarCooldown() && !session.isActive()) {
			return 0;
		}
		
		long endTime = 0l;
		if (!session.isActive()) {
			endTime = Math.min(currentTime, session.getWarCooldown());
		} else {
			endTime = currentTime;
		}

		long difference = endTime - session.getActionTime(ActionType.COLLECT_VIP_DIAMONDS);
		// DAYS.convert truncates, so 47 hours gives 1 day and 30 diamonds, and anything under 24
		// hours gives 0.
		int days = (int) TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
		return days * 30;
	}
	
	public static boolean hasCollectableVip(Session session, long currentTime) {
		return getCollectableVip(session, currentTime) > 0;
	}
	
	/**
	 * Collects VIP diamonds for the player
	 */
	public static void collectVip(Session session, long currentTime) {
		if (session.getWarCooldown() <= 0l && !session.isActive()) return;
		
		int toCollect = 0;
		long endTime = 0l;
		if (session.getActionTime(ActionType.COLLECT_VIP_DIAMONDS) == 0l) {
			toCollect = 30;
			session.setDiamonds(session.getDiamonds() + toCollect, "vip collection");
			MessageBus.post(new CountMessage(toCollect));
			session.setActionTime(ActionType.COLLECT_VIP_DIAMONDS, currentTime);
			return;
		} else if (session.getActionTime(ActionType.COLLECT_VIP_DIAMONDS) >= session.getWarCooldown() && !session.isActive()) {
			return;
		}
		
		if (!session.isActive()) {
			endTime = Math.min(currentTime, session.getWarCooldown());
		} else {
			endTime = currentTime;
		}

		long difference = endTime - session.getActionTime(ActionType.COLLECT_VIP_DIAMONDS);
		int days = (int) TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
		toCollect = days * 30;
		if (toCollect > 0) {
			session.setDiamonds(session.getDiamonds() + toCollect, "vip collection");
			MessageBus.post(new CountMessage(toCollect));
			// Once accrual has reached the war cooldown time, the stored action time is reset to
			// zero.
			if (endTime == session.getWarCooldown()) {
				session.setActionTime(ActionType.COLLECT_VIP_DIAMONDS, 0l);
			} else {
				// The stamp advances by whole days only, so a partial day carries over: after 47
				// hours, it moves 24 hours and 23 hours remain counted.
				session.setActionTime(ActionType.COLLECT_VIP_DIAMONDS, session.getActionTime(ActionType.COLLECT_VIP_DIAMONDS) + TimeUnit.MILLISECONDS.convert(days, TimeUnit.DAYS));
			}
		}
	}
}
