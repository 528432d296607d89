/*
 * Shortens another player's building timer with a kingdom builder, then makes the sender wait for
 * a matching amount of time. sendKingdomBuilder takes the current game time and applies the
 * builder locally through applyKingdomBuilder. It then sends an ApplyKingdomBuilder message over
 * the connection. applyKingdomBuilder checks the sender's lastSyncTime and passes the timer cut to
 * applyBuilderToReceiver. On success it moves the sender's lastSyncTime forward by the amount cut.
 * Each builder placed is added as a scheduled event in the receiver's world and looked up by
 * building id, which blocks a second builder on that building; doubleBuildTimers later stretches
 * those timers and clears every scheduled builder.
 */
package com.prirevik.greedforglory.dc.game.economy;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.AchievementType;
import com.prirevik.greedforglory.battlelog.ApplyKingdomBuilder;
import com.prirevik.greedforglory.battlelog.KingdomBuilder;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.entity.Session;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.World;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.NotificationScheduler;
import com.prirevik.greedforglory.ui.popup.ErrorPopup;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Creates and sends new Kingdom Builders to be applied.
 * 
 *
 */
public class KingdomBuilderManager {
	private static final Logger LOG = Logger.getLogger(KingdomBuilderManager.class.getName());
    
    /**
     * Applies a kingdom builder to the receiver and updates the sender's
     * builder timers.
     */
    public static long applyKingdomBuilder(World senderWorld, World receiverWorld, Session senderSession, long receiverId, KingdomBuilder builder, long time) {
    	// Stays 0 when the sender's builder is still busy, so callers see the same 0 for "busy"
    	// and for "could not apply".
    	long apply = 0;
    	// The sender's lastSyncTime is the time its builder becomes free again; any earlier time
    	// means the builder is still in use.
    	if (senderWorld.getLastSyncTime() <= time) {
    		apply = applyBuilderToReceiver(receiverWorld, builder, time);
    		if (apply > 0) {
    			// Only a positive cut charges the sender, so a failed apply leaves the sender's
    			// builder free.
    			setBuilderTimers(senderWorld, builder, receiverId, time, apply);
    			if (!GameFlags.isPricingEnabled()) {
    				// The building is looked up again only to name it in the popup; a missing
    				// building skips the popup but still schedules the notification.
    				TimedEntity timedEntity = receiverWorld.getBuildingById(builder.buildingId);
    				if (timedEntity != null) {
    					String string = Localization.formatString("KINGDOM_BUILDER_USED_POPUP", Localization.getBuildingName(timedEntity.getType()));
    					ErrorPopup.show(string, false);
    				}
    				// Reads lastSyncTime after setBuilderTimers has moved it, so the notification
    				// targets the moment the sender's builder is free again.
    				NotificationScheduler.scheduleKdBuilder(senderWorld.getLastSyncTime());
    			}
            	// Fires after every successful apply, whether or not the pricing flag is on.
            	senderSession.getEventListener().onRemoved(senderSession, AchievementType.SOCIAL_SCIENCE, 1);
    		}
    	} else {
    		LOG.warning("Unable to doApplyKingdomBuilder. Sender's kingdom builder is not free yet.");
    	}
    	return apply;
    }
    
    /**
     * Sets the Sender player's builder timers.
     */
    private static void setBuilderTimers(World senderWorld, KingdomBuilder kdBuilder, long receiverId, long time, long apply) {
        // The sender stays busy for as long as it saved the receiver: time 4000 with apply 3000
        // gives lastSyncTime 7000, and applyKingdomBuilder refuses any time before 7000.
        senderWorld.setLastSyncTime(time + apply);
        senderWorld.setBuilderTargetId(receiverId);
    }

    /**
     * Applies a kingdom builder to the Receiver player's building.
     * 
     * Returns: amount of time applied to the building. 0 if the player already has a builder or the builder could not be applied.
     * 
     */
    public static long applyBuilderToReceiver(World receiverWorld, KingdomBuilder kdBuilder, long time) {
    	long apply = 0;
    	// One builder per building: an existing scheduled event for this building id returns 0
    	// without touching any timer.
    	if (receiverWorld.getScheduledEvent(kdBuilder.buildingId) != null) {
			LOG.warning("Unable to applyKingdomBuilderToReceiver. Already had a builder.");
    	} else {
    		TimedEntity timedEntity = receiverWorld.getBuildingById(kdBuilder.buildingId);
    		if (timedEntity == null) {
    			LOG.warning("Unable to applyKingdomBuilderToReceiver. Building is null.");
    		} else {
    			// A running build timer wins; the upgrade end is only used when the build end is
    			// 0.
    			if (timedEntity.getBuildEndTime() != 0) {
    				long delTime = timedEntity.getBuildEndTime() - time;
    				if (delTime > 0) {
    					// Cuts half the remaining time, rounded down: build end 10000 at time 4000
    					// leaves 6000, so apply is 3000 and the new end is 7000; a remaining 7
    					// gives 3.
    					apply = delTime / 2;
	    				timedEntity.setBuildEndTime(timedEntity.getBuildEndTime() - apply);
	    				// The builder is recorded only after a successful cut, which is what
	    				// blocks a second builder and lets doubleBuildTimers find it.
	    				receiverWorld.addScheduledEvent(kdBuilder);
    				} else {
    					LOG.warning("Unable to applyKingdomBuilderToReceiver. BuildEndTime is past apply time.");
    				}
    			} else if (timedEntity.getUpgradeEndTime() != 0) {
    				long delTime = timedEntity.getUpgradeEndTime() - time;
    				if (delTime > 0) {
    					apply = delTime / 2;
    					timedEntity.setUpgradeEndTime(timedEntity.getUpgradeEndTime() - apply);
    					receiverWorld.addScheduledEvent(kdBuilder);
    				} else {
    					LOG.warning("Unable to applyKingdomBuilderToReceiver. UpgradeEndTime is past apply time.");
    				}
    			} else {
    				LOG.warning("Unable to applyKingdomBuilderToReceiver. Timers are all 0.");
    			}
    		}
    	}
    	return apply;
    }
    
    /**
     * Extends the build/upgrade timers of buildings that have a kingdom builder, then removes the builders.
     */
    public static void doubleBuildTimers(World world, long time) {
    	// Ids are gathered and removed after the loop so the scheduled-event collection is not
    	// changed while its values are iterated.
    	List<Long> builderIds = new LinkedList<Long>();
        for (KingdomBuilder builder : world.getScheduledEvents().values()) {
        	// Every builder is queued for removal, including those whose building is missing or
        	// whose timer has already run out.
        	builderIds.add(builder.buildingId);
            TimedEntity timedEntity = world.getBuildingById(builder.buildingId);
            if (timedEntity != null) {
                // double, update building, reschedule
                if (timedEntity.getBuildEndTime() != 0) {
                    long timer = timedEntity.getBuildEndTime() - time;
                    if (timer > 0) {
                    	long nextTimer = timer * 2;
                        // Adds twice the remaining time to the end, so the remaining time triples:
                        // end 7000 at time 4000 leaves 3000, and the new end is 13000.
                        timedEntity.setBuildEndTime(timedEntity.getBuildEndTime() + nextTimer);
                        NotificationScheduler.scheduleBuilding(timedEntity);
                    }
                } else if (timedEntity.getUpgradeEndTime() != 0) {
                    long timer = timedEntity.getUpgradeEndTime() - time;
                    if (timer > 0) {
                    	long nextTimer = timer * 2;
                        timedEntity.setUpgradeEndTime(timedEntity.getUpgradeEndTime() + nextTimer);
                        NotificationScheduler.scheduleUpgrade(timedEntity);
                    }
                }
            }
        }
        for (long builderId : builderIds) {
        	world.removeScheduledEvent(builderId);
        }
    }

    /**
     * Applies a kingdom builder locally and sends it to the server.
     */
    public static void sendKingdomBuilder(World receiverWorld, Session receiverCityState, long receiverId, long buildingId) {
    	// The running application listener is the client game; it supplies the sender's world,
    	// player id, name and connection.
    	CityBuilder game = (CityBuilder) Gdx.app.getApplicationListener();
       
        // One game-time stamp serves both the local apply and the outgoing message.
        long time = GameClock.toGameTime(System.currentTimeMillis());
        KingdomBuilder kdBuilder = new KingdomBuilder();
        kdBuilder.builderOwnerId = game.getCityState().getPlayerId();
        kdBuilder.builderOwnerName = game.getCityState().getName();
        kdBuilder.buildingId = buildingId;

        // do work
        applyKingdomBuilder(game.getGameScreen().getWorld(), receiverWorld, receiverCityState, receiverId, kdBuilder, time);
        
        // send message to server
        ApplyKingdomBuilder applyBuilder = new ApplyKingdomBuilder();
        applyBuilder.receiverId = receiverId;
        applyBuilder.buildingId = buildingId;
        applyBuilder.time = new Date(time);
        game.getConnection().send(applyBuilder);
    }
}
