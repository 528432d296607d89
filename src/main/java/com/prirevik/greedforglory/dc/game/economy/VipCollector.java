package com.prirevik.greedforglory.dc.game.economy;

import com.prirevik.greedforglory.dc.game.entity.Session2;
import com.prirevik.greedforglory.dc.game.event.CountMessage;
import com.prirevik.greedforglory.dc.game.event.MessageBus;

import java.util.concurrent.TimeUnit;

/**
 * Collectable and collected amounts follow the same rules: 30 diamonds on the first collection,
 * then 30 per whole day elapsed.
 */
public abstract class VipCollector {
	
	/**
	 * Returns the amount of VIP diamonds currently available to collect.
	 */
	public static int getCollectableVip(Session2 session, long currentTime) {
		if (session.getVipEndTime() <= 0l && !session.hasPermanentVip()) return 0;
		
		if (session.getLastVipCollectionTime() == 0l) {
			// First collection after becoming VIP
			return 30;
		} else if (session.getLastVipCollectionTime() >= session.getVipEndTime() && !session.hasPermanentVip()) {
			return 0;
		}
		
		long endTime = 0l;
		if (!session.hasPermanentVip()) {
			endTime = Math.min(currentTime, session.getVipEndTime());
		} else {
			endTime = currentTime;
		}

		long difference = endTime - session.getLastVipCollectionTime();
		// The conversion truncates, so a partial day pays nothing. For example, 47 hours gives 1
		// day, which is 30 diamonds.
		int days = (int) TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
		return days * 30;
	}
	
	public static boolean hasCollectableVip(Session2 session, long currentTime) {
		return getCollectableVip(session, currentTime) > 0;
	}
	
	/**
	 * Collects VIP diamonds for the player
	 */
	public static void collectVip(Session2 session, long currentTime) {
		if (session.getVipEndTime() <= 0l && !session.hasPermanentVip()) return;
		
		int toCollect = 0;
		long endTime = 0l;
		if (session.getLastVipCollectionTime() == 0l) {
			toCollect = 30;
			session.setDiamonds(session.getDiamonds() + toCollect, "vip collection");
			MessageBus.post(new CountMessage(toCollect));
			session.setLastVipCollectionTime(currentTime);
			return;
		} else if (session.getLastVipCollectionTime() >= session.getVipEndTime() && !session.hasPermanentVip()) {
			return;
		}
		
		if (!session.hasPermanentVip()) {
			endTime = Math.min(currentTime, session.getVipEndTime());
		} else {
			endTime = currentTime;
		}

		long difference = endTime - session.getLastVipCollectionTime();
		int days = (int) TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
		toCollect = days * 30;
		if (toCollect > 0) {
			session.setDiamonds(session.getDiamonds() + toCollect, "vip collection");
			MessageBus.post(new CountMessage(toCollect));
			// Once collection reaches the VIP end time, the timestamp returns to zero, which is
			// the first-collection state checked above.
			if (endTime == session.getVipEndTime()) {
				session.setLastVipCollectionTime(0l);
			} else {
				// The timestamp advances by whole days only, so any partial day keeps accruing.
				// For example, after 47 hours it moves forward 24 hours and 23 hours stay counted.
				session.setLastVipCollectionTime(session.getLastVipCollectionTime() + TimeUnit.MILLISECONDS.convert(days, TimeUnit.DAYS));
			}
		}
	}
}
