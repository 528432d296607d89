/*
 * Runs unit research: starting a level-up for a unit type against barracks and library
 * requirements, completing it when its time is reached or at once for diamonds, and checking
 * whether any unit or trap research is open. Pending research lives on the World as an end time, a
 * level (setPlayerLevel) and a unit type (setFaction); the end time and pending level are the
 * fields TrapOps uses too, so a research of either kind blocks the other from starting. Public
 * wrappers run each step as an ActionQueue action and post a GameException after cancelling it.
 */
package com.prirevik.greedforglory.dc.game.economy;

import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.battlelog.TrapType;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.client.GameException;
import com.prirevik.greedforglory.dc.game.ActionQueue;
import com.prirevik.greedforglory.dc.game.data.trap.TrapStats;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.Session;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.World;
import com.prirevik.greedforglory.dc.game.event.HolderMessage;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.support.errors.ErrorCode;

/**
 * Handles research gameplay logic.
 */
public abstract class UnitResearch {

	/**
	 * Starts research on the specified unit type.
	 */
	public static void researchUnit(UnitType unitType, TimedEntity cityLibrary, World world, Session session) {
		try {
			// Records a RESEARCH action on the library's id with the unit name; the queue's
			// current time becomes the research start.
			ActionQueue.beginAction(ActionType.RESEARCH, cityLibrary.getObjectId(), null, unitType.name());
			startUnitResearch(unitType, cityLibrary, world, session, ActionQueue.getCurrentActionTime());
			ActionQueue.endAction();
		} catch (final GameException ge) {
			ActionQueue.cancelAction();
			MessageBus.post(new HolderMessage(ge));
		}
	}

	/**
	 * Checks in order busy slot, unit cap, barracks level, library level; iron is charged only
	 * after they pass and the world changes only after the charge. The researched level is the
	 * world's unit count for the type, so a count of 2 targets level 3.
	 */
	public static void startUnitResearch(UnitType unitType, TimedEntity city, World world, Session session, long currTime) throws GameException {

		// Check no current research
		if (world.getResearchEndTime() != 0) {
			throw new GameException(ErrorCode.ALREADY_RESEARCHING);
		}

		int currentUnitLevel = world.getUnitCount(unitType);
		int nextUnitLevel = currentUnitLevel + 1;

		// Check for max level
		if (nextUnitLevel > UnitStats.getUnitCap(unitType)) {
			throw new GameException(ErrorCode.RESEARCH_AT_MAX_LEVEL);
		}

		// Check for barracks level required
		if (world.getBarracksLevel() < UnitStats.getBarracksLevel(unitType)) {
			throw new GameException(ErrorCode.NEED_TO_UPGRADE_BARRACKS);
		}

		// Check for library level required
		if (city.getLevel() < UnitStats.getLevelValue(unitType, nextUnitLevel)) {
			throw new GameException(ErrorCode.NEED_TO_UPGRADE_LIBRARY);
		}

		int ironCost = UnitStats.getUpgradeCost(unitType, nextUnitLevel);

		// Charge the iron. This could throw an exception
		ResourceSpender.spendResource(session, ResourceType.IRON, ironCost, new String[] { "research unit", unitType.name(), Integer.toString(nextUnitLevel) });

		world.setPlayerLevel(nextUnitLevel);
		world.setFaction(unitType);

		// Update the city researching
		long endTime = currTime + UnitStats.getLevelCost(unitType, nextUnitLevel);
		world.setResearchEndTime(endTime);
		city.setTimerTotalTime(endTime - currTime);
	}

	/**
	 * alreadyApplied applies directly and lets a GameException reach the caller; otherwise a
	 * COMPLETE_RESEARCH action is stamped at researchEndTime and a failure is posted.
	 */
	public static void completeUnitResearch(TimedEntity cityLibrary, World world, long researchEndTime, boolean alreadyApplied) throws GameException {
		if (alreadyApplied) {
			applyUnitResearchEnd(cityLibrary, world, researchEndTime, false);
		} else {
			try {
				ActionQueue.beginAction(ActionType.COMPLETE_RESEARCH, cityLibrary.getObjectId(), null, null);
				ActionQueue.overrideCurrentActionTime(researchEndTime);
				applyUnitResearchEnd(cityLibrary, world, researchEndTime, false);
				ActionQueue.endAction();
			} catch (final GameException ge) {
				ActionQueue.cancelAction();
				MessageBus.post(new HolderMessage(ge));
			}
		}
	}

	private static void applyUnitResearchEnd(TimedEntity cityLibrary, World world, long applyTime, boolean ignoreEndTime) throws GameException {
		// Rejects when nothing is pending, or when the end is still after applyTime unless
		// ignoreEndTime is set by the speed-up path.
		if (world.getResearchEndTime() == 0 || (world.getResearchEndTime() > applyTime && !ignoreEndTime)) {
			throw new GameException(ErrorCode.NOT_RESEARCHING);
		}

		UnitType unit = world.getFaction();
		int newLevel = world.getPlayerLevel();
		world.setUnitCount(unit, newLevel);

		world.setPlayerLevel(0);
		world.setFaction(null);
		world.setResearchEndTime(0);

		cityLibrary.setTimerTotalTime(0);

		//Upgrade any existing units
		for (Effect activeUnit : world.getUnits()) {
			// Units of the researched type only ever rise: one at level 1 with new level 3 becomes
			// level 3 at level 3's health, while one already at level 4 is left as is.
			if (activeUnit.getType() == unit) {
				// If the new level is higher than the current, increase units health too (but don't decrease if the new level is lower)
				if (activeUnit.getLevel() < newLevel) {
					activeUnit.setLevel(newLevel);
					activeUnit.setHealth(UnitStats.getHealth(activeUnit.getType(), newLevel));
				}
			}
		}
	}

	public static void finishUnitResearch(TimedEntity cityLibrary, World world, Session session) {
		try {
			ActionQueue.beginAction(ActionType.FINISH_RESEARCH, cityLibrary.getObjectId(), null, null);
			speedUpUnitResearch(cityLibrary, world, session, ActionQueue.getCurrentActionTime());
			ActionQueue.endAction();
		} catch (final GameException ge) {
			ActionQueue.cancelAction();
			MessageBus.post(new HolderMessage(ge));
		}
	}

	/**
	 * Charges diamonds priced from the time left, skipping the spend at a price of 0, then ends
	 * the research whatever its end time.
	 */
	public static void speedUpUnitResearch(TimedEntity cityUnitResearch, World world, Session session, long actionTime) throws GameException {
		long timeLeft = ConstructionTimer.getTimeDifference(world.getResearchEndTime(), actionTime);
		int diamondCost = ConstructionTimer.getDiamondCostForTime(timeLeft);
		if (diamondCost > 0) {
			ResourceSpender.spendResource(session, ResourceType.DIAMONDS, diamondCost,
					new String[] { "finish research", world.getFaction().name(), Integer.toString(world.getPlayerLevel()) });
		}
		applyUnitResearchEnd(cityUnitResearch, world, actionTime, true);
	}

	/**
	 * Checks to see if at least one unit or trap can be researched.
	 */
	public static boolean canResearchAny(World world, TimedEntity city) {
		// Uses the start methods' level, barracks, keep and library checks but not the busy-slot,
		// cost or trap-shop checks, so it can return true while research is running or iron is
		// short.
		boolean anyUnitAvailable = false;
		for (UnitType type : UnitType.values()) {
			int nextUnitLevel = world.getUnitCount(type) + 1;
			if (nextUnitLevel > UnitStats.getUnitCap(type))
				continue;
			if (world.getBarracksLevel() < UnitStats.getBarracksLevel(type))
				continue;
			if (city.getLevel() < UnitStats.getLevelValue(type, nextUnitLevel))
				continue;
			anyUnitAvailable = true;
			break;
		}
		if (anyUnitAvailable) {
			return true;
		}

		// Traps are scanned only when no unit qualifies; the first qualifying trap returns true.
		for (TrapType type : TrapType.values()) {
			int nextTrapLevel = world.getBuildingCount(type) + 1;
			if (nextTrapLevel > TrapStats.getLevelCount(type))
				continue;
			if (world.getTownCenterLevel() < TrapStats.getKeepLevel(type))
				continue;
			if (city.getLevel() < TrapStats.getLibraryLevel(type, nextTrapLevel))
				continue;
			return true;
		}

		return false;
	}
}
