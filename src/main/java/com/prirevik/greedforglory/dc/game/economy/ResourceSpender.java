/*
 * Deducts diamonds, gold or iron from a session after checking that the balance covers the amount.
 * If it does not, it throws a GameException and leaves the session untouched. The error carries
 * either the exact shortfall or -1, depending on the caller's flag.
 */
package com.prirevik.greedforglory.dc.game.economy;

import com.prirevik.greedforglory.client.GameException;
import com.prirevik.greedforglory.dc.game.entity.Session;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.dc.support.errors.ErrorCode;

public abstract class ResourceSpender
{
	/**
	 * Short form that always reports the exact shortfall.
	 */
	public static void spendResource(Session aSession, ResourceType type, int amount, String... tags) throws GameException
	{
		spendResource(aSession, type, amount, true, tags);
	}

	/**
	 * Each case reads the balance, throws before any setter runs if amount exceeds it, and
	 * otherwise writes balance minus amount with the tags. For example, with 30 diamonds and a
	 * cost of 50, reporting gives a shortfall of 20, and without reporting it gives -1. An amount
	 * equal to the balance leaves 0.
	 */
	public static void spendResource(Session aSession, ResourceType type, int amount, boolean reportShortfall, String... tags) throws GameException
	{
		int cur = 0;
		switch (type)
		{
			case DIAMONDS:
				cur = aSession.getDiamonds();
				if (amount > cur)
				{
					if (reportShortfall)
					{
						throw new GameException(ErrorCode.NOT_ENOUGH_DIAMONDS, amount - cur);
					}
					else
					{
						throw new GameException(ErrorCode.NOT_ENOUGH_DIAMONDS, -1);
					}
				}
				aSession.setDiamonds(cur - amount, tags);
				break;

			case GOLD:
				cur = aSession.getGold();
				if (amount > cur)
				{
					if (reportShortfall)
					{
						throw new GameException(ErrorCode.NOT_ENOUGH_GOLD, amount - cur);
					}
					else
					{
						throw new GameException(ErrorCode.NOT_ENOUGH_GOLD, -1);
					}
				}
				aSession.setGold(cur - amount, tags);
				break;

			case IRON:
				cur = aSession.getIron();
				if (amount > cur)
				{
					if (reportShortfall)
					{
						throw new GameException(ErrorCode.NOT_ENOUGH_IRON, amount - cur);
					}
					else
					{
						throw new GameException(ErrorCode.NOT_ENOUGH_IRON, -1);
					}
				}
				aSession.setIron(cur - amount, tags);
				break;

			// Resource types without a case are neither checked nor deducted, and no error is
			// raised.
			default:
				break;
		}
	}
}
