/*
 * Lets a gold mine, iron quarry or barracks be boosted for a fixed period in exchange for
 * diamonds. canBoost decides eligibility, getBoostDuration picks the period by building type, and
 * boostBuilding checks eligibility, charges the cost through ResourceSpender and records when the
 * boost ends.
 */
package com.prirevik.greedforglory.dc.game.economy;

import com.prirevik.greedforglory.client.GameException;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.entity.Session;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.dc.support.errors.ErrorCode;

import java.util.concurrent.TimeUnit;

public abstract class BuildingBoosts
{
	/**
	 * Six hours, 21,600,000 ms, shared by gold mines and iron quarries.
	 */
	private static final long MINE_BOOST_MS = TimeUnit.MILLISECONDS.convert(6,TimeUnit.HOURS);
	
	/**
	 * Forty-five minutes, 2,700,000 ms.
	 */
	private static final long BARRACKS_BOOST_MS = TimeUnit.MILLISECONDS.convert(45,TimeUnit.MINUTES);
	
	public static boolean canBoost(TimedEntity entity, long timeMs, boolean boostConstruction)
	{
		switch(entity.getType())
		{
			case GOLD_MINE:
			case IRON_QUARRY:
				// Mines below level 5 can never boost; from level 5 up they fall through to the
				// same checks as barracks.
				if(entity.getLevel() < 5)
				{
					return false;
				}
				//INTENTIONAL FALLTHROUGH
			case BARRACKS:
				// Unless boostConstruction is set, a new boost is allowed only once the previous
				// boost has ended before timeMs; in both cases the building must have no upgrade
				// running.
				if (boostConstruction || ( entity.getBoostEndTime() < timeMs ))
				{
					if (entity.getUpgradeEndTime() == 0)
						return true;
				}
				return false;
				
			default:
				return false;
		}
	}
	
	public static long getBoostDuration(TimedEntity entity)
	{
		switch(entity.getType())
		{
			case GOLD_MINE:
			case IRON_QUARRY:
				return MINE_BOOST_MS;
				
			case BARRACKS:
				return BARRACKS_BOOST_MS;
				
			default:
				// Types other than mines and barracks get -1 as their duration.
				return -1;
		}
	}
	
	public static void boostBuilding(TimedEntity entity, Session aSession, long timeMs) throws GameException
	{
		// Passes false, so a building whose current boost is still running is refused.
		if (!canBoost(entity, timeMs, false))
			throw new GameException(ErrorCode.CANT_BOOST_BUILDING);
		
		// The diamond cost comes from the building's yield at its current level, and it is charged
		// before the end time is set. When the spend throws, the boost end time is left unchanged.
		int cost = BuildingStats.getYield(entity.getType(), entity.getLevel());
		ResourceSpender.spendResource(aSession, ResourceType.DIAMONDS, cost, "boost", entity.getType().name());
		entity.setBoostEndTime(getBoostDuration(entity) + timeMs);
	}
}
