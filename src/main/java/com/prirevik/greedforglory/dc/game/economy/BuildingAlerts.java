package com.prirevik.greedforglory.dc.game.economy;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.battlelog.TutorialStep;
import com.prirevik.greedforglory.dc.game.data.building.BuildingIndicator;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.GameWorld;
import com.prirevik.greedforglory.dc.game.entity.Pickup;
import com.prirevik.greedforglory.dc.game.entity.PlayerData;
import com.prirevik.greedforglory.dc.game.entity.World;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.TutorialSteps;

/**
 * Picks the single indicator shown over a building. Every path that finds nothing to show falls
 * back to NONE.
 */
public class BuildingAlerts {
	public static BuildingIndicator getBuildingAlert(Building building, PlayerData model) {
		BuildingIndicator result = BuildingIndicator.NONE;

		CityBuilder game = (CityBuilder) Gdx.app.getApplicationListener();
		TutorialStep tutorialStep = game.getGuildSnapshot().tutorialStep;
		
		// If the player hasn't made it past the builder tutorial, no alerts
		if (TutorialSteps.isAfter(TutorialStep.FINISH_BUILDER, tutorialStep)) {
			return result;
		}

		// No alerts for damaged buildings
		if (building.getHealth() < building.getMaxHealth()) {
			return result;
		}
		
		// Don't show an alert if the object id isn't in place yet
		if (building.getObjectId() <= 0) {
			return result;
		}

		// All timestamps compared below are game time, so wall-clock milliseconds are converted
		// first.
		long now = GameClock.toGameTime(System.currentTimeMillis());
		switch (building.getType()) {
			case BARRACKS:
				result = getBarracksIndicator(building, now);
				break;
			case GOLD_MINE:
			case IRON_QUARRY:
				result = ResourceProduction.getProductionAlert(building, model);
				break;
			case KINGDOM_CASTLE:
				break;
			case TOWN_CENTER:
				// This uses the same computation as the collection itself, so the icon shows only
				// when collecting would pay out.
				result = VipCollector.hasCollectableVip(model, now) ? BuildingIndicator.VIP_DIAMONDS : BuildingIndicator.NONE;
				break;
			case TRAINING_GROUNDS:
				if (building.isDirty()) {
					result = BuildingIndicator.NONE;
					break;
				}
				
				// No indicator if the building is being upgraded
				if (building.getUpgradeEndTime() > now) {
					result = BuildingIndicator.NONE;
					break;
				}

				// No indicator if the building is being constructed
				if (building.getBuildEndTime() > now) {
					result = BuildingIndicator.NONE;
					break;
				}
				
				// No indicator if we're in the middle of research
				World city = building.getWorld();
				if (city.getResearchEndTime() > now) {
					result = BuildingIndicator.NONE;
					break;
				}
				
				// See if there's anything left to research
				result = UnitResearch.canResearchAny(city, building) ? BuildingIndicator.RESEARCH : BuildingIndicator.NONE;
				break;
			case TRAP_SHOP:
				if (building.isDirty()) {
					result = BuildingIndicator.NONE;
					break;
				}
				
				// No indicator if the building is being upgraded
				if (building.getUpgradeEndTime() > now) {
					result = BuildingIndicator.NONE;
					break;
				}

				// No indicator if the building is being constructed
				if (building.getBuildEndTime() > now) {
					result = BuildingIndicator.NONE;
					break;
				}
				
				result = BuildingIndicator.NONE;
				World trapCity = building.getWorld();
				for (Pickup trap : trapCity.getArmies()) {
					// A trap with one use or fewer left needs a refill. The first such trap
					// decides the result.
					if (trap.getCount() <= 1) {
						result = BuildingIndicator.REFILL;
						break;
					}
				}
				break;
			case WAR_CAMP:

				if (building.isDirty()) {
					result = BuildingIndicator.NONE;
					break;
				}
				
				World warChamp = building.getWorld();

				// No indicator if the building is being upgraded
				if (building.getUpgradeEndTime() > now) {
					result = BuildingIndicator.NONE;
					break;
				}

				// No indicator if the building is being constructed
				if (building.getBuildEndTime() > now) {
					result = BuildingIndicator.NONE;
					break;
				}

				// Reaching capacity exactly already counts as full.
				if (warChamp.getArmyPower() >= warChamp.getWarCampPower()) {
					result = BuildingIndicator.ARMY_FULL;
					break;
				}

				result = BuildingIndicator.NONE;
				break;
			default:
				// Besides the cases above, only special towers get an alert, and it is based on
				// ammo.
				if (!BuildingStats.isSpecialTower(building.getType())) {
					result = BuildingIndicator.NONE;
					break;
				}

				if (building.isDirty()) {
					result = BuildingIndicator.NONE;
					break;
				}
				
				// No indicator if the building is being upgraded
				if (building.getUpgradeEndTime() > now) {
					result = BuildingIndicator.NONE;
					break;
				}

				// No indicator if the building is being constructed
				if (building.getBuildEndTime() > now) {
					result = BuildingIndicator.NONE;
					break;
				}

				int ammo = BuildingStats.getAmmo(building.getType());
				// Float division keeps the fraction. For example, 10 collected of 40 ammo is 0.25,
				// which is below the threshold.
				float ammoPercent = (float) building.getCollectedAmount() / (float) ammo;

				// Alert if we have less than 33% of the ammo left
				if (ammoPercent < 0.33f) {
					result = BuildingIndicator.REFILL;
				} else {
					result = BuildingIndicator.NONE;
				}
				break;
		}

		return result;
	}
	
	public static BuildingIndicator getKingdomBuilderAlert(Building building, World city,
				PlayerData player, GameWorld model, PlayerData npc) {
		
		BuildingIndicator result = BuildingIndicator.NONE;
		
		// A kingdom id of zero never matches, so the player and the npc must share the same
		// nonzero kingdom.
		if (player.getKingdom() == 0 || npc.getKingdom() == 0 || player.getKingdom() != npc.getKingdom()) {
			return result;
		}
		
		// If this building is being upgraded or built, show the kingdom builder icon
		long now = GameClock.toGameTime(System.currentTimeMillis());
		
		// No indicator if the building is being upgraded OR constructed
		if (Math.max(building.getBuildEndTime(), building.getUpgradeEndTime()) > now) {
			// The icon is enabled only when the builder cooldown has passed and no builder task
			// already targets this building. Otherwise it is shown disabled.
			if (model.getLastSyncTime() < now && city.getScheduledEvent(building.getObjectId()) == null) {
				result = BuildingIndicator.KINGDOM_BUILDER_NORMAL;
			} else {
				result = BuildingIndicator.KINGDOM_BUILDER_DISABLED;
			}
		} else {

			result = BuildingIndicator.NONE;
		}
		
		return result;
	}
	
	/**
	 * do/while(false) lets each check break out to the single return. Every early break leaves
	 * NONE.
	 */
	private static BuildingIndicator getBarracksIndicator(Building building, long now) {
		BuildingIndicator result = BuildingIndicator.NONE;
		do {
			if (building.isDirty()) {
				break;
			}
			
			// no indicator if the building is being upgraded
			if (building.getUpgradeEndTime() > now) {
				break;
			}

			// no indicator if the building is being constructed
			if (building.getBuildEndTime() > now) {
				break;
			}
			
			// A stalled unit takes priority over the train indicator.
			if (BarracksTraining.hasStalledUnit(building, now)) {
				result = BuildingIndicator.EXCLAMATION;
				break;
			}
			
			// Only show the train indicator when the queue is empty
			if (building.getQueue().iterator().hasNext()) {
				break;
			} else {
				result = BuildingIndicator.TRAIN;
			}
		} while (false);

		return result;
	}
}
