/*
 * Runs the trap side of the economy: buying a trap after builder, keep-level and trap-shop
 * capacity checks, refilling ammo for iron, and raising a trap type's level through timed
 * research. Costs go through ResourceSpender, which may throw a GameException before the state
 * changes that follow it. Research uses one slot on the World: startTrapResearch fills the end
 * time, pending level and selected type, applyTrapResearchEnd clears them, and a nonzero end time
 * blocks another start. The public wrappers run a step inside an ActionQueue action, end it on
 * success, and on a GameException cancel it and post the error.
 */
package com.prirevik.greedforglory.dc.game.economy;

import com.prirevik.greedforglory.battlelog.AchievementType;
import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.battlelog.TrapType;
import com.prirevik.greedforglory.client.GameException;
import com.prirevik.greedforglory.dc.game.ActionQueue;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.data.trap.TrapStats;
import com.prirevik.greedforglory.dc.game.entity.Pickup;
import com.prirevik.greedforglory.dc.game.entity.Session;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.World;
import com.prirevik.greedforglory.dc.game.event.HolderMessage;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.support.errors.ErrorCode;

/**
 * Handles trap purchases, refills and research.
 */
public abstract class TrapOps {

	/**
	 * Charges for a new trap filled to its maximum ammo.
	 * @throws GameException If the trap cannot be purchased.
	 */
	public static void buyTrap(TrapType trapType, World world, Session session, long now) throws GameException {

		// Check for free builders
		int numChanges = ConstructionTimer.countFreeBuilders(world, now);
		if (numChanges < 1) {
			throw new GameException(ErrorCode.NO_FREE_BUILDERS);
		}

		// Check for town center level required
		if (TrapStats.getKeepLevel(trapType) > world.getTownCenterLevel()) {
			throw new GameException(ErrorCode.NEED_TO_UPGRADE_TOWN_CENTER_TO_BUILD);
		}


		//Check trap limit reached
		int trapShopLevel = 0;
		// Capacity comes from the first fully built trap shop (build end time 0); a shop still
		// under construction counts as none and leaves capacity at 0.
		for (TimedEntity building : world.getBuildings()) {
			if (building.getType() == BuildingType.TRAP_SHOP && building.getBuildEndTime() == 0) {
				trapShopLevel = BuildingStats.getStorage(BuildingType.TRAP_SHOP, building.getLevel());
				break;
			}
		}

		// Check trap shop building
		if (getTrapCapacity(world) + TrapStats.getSupply(trapType) > trapShopLevel) {
			// Probably not built, if trapShopLevel == 0
			if (trapShopLevel == 0) {
				// Reached when used supply plus the new trap's supply exceeds storage: 8 used, a
				// new trap of supply 2 and storage 9 gives 10 > 9 and fails; storage 0 means no
				// finished shop.
				throw new GameException(ErrorCode.NEED_TRAP_SHOP_TO_BUILD_TRAPS);
			}
			// Storage equal to getMaxTrapShopLevel's value selects TRAP_LIMIT_MAX; any other
			// nonzero storage selects TRAP_LIMIT_REACHED.
			if (trapShopLevel == getMaxTrapShopLevel()) {
				throw new GameException(ErrorCode.TRAP_LIMIT_MAX);
			}
			throw new GameException(ErrorCode.TRAP_LIMIT_REACHED);
		}

		// The price is a full load of ammo at the type's researched level, which is stored as the
		// world's building count for the type: 5 ammo at 10 iron each costs 50.
		int amount = TrapStats.getAmmo(trapType);
		int trapLevel = world.getBuildingCount(trapType);
		int ironCost = amount * TrapStats.getRefreshCost(trapType, trapLevel);

		// Spend resources
		ResourceSpender.spendResource(session, ResourceType.IRON, ironCost, new String[] { "buy trap", trapType.name() });
	}

	/**
	 * Returns the same value buyTrap computes inline: the storage of the first finished trap shop,
	 * or 0 when none is finished.
	 */
	public static int getTrapShopLevel(World world) {
		int trapShopLevel = 0;
		for (TimedEntity building : world.getBuildings()) {
			if (building.getType() == BuildingType.TRAP_SHOP && building.getBuildEndTime() == 0) {
				trapShopLevel = BuildingStats.getStorage(BuildingType.TRAP_SHOP, building.getLevel());
				break;
			}
		}
		return trapShopLevel;
	}

	/**
	 * Takes trap shop storage at the level given by BuildingStats' max count for the shop; buyTrap
	 * compares against it to pick between the two limit errors.
	 */
	public static int getMaxTrapShopLevel() {
		return BuildingStats.getStorage(BuildingType.TRAP_SHOP, BuildingStats.getMaxCount(BuildingType.TRAP_SHOP));
	}

	/**
	 * @return The housing space taken by all traps in the world.
	 */
	public static int getTrapCapacity(World world) {
		int totalCount = 0;
		for (Pickup trap : world.getArmies()) {
			totalCount += TrapStats.getSupply(trap.getType());
		}
		return totalCount;
	}

	/**
	 * Writes the World's research end time, the field both research start methods check against 0;
	 * 0 marks no research in progress.
	 */
	public static void setTrapEndTime(long endTime, World world) {
		world.setResearchEndTime(endTime);
	}

	/**
	 * @return The refill cost for a single trap.
	 */
	public static int getTrapRefillCost(Pickup trap) {
		// Missing ammo times the per-ammo cost at the trap's own level: max 5, count 2, cost 10
		// gives 30; a full trap gives 0.
		return (TrapStats.getAmmo(trap.getType()) - trap.getCount()) * TrapStats.getRefreshCost(trap.getType(), trap.getLevel());
	}

	/**
	 * Refills a trap to maximum capacity.
	 * @throws GameException If the trap cannot be refilled.
	 */
	public static void refillTrap(TimedEntity trapBuilding, World world, Session session) throws GameException {

		// The trap is looked up by the building's object id; with no match the call returns
		// without charging or throwing.
		Pickup trap = world.getArmy(trapBuilding.getObjectId());

		if (trap == null) {
			return;
		}

		// Find difference between max and curr ammo, multiply by ammo cost.
		int diff = getTrapRefillCost(trap);

		// Only a trap missing ammo is charged, refilled and counted once toward PREPARE_FOR_WAR;
		// the spend comes first, so a failed charge leaves the ammo count unchanged.
		if (diff > 0) {
			ResourceSpender.spendResource(session, ResourceType.IRON, diff, new String[] { "refill trap" });
			trap.setCount(TrapStats.getAmmo(trap.getType()));
			session.getEventListener().onRemoved(session, AchievementType.PREPARE_FOR_WAR, 1);
		}
	}

	/**
	 * Sums getTrapRefillCost over every trap, the iron refillAllTraps charges when every spend
	 * succeeds.
	 */
	public static int getTotalRefillCost(World world) {
		int totalCost = 0;
		for (Pickup trap : world.getArmies()) {
			totalCost += getTrapRefillCost(trap);
		}
		return totalCost;
	}

	/**
	 * Refills all traps to maximum capacity.
	 * @throws GameException If a single trap cannot be refilled.
	 */
	public static void refillAllTraps(World world, Session session) throws GameException {
		// Each trap is charged on its own, so if a spend throws midway the traps already handled
		// stay refilled and charged while the rest are untouched.
		for (Pickup trap : world.getArmies()) {
			int diff = getTrapRefillCost(trap);
			if (diff > 0) {
				ResourceSpender.spendResource(session, ResourceType.IRON, diff, new String[] { "refill all traps" });
				trap.setCount(TrapStats.getAmmo(trap.getType()));
				session.getEventListener().onRemoved(session, AchievementType.PREPARE_FOR_WAR, 1);
			}
		}
	}

	/**
	 * Starts research on the specified trap type.
	 */
	public static void researchTrap(TrapType trapType, TimedEntity trapLibrary, World world, Session session) {
		// Runs startTrapResearch as a RESEARCH_TRAP action tagged with the library's id and the
		// type name; the action time becomes the research start.
		try {
			ActionQueue.beginAction(ActionType.RESEARCH_TRAP, trapLibrary.getObjectId(), null, trapType.name());
			startTrapResearch(trapType, trapLibrary, world, session, ActionQueue.getCurrentActionTime());
			ActionQueue.endAction();
		} catch (final GameException ge) {
			ActionQueue.cancelAction();
			MessageBus.post(new HolderMessage(ge));
		}
	}

	/**
	 * Checks run in a fixed order, so the first failing rule picks the error: busy slot, max
	 * level, keep level, library level, finished trap shop. Iron is charged only after all pass,
	 * and the world changes only after the charge succeeds.
	 */
	public static void startTrapResearch(TrapType trapType, TimedEntity city, World world, Session session, long currTime) throws GameException {

		// Check no current research
		if (world.getResearchEndTime() != 0) {
			throw new GameException(ErrorCode.ALREADY_RESEARCHING);
		}

		// A type with no research yet has count 0, so its first research targets level 1.
		int nextTrapLevel = world.getBuildingCount(trapType) + 1;

		// Check for max level
		if (nextTrapLevel > TrapStats.getLevelCount(trapType)) {
			throw new GameException(ErrorCode.RESEARCH_AT_MAX_LEVEL);
		}

		// Check for town center level required
		if (world.getTownCenterLevel() < TrapStats.getKeepLevel(trapType)) {
			throw new GameException(ErrorCode.NEED_TO_UPGRADE_TOWN_CENTER_TO_BUILD);
		}

		// Check for library level required
		if (city.getLevel() < TrapStats.getLibraryLevel(trapType, nextTrapLevel)) {
			throw new GameException(ErrorCode.NEED_TO_UPGRADE_LIBRARY);
		}

		// Check trap shop building
		boolean hasTrapShop = false;
		for (TimedEntity building : world.getBuildings()) {
			if (building.getType() == BuildingType.TRAP_SHOP && building.getBuildEndTime() == 0) {
				hasTrapShop = true;
				break;
			}
		}
		if (!hasTrapShop) {
			throw new GameException(ErrorCode.NEED_TRAP_SHOP_TO_RESARCH_TRAPS);
		}


		int ironCost = TrapStats.getResearchCost(trapType, nextTrapLevel);

		// Charge the iron. This could throw an exception
		ResourceSpender.spendResource(session, ResourceType.IRON, ironCost, new String[] { "research trap", trapType.name(), Integer.toString(nextTrapLevel) });

		// The pending level and type wait here until applyTrapResearchEnd commits them;
		// UnitResearch also writes setPlayerLevel for its pending level.
		world.setPlayerLevel(nextTrapLevel);
		world.setSelectedType(trapType);

		// Update the city researching
		long endTime = currTime + TrapStats.getResearchTime(trapType, nextTrapLevel);
		// The library timer total is the whole duration: start 1000 with a 4000 ms research gives
		// end 5000 and total 4000.
		world.setResearchEndTime(endTime);
		city.setTimerTotalTime(endTime - currTime);
	}

	/**
	 * With alreadyApplied the end is applied directly and a GameException reaches the caller;
	 * otherwise it runs as a COMPLETE_TRAP_RESEARCH action stamped at researchEndTime instead of
	 * the current time, and a failure is posted.
	 */
	public static void completeTrapResearch(TimedEntity trapLibrary, World world, long researchEndTime, boolean alreadyApplied) throws GameException {
		if (alreadyApplied) {
			applyTrapResearchEnd(trapLibrary, world, researchEndTime, false);
		} else {
			try {
				ActionQueue.beginAction(ActionType.COMPLETE_TRAP_RESEARCH, trapLibrary.getObjectId(), null, null);
				ActionQueue.overrideCurrentActionTime(researchEndTime);
				applyTrapResearchEnd(trapLibrary, world, researchEndTime, false);
				ActionQueue.endAction();
			} catch (final GameException ge) {
				ActionQueue.cancelAction();
				MessageBus.post(new HolderMessage(ge));
			}
		}
	}

	private static void applyTrapResearchEnd(TimedEntity trapLibrary, World world, long applyTime, boolean ignoreEndTime) throws GameException {
		// Fails when nothing is pending (end time 0) or, unless ignoreEndTime is set, when
		// applyTime is before the end: an end of 5000 applied at 4999 is rejected, at 5000
		// accepted.
		if (world.getResearchEndTime() == 0 || (world.getResearchEndTime() > applyTime && !ignoreEndTime)) {
			throw new GameException(ErrorCode.NOT_RESEARCHING);
		}

		// Commits the pending level as the type's researched level, then clears the slot so a new
		// research can start.
		TrapType trapType = world.getSelectedType();
		int newLevel = world.getPlayerLevel();
		world.setBuildingCount(trapType, newLevel);

		world.setPlayerLevel(0);
		world.setSelectedType(null);
		world.setResearchEndTime(0);

		trapLibrary.setTimerTotalTime(0);

		//Upgrade any existing traps
		for (Pickup trap : world.getArmies()) {
			// Placed traps of the researched type take the new level, so their refill cost follows
			// the new level's price.
			if (trap.getType() == trapType) {
				trap.setLevel(newLevel);
			}
		}
	}

	public static void finishTrapResearchNow(TimedEntity trapLibrary, World world, Session session) {
		try {
			ActionQueue.beginAction(ActionType.FINISH_TRAP_RESEARCH, trapLibrary.getObjectId(), null, null);
			speedUpTrapResearch(trapLibrary, world, session, ActionQueue.getCurrentActionTime());
			ActionQueue.endAction();
		} catch (final GameException ge) {
			ActionQueue.cancelAction();
			MessageBus.post(new HolderMessage(ge));
		}
	}

	/**
	 * Diamonds are charged for the time left as priced by ConstructionTimer, with no spend when
	 * the price is 0; the end is then applied with ignoreEndTime set, so research still running
	 * finishes now.
	 */
	public static void speedUpTrapResearch(TimedEntity trapLibrary, World world, Session session, long actionTime) throws GameException {
		long timeLeft = ConstructionTimer.getTimeDifference(world.getResearchEndTime(), actionTime);
		int diamondCost = ConstructionTimer.getDiamondCostForTime(timeLeft);
		if (diamondCost > 0) {
			ResourceSpender.spendResource(session, ResourceType.DIAMONDS, diamondCost, new String[] { "finish research", world.getSelectedType().name(), Integer.toString(world.getPlayerLevel()) });
		}
		applyTrapResearchEnd(trapLibrary, world, actionTime, true);
	}
}
