/*
 * Keeps pending local-notification times in the "notification_prefs" Preferences and tells a
 * ScheduleListener when the next one should fire. Most schedule methods convert a game-clock time
 * with GameClock.toRealTime, store it under their own key, and pass it to scheduleNextIfEarlier.
 * That method keeps "nofisNextTime" at the earliest upcoming time and re-arms the listener
 * whenever the value changes. Until init runs, prefs is null and every method that uses it does
 * nothing; setListener can be called at any time. Cancel methods only remove their own key and
 * leave nofisNextTime and the listener alone.
 */
package com.prirevik.greedforglory.dc.support;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.battlelog.BuildingType;

import java.util.concurrent.TimeUnit;

public class NotificationScheduler {

	/**
	 * 28,800,000 ms; scheduleSaleEnd uses it to fire eight hours before a sale ends.
	 */
	private final static long EIGHT_HOURS_MILLIS = TimeUnit.MILLISECONDS.convert(8, TimeUnit.HOURS);
	
	private static Preferences prefs;
	private static ScheduleListener listener;

	public static void setListener(ScheduleListener listener) {
		NotificationScheduler.listener = listener;
	}

	/**
	 * The default true is written only when the key is absent, so a saved false survives restarts.
	 */
	public static void init() {
		prefs = Gdx.app.getPreferences("notification_prefs");
		if (!prefs.contains("notifsEnabled")) {
			prefs.putBoolean("notifsEnabled", true);
			prefs.flush();
		}
	}
	
	/**
	 * Enabling re-arms the listener at the stored next time, and disabling cancels it; the flag is
	 * saved even with no listener set.
	 */
	public static void setEnabled(boolean enabled) {
		if (prefs != null) {
			prefs.putBoolean("notifsEnabled", enabled);
			if (listener != null) {
				if (enabled) {
					listener.scheduleAt(getNextTime());
				} else {
					listener.cancel();
				}
			}
			prefs.flush();
		}
	}
	
	public static boolean isEnabled() {
		if (prefs != null) {
			return prefs.getBoolean("notifsEnabled", true);
		} else {
			return true;
		}
	}
	
	
	private static void scheduleNextIfEarlier(long when) {
		if (prefs != null) {
			long nextTime = prefs.getLong("nofisNextTime", Long.MAX_VALUE);
			// Replaces the stored time when the new one is earlier or the stored one has already
			// passed; the Long.MAX_VALUE default means the first call always stores. A stored time
			// in the past is replaced even by a later one.
			if (when < nextTime || nextTime < System.currentTimeMillis()) {
				prefs.putLong("nofisNextTime", when);
				prefs.flush();
				if (listener != null) {
					listener.scheduleAt(when);
				}
			}
		} 
	}
	
	/**
	 * Same rule applied to caller-supplied Preferences, so it works without init.
	 */
	public static void scheduleNextIfEarlierIn(long when, Preferences prefs) {
		long nextTime = prefs.getLong("nofisNextTime", Long.MAX_VALUE);
		if (when < nextTime || nextTime < System.currentTimeMillis()) {
			prefs.putLong("nofisNextTime", when);
			prefs.flush();
			if (listener != null) {
				listener.scheduleAt(when);
			}
		}
	}
	
	public static long getNextTime() {
		if (prefs != null) {
			return prefs.getLong("nofisNextTime", Long.MAX_VALUE);
		} else {
			return Long.MAX_VALUE;
		}
	}

	public static void scheduleUpgrade(TimedEntity timed) {
		// Walls never get upgrade notifications.
		if (timed.getType() == BuildingType.WALL) {
			return;
		}
		if (prefs != null) {
			long when = GameClock.toRealTime(timed.getUpgradeEndTime());
			// One entry per object id, overwritten on reschedule; the value is name, next level
			// and real time joined by colons, so a level-2 building stores level 3.
			prefs.putString("upgrBld" + timed.getObjectId(), Localization.getBuildingNameNormCase(timed.getType()) + ":" + (timed.getLevel() + 1) + ":" + when);
			scheduleNextIfEarlier(when);
			prefs.flush();
		} 
	}

	public static void cancelUpgrade(TimedEntity timed) {
		if (prefs != null) {
			prefs.remove("upgrBld" + timed.getObjectId());
			prefs.flush();
		}
	}

	public static void scheduleBuilding(TimedEntity timed) {
		if (prefs != null) {
			long when = GameClock.toRealTime(timed.getBuildEndTime());
			prefs.putString("bldBld" + timed.getObjectId(), Localization.getBuildingNameNormCase(timed.getType()) + ":" + when);
			scheduleNextIfEarlier(when);
			prefs.flush();
		} 
	}

	public static void cancelBuilding(TimedEntity timed) {
		if (prefs != null) {
			prefs.remove("bldBld" + timed.getObjectId());
			prefs.flush();
		}
	}
	
	public static void scheduleMineFull(long when) {
		if (prefs != null) {
			when = GameClock.toRealTime(when);
			prefs.putString("mineFull", Long.toString(when));
			scheduleNextIfEarlier(when);
			prefs.flush();
		} 
	}
	
	public static void cancelMineFull() {
		if (prefs != null) {
			prefs.remove("mineFull");
			prefs.flush();
		}
	}
	
	
	public static void scheduleWarFull(long when) {
		if (prefs != null) {
			when = GameClock.toRealTime(when);
			prefs.putString("warFull", Long.toString(when));
			scheduleNextIfEarlier(when);
			prefs.flush();
		} 
	}
	
	public static void cancelWarFull() {
		if (prefs != null) {
			prefs.remove("warFull");
			prefs.flush();
		}
	}
	
	
	public static void scheduleShieldWarning(long when) {
		if (prefs != null) {
			when = GameClock.toRealTime(when);
			prefs.putString("shieldWarning", Long.toString(when));
			scheduleNextIfEarlier(when);
			prefs.flush();
		} 
	}
	
	public static void cancelShieldWarning() {
		if (prefs != null) {
			prefs.remove("shieldWarning");
			prefs.flush();
		}
	}
	
	
	public static void scheduleWarShieldWarning(long when) {
		if (prefs != null) {
			when = GameClock.toRealTime(when);
			prefs.putString("warShieldWarning", Long.toString(when));
			scheduleNextIfEarlier(when);
			prefs.flush();
		} 
	}
	
	public static void cancelWarShieldWarning() {
		if (prefs != null) {
			prefs.remove("warShieldWarning");
			prefs.flush();
		}
	}
	
	public static void schedulePlayerInactive(long firstNotifTime, long secondNotifTime) {
		if (prefs != null) {
			firstNotifTime = GameClock.toRealTime(firstNotifTime);
			secondNotifTime = GameClock.toRealTime(secondNotifTime);
			prefs.putString("playerInactive", Long.toString(firstNotifTime));
			prefs.putString("playerExtendedInactive", Long.toString(secondNotifTime));
			// Only the first inactivity time competes for the next alarm; the second is just
			// stored.
			scheduleNextIfEarlier(firstNotifTime);
			prefs.flush();
		}
	}
	
	public static void scheduleKdBuilder(long when){
		if (prefs != null)
		{
			when = GameClock.toRealTime(when);
			prefs.putString("kdBldr", Long.toString(when));
			scheduleNextIfEarlier(when);
			prefs.flush();
		}
	}
	
	public static void scheduleSaleEnd( long when ) {
		if ( prefs != null ) {
			
			// Eight hours are subtracted before the conversion.
			when = GameClock.toRealTime(when - EIGHT_HOURS_MILLIS);
			prefs.putString("saleEndTime", Long.toString(when));
			scheduleNextIfEarlier(when);
			prefs.flush();
		}
	}
}
