package com.prirevik.greedforglory.dc.game.economy;

import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.dc.game.data.building.BuildingIndicator;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.entity.Session;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.World;
import com.prirevik.greedforglory.dc.game.event.ActionMessage;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.support.GameClock;

public abstract class ResourceProduction {

	/**
	 * Returns the amount produced by a resource producer because of buffs and
	 * time, but not considering storage limits.
	 */
	public static int getProducedAmount(TimedEntity producer, Session player, long currentTime) {
		return computeProducedAmount(producer, player.isVip(), currentTime);
	}

	public static int computeProducedAmount(TimedEntity producer, boolean hasResourceBuff, long currentTime) {
		int result = 0;
		// This value is divided into elapsed milliseconds, so it acts as the time per unit. Zero
		// or less means the producer makes nothing.
		long period = BuildingStats.getLongCapacity(producer.getType(), producer.getLevel());
		if (period > 0) {
			int capacity = BuildingStats.getStorage(producer.getType(), producer.getLevel());

			// If it's been producing, compute the amount it's done so
			if (production(producer, currentTime)) {
				// A boost halves the period, which doubles the rate. For example, with period
				// 60000, last collect 0, boost end 120000 and now 180000: 120000/30000 = 4, plus
				// 60000/60000 = 1, gives 5.
				if (producer.getLastCollectionTime() > producer.getBoostEndTime()) {
					// No buffs
					result = (int) ((currentTime - producer.getLastCollectionTime()) / period);
				} else {
					// Buffs in effect
					if (producer.getBoostEndTime() > currentTime) {
						// The whole time is buffed
						result = (int) ((currentTime - producer.getLastCollectionTime()) / (period / 2));
					} else {
						// The buff counts towards this one
						result = (int) ((currentTime - producer.getBoostEndTime()) / period)
									+ (int) ((producer.getBoostEndTime() - producer.getLastCollectionTime())
												/ (period / 2));
					}
				}
			}

			// Apply the building buff
			if (hasResourceBuff) {
				// This is a 25% bonus, truncated. For example, 7 becomes 8.
				result = (int) (result * 1.25f);
			}
			// The offset is subtracted before clamping to 0..capacity. collectResources stores it
			// as a negative number, so overflow left from a collection adds back here.
			result = Math.min(capacity, Math.max(0, result - producer.getPendingCount()));
		}

		return result;
	}

	/**
	 * Returns the number of milliseconds it will take for the resource
	 * producer to get full.
	 */
	public static long getTimeToFull(TimedEntity producer, Session player, long currentTime) {
		// Returns -1 when the producer never fills and 0 when it is already full.
		long result = 0;
		long period = BuildingStats.getLongCapacity(producer.getType(), producer.getLevel());
		if (period <= 0) {
			// It never makes any, so it will never get full
			result = -1;
		} else {
			// Get how long it's been producing
			int capacity = BuildingStats.getStorage(producer.getType(), producer.getLevel());
			int currentStored = getProducedAmount(producer, player, currentTime);
			int remaining = capacity - currentStored;

			if (remaining > 0) {
				if (producer.getLastCollectionTime() > producer.getBoostEndTime()) {
					// It's not at a buff, so just apply the regular period
					result = remaining * period;
				} else {
					// Compute the spot from the current time where the buffs
					// end - that's when the rate will increase
					int numInBuff = (int) (Math.max(0L, producer.getBoostEndTime() - currentTime) / (period / 2));
					if (numInBuff > remaining) {
						result = remaining * (period / 2);
					} else {
						remaining -= numInBuff;
						result = numInBuff * (period / 2) + remaining * period;
					}
				}
			}
		}

		return result;
	}

	/**
	 * Returns true if the producer has something to collect, there is room to
	 * store it and the producer is not being upgraded
	 */
	public static boolean canCollect(TimedEntity producer, World city, Session player, long currentTime) {
		int produced = getProducedAmount(producer, player, currentTime);
		if (produced > 0) {
			if (hasStorageRoom(producer, player)) {
				// The upgrade end time must be exactly zero, not merely in the past.
				if (producer.getUpgradeEndTime() == 0) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Returns the alert for the collectable state of this producer
	 */
	public static BuildingIndicator getProductionAlert(TimedEntity producer, Session session) {
		BuildingIndicator result = BuildingIndicator.NONE;
		
		// No alerts on unfinished buildings
		if (producer.getHealth() < producer.getMaxHealth()) {
			return result;
		}
		
		long time = GameClock.toGameTime(System.currentTimeMillis());
		int amount = getProducedAmount(producer, session, time);
		if (amount > 0 && producer.getUpgradeEndTime() == 0) {
			int capacity = BuildingStats.getStorage(producer.getType(), producer.getLevel());
			// Alerts only once at least 1% of storage has accrued and the last collection was over
			// 90 seconds ago. For example, storage 5000 needs 50.
			if (amount >= capacity / 100 && producer.getLastCollectionTime() < (time - 90000L)) {
				if (hasStorageRoom(producer, session)) {
					result = BuildingIndicator.NORMAL;
				} else {
					result = BuildingIndicator.FULL;
				}
			}
		}

		return result;
	}

	private static boolean production(TimedEntity producer, long currentTime) {
		// Nothing accrues while building or upgrading.
		return producer.getUpgradeEndTime() <= currentTime && producer.getBuildEndTime() <= currentTime;
	}

	private static boolean hasStorageRoom(TimedEntity producer, Session player) {
		boolean result = false;
		ResourceType resource = BuildingStats.getProducedResource(producer.getType());
		int storageCap = getStorageCapacity(resource, producer.getWorld());

		switch (resource) {
			case GOLD:
				// The comparison is strict, so holding exactly the cap means there is no room.
				if (player.getGold() < storageCap) {
					result = true;
				}
				break;
			case IRON:
				if (player.getIron() < storageCap) {
					result = true;
				}
				break;
			default:
				// Always true for unknown resources
				result = true;
				break;
		}

		return result;
	}

	public static int collectResources(TimedEntity producer, World city, Session session, long currentTime) {
		int oldAmount = 0;
		int added = 0;
		int produced = getProducedAmount(producer, session, currentTime);
		if (produced > 0) {
			ResourceType resource = BuildingStats.getProducedResource(producer.getType());
			int beginning = 0;
			int capacity = getStorageCapacity(resource, city);
			switch (resource) {
				case GOLD:
					oldAmount = session.getGold();
					beginning = Math.min(oldAmount + produced, capacity);
					session.setGold(beginning, "collect");
					added = beginning - oldAmount;
					break;
				case IRON:
					oldAmount = session.getIron();
					beginning = Math.min(oldAmount + produced, capacity);
					session.setIron(beginning, "collect");
					added = beginning - oldAmount;
					break;
				default:
					// Ignore unknown resources, but still set the last used
					// time
					beginning = 0;
					added = produced;
					break;
			}

			// Carry over what did not fit into storage
			producer.setPendingCount(-(produced - added));
			producer.setLastCollectionTime(currentTime);

			MessageBus.post(new ActionMessage(producer, resource, oldAmount, beginning));
		} else {
			added = produced;
		}

		return added;
	}

	public static int getStorageCapacity(ResourceType resource, World city) {
		int capacity = 0;
		switch (resource) {
			case GOLD:
				// Base storage is 1000, plus the storage of every finished gold hoard (build end
				// time zero).
				capacity += 1000;
				for (TimedEntity hoard : city.getBuildings()) {
					if (hoard.getBuildEndTime() == 0 && hoard.getType() == BuildingType.GOLD_HOARD) {
						capacity += BuildingStats.getStorage(hoard.getType(), hoard.getLevel());
					}
				}
				break;
			case IRON:
				// Base storage is 1000, plus the storage of every finished iron pit.
				capacity += 1000;
				for (TimedEntity pit : city.getBuildings()) {
					if (pit.getBuildEndTime() == 0 && pit.getType() == BuildingType.IRON_PIT) {
						capacity += BuildingStats.getStorage(pit.getType(), pit.getLevel());
					}
				}
				break;
			default:
				// Only the base storage for anything else
				capacity += 1000;
				break;
		}

		return capacity;
	}

	public static int getHoardShare(TimedEntity hoard, Session session) {
		int share = 0;
		World city = hoard.getWorld();
		int resourcesHeld = hoard.getType() == BuildingType.GOLD_HOARD ? session.getGold()
					: session.getIron();
						
		// Leave out the base capacity of 1000
		resourcesHeld -= 1000;
		if (resourcesHeld > 0) {
			int totalCapacity = 0;
			for (TimedEntity h : city.getBuildings()) {
				if (h.getType() == hoard.getType()) {
					totalCapacity += BuildingStats.getStorage(h.getType(), h.getLevel());
				}
			}

			// The share is proportional to this building's storage among all buildings of its
			// type. For example, 3000 of 10000 total, with 5000 above base, gives 1500.
			share = (int) Math.floor((float) BuildingStats.getStorage(hoard.getType(),
						hoard.getLevel()) / (float) totalCapacity
						* (float) resourcesHeld);
		}

		return share;
	}

}
