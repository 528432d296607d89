package com.prirevik.greedforglory.dc.game.economy;

import com.prirevik.greedforglory.client.GameException;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.game.entity.Obstacle;
import com.prirevik.greedforglory.dc.game.entity.Session;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.World;
import com.prirevik.greedforglory.dc.support.GameClock;

import java.util.concurrent.TimeUnit;

public abstract class ConstructionTimer {

	/**
	 * Thresholds in seconds are 60, 3600, 86400 and 604800. They pair by index with DIAMOND_TIERS.
	 */
	private static final long[] TIME_THRESHOLDS = {
		TimeUnit.SECONDS.convert(1, TimeUnit.MINUTES),
		TimeUnit.SECONDS.convert(1, TimeUnit.HOURS),
		TimeUnit.SECONDS.convert(1, TimeUnit.DAYS),
		TimeUnit.SECONDS.convert(7, TimeUnit.DAYS),
	};

	private static final int[] DIAMOND_TIERS = {
		1,
		20,
		260,
		1000
	};

	/**
	 * Returns how many milliseconds from now until the building's construction
	 * is completed. A return value of zero means that the construction is
	 * complete, so the building is ready.
	 */
	public static long getRemainingConstructionTime(TimedEntity entity, World world, Session session, boolean runEvent, boolean collect) throws GameException {
		// A build end time takes precedence over an upgrade end time, which takes precedence over
		// per-type timers.
		long result = 0;
		long now = GameClock.toGameTime(System.currentTimeMillis());

		long endTime = entity.getBuildEndTime();
		if (endTime > 0) {
			// This building is being built - check when it will be done
			long remaining = endTime - now;
			if (remaining > 0) {
				result = remaining;
			} else {
				// The building is finished
				if (collect) {
					// Only when collect is set does a finished timer also complete the build.
					// Otherwise it just reports zero.
					BuildingActions.finishBuildingFromTimer(entity, session, runEvent);
				}
				result = 0;
			}

		} else {
			// This is not being built, so check for an upgrade
			endTime = entity.getUpgradeEndTime();

			if (endTime > 0) {
				long remaining = endTime - now;
				if (remaining > 0) {
					result = remaining;
				} else {
					if (collect) {
						BuildingUpgrades.completeUpgrade(entity, world, session, now, runEvent);
					}
					result = 0;
				}
			} else {
				// This building is not being upgraded, either. See if this is a
				// barracks that is training
				switch (entity.getType()) {
					case BARRACKS: {
						if (collect) {
							// The barracks result comes entirely from BarracksTraining.
							return BarracksTraining.getTimeRemaining(entity, world, session, now, runEvent, collect);
						}
						break;
					}

					case TRAINING_GROUNDS: {
						if (collect) {
							// Check if we're currently researching
							endTime = world.getResearchEndTime();
							if (endTime > 0) {
								result = endTime - now;
								if (result <= 0) {
									if (collect) {
										UnitType currentResearch = world.getFaction();
										// Research of any unit type other than DEFAULT completes
										// unit research. Otherwise it is treated as trap research.
										if (currentResearch != null && currentResearch != UnitType.DEFAULT) {
											UnitResearch.completeUnitResearch(entity, world, now, runEvent);
										} else {
											TrapOps.completeTrapResearch(entity, world, now, runEvent);
										}
									}
									result = 0;
								}
								return result;
							}
						}
						result = 0;
						break;
					}
				
					
					case KINGDOM_CASTLE: {
						if (collect) {
							// Check if the wait before the next troop request is running
							endTime = world.getLastEventTime();
							if (endTime > 0) {
								long rem = endTime - now;
								if (rem <= 0) {
									rem = 0;
								}
								return rem;
							}
						}
						result = 0;
						break;
					}
					default: {
						result = 0;
						break;
					}
				}
			}
		}

		return result;
	}

	public static long getTimeDifference(long endTime, long currentTime) {
		return endTime - currentTime;
	}

	/**
	 * Converts a time to the diamond cost of skipping it
	 */
	public static int getDiamondCostForTime(long msTime) {
		int tier = 0;
		// Truncates to whole seconds, so under 1000 ms costs nothing.
		long time = TimeUnit.SECONDS.convert(msTime, TimeUnit.MILLISECONDS);

		if (time > 0) {
			if (time <= TIME_THRESHOLDS[0]) {
				// Special case: up to one minute
				tier = 1;
			} else if (time <= TIME_THRESHOLDS[1]) {
				// The first band is linear from 1. 3540/19 = 186 seconds per diamond in integer
				// math. For example, one hour gives 3540/186 = 19, plus 1, which is 20.
				int withinTier = (int) Math.floor(
					(time - TIME_THRESHOLDS[0]) / ((TIME_THRESHOLDS[1] - TIME_THRESHOLDS[0]) / (DIAMOND_TIERS[1] - DIAMOND_TIERS[0])) + DIAMOND_TIERS[0]);
				tier = withinTier;
			} else if (time <= TIME_THRESHOLDS[2]) {
				// The second band is linear from 20 at 82800/240 = 345 seconds per diamond. For
				// example, one full day gives 240 + 20 = 260.
				long withinTier = (time - TIME_THRESHOLDS[1]) / ((TIME_THRESHOLDS[2] - TIME_THRESHOLDS[1]) / (DIAMOND_TIERS[2] - DIAMOND_TIERS[1]));
				tier = (int) Math.floor(DIAMOND_TIERS[1] + withinTier);
			} else {
				// The last band is linear from 260 at 518400/740 = 700 seconds per diamond. It has
				// no upper limit, so times over seven days cost more than 1000.
				int withinTier = (int) Math.floor((time - TIME_THRESHOLDS[2]) / ((TIME_THRESHOLDS[3] - TIME_THRESHOLDS[2]) / (DIAMOND_TIERS[3] - DIAMOND_TIERS[2])) + DIAMOND_TIERS[2]);
				tier = withinTier;
			}
		}

		return tier;
	}
	
	public static int countBuilderShops(World world) {
		int builders = 0;
		
		for (TimedEntity entity : world.getBuildings()) {
			if (entity.getType() == BuildingType.BUILDER_SHOP) builders += 1;
		}
		
		return builders;
	}
	
	public static int countFreeBuilders(World city, long currentTime) {
		int builders = 0;
		int busyBuilders = 0;
		
		for (TimedEntity entity : city.getBuildings()) {
			if (entity.getType() == BuildingType.BUILDER_SHOP) builders += 1;
			// Every building under construction or upgrade, and every obstacle with a nonzero end
			// time, takes one builder. The result can go negative.
			if (entity.getUpgradeEndTime() > currentTime || entity.getBuildEndTime() > currentTime) busyBuilders += 1;
		}
		
		for (Obstacle o : city.getObstacles()) {
			if (o.getEndTime() > 0) busyBuilders++;
		}
		
		return builders - busyBuilders;
	}
}
