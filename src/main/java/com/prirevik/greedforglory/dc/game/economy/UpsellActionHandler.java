/*
 * applyUpsell and finishConstruction each wrap their diamond step in an ActionQueue action. On a
 * GameException, that action is cancelled and the error is posted as a HolderMessage. Only on
 * success do they run runUpsellAction, which replays the pending action in a second queued action.
 * findSoonestFinishing and getRemainingTime locate the job to finish and how long it has left.
 */
package com.prirevik.greedforglory.dc.game.economy;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.client.GameException;
import com.prirevik.greedforglory.dc.effects.LoadMode;
import com.prirevik.greedforglory.dc.game.ActionQueue;
import com.prirevik.greedforglory.dc.game.data.trap.TrapStats;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.Obstacle;
import com.prirevik.greedforglory.dc.game.entity.Session;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.Trap;
import com.prirevik.greedforglory.dc.game.entity.World;
import com.prirevik.greedforglory.dc.game.event.HolderMessage;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.game.event.TimeHolder;
import com.prirevik.greedforglory.battlelog.Action;
import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.battlelog.TrapType;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.errors.ErrorCode;

// Covers a resource or builder shortfall with diamonds, then runs the pending action
public abstract class UpsellActionHandler {


  /**
   * The action is logged as RESOURCE_UPSELL with data "resource,amount", for example "GOLD,500". A
   * failure cancels it and skips the pending action.
   */
  public static void applyUpsell(Session session, World world, Action action, ResourceType resource, int amount) {
    boolean performAction = true;
    try {
      ActionQueue.beginAction(ActionType.RESOURCE_UPSELL, session.getId(), null, resource + "," + amount);
      addResource(session, world, resource, amount);
      ActionQueue.endAction();
    } catch (GameException e) {
      ActionQueue.cancelAction();
      MessageBus.post(new HolderMessage(e));
      performAction = false;
    }

    if (performAction) {
      runUpsellAction(session, world, action);
    }
  }

  /**
   * Any resource other than GOLD is treated as iron, both for the balance and for the error code.
   */
  public static void addResource(Session session, World world, ResourceType resource, int amount) throws GameException {


    int max = ResourceProduction.getStorageCapacity(resource, world);
    int cur;
    if (resource == ResourceType.GOLD) {
      cur = session.getGold();
    } else {
      cur = session.getIron();
    }
    int setTo = cur + amount;
    // Storage is checked before diamonds are spent, so a failure changes nothing. For example,
    // with 9,000 gold, 2,000 requested and a capacity of 10,000, the total of 11,000 throws
    // NOT_ENOUGH_GOLD_STORAGE.
    if (setTo > max) {
      if (resource == ResourceType.GOLD) {
        throw new GameException(ErrorCode.NOT_ENOUGH_GOLD_STORAGE);
      } else {
        throw new GameException(ErrorCode.NOT_ENOUGH_IRON_STORAGE);
      }
    }

    int diamondCost = TreasureActions.diamondCost(amount);
    // spendResource throws before deducting if diamonds are short, so gold and iron are only
    // raised after a successful charge.
    ResourceSpender.spendResource(session, ResourceType.DIAMONDS, diamondCost, "upsell");

    if (resource == ResourceType.GOLD) {
      // The new balance is based on the value read before spending diamonds.
      session.setGold(cur + amount, "upsell");
    } else {
      session.setIron(cur + amount, "upsell");
    }
  }

  /**
   * Returns the building or obstacle whose running job ends earliest. Only positive end times
   * count as running. Both build and upgrade end times of each building are considered, and null
   * is returned if nothing is running. Strict comparison keeps the first entity found on a tie.
   */
  public static Entity findSoonestFinishing(World world) {
    long soonest = Long.MAX_VALUE;
    long current;
    Entity finish = null;

    for (TimedEntity b : world.getBuildings()) {
      current = b.getBuildEndTime();
      if (current > 0) {
        if (current < soonest) {
          soonest = current;
          finish = b;
        }
      }

      current = b.getUpgradeEndTime();
      if (current > 0) {
        if (current < soonest) {
          soonest = current;
          finish = b;
        }
      }
    }

    for (Obstacle o : world.getObstacles()) {
      current = o.getEndTime();
      if (current > 0) {
        if (current < soonest) {
          soonest = current;
          finish = o;
        }
      }
    }

    return finish;
  }

  /**
   * The result is in game-time milliseconds and goes negative once the end time has passed. Any
   * non-Obstacle argument must be a TimedEntity, because of the cast.
   */
  public static long getRemainingTime(Entity obj) {
    if (obj instanceof Obstacle) {
      return ((Obstacle) obj).getEndTime() - GameClock.toGameTime(System.currentTimeMillis());
    }

    TimedEntity bld = (TimedEntity)obj;
    long endTime = bld.getBuildEndTime();
    // A positive build end time means the building is still under construction, so its upgrade
    // time is ignored.
    if (endTime > 0) {
      return bld.getBuildEndTime() - GameClock.toGameTime(System.currentTimeMillis());
    } else {
      return bld.getUpgradeEndTime() - GameClock.toGameTime(System.currentTimeMillis());
    }

  }

  public static void finishConstruction(Session session, World world, Action action, Entity finishObject) {
    boolean performAction = true;
    try {
      // Diamonds are only spent when no builder is free at the action's time. Otherwise nothing is
      // finished and the flow goes on to the pending action.
      int free = ConstructionTimer.countFreeBuilders(world, action.time.getTime());
      if (free < 1) {
        int cost = -1;
        if (finishObject instanceof Obstacle) {
          ActionQueue.beginAction(ActionType.FINISH_OBSTACLE, finishObject.getObjectId(), null, null);
          cost = ObstacleActions.finishObstacleNow((Obstacle)finishObject, world, session, ActionQueue.getCurrentActionTime(), false, -1);
          // The diamond cost returned for the obstacle is stored as the action's data.
          ActionQueue.setActionData(Integer.toString(cost));
        }
        else {
          TimedEntity bld = (TimedEntity)finishObject;
          // The same positive build end time test as getRemainingTime decides between finishing a
          // new building and finishing an upgrade.
          boolean isNew = bld.getBuildEndTime() > 0;
          ActionQueue.beginAction(isNew ? ActionType.FINISH_BUILD : ActionType.FINISH_UPGRADE, bld.getObjectId(), null, null);
          if (isNew) {
            BuildingActions.finishBuildingWithDiamonds(bld, world, session, ActionQueue.getCurrentActionTime());
          } else {
            BuildingUpgrades.finishUpgradeNow(bld, world, session, ActionQueue.getCurrentActionTime());
          }
        }
      }
      ActionQueue.endAction();
    } catch (GameException e) {
      ActionQueue.cancelAction();
      MessageBus.post(new HolderMessage(e));
      performAction = false;
    }

    if (performAction) {
      runUpsellAction(session, world, action);
    }
  }
  
  
  private static void runUpsellAction(Session session, World world, Action action) {
    try {
      // Reuses the pending action's own type, target, position and data, so it is logged as if
      // issued directly.
      ActionQueue.beginAction(action.type, action.targetId, action.position, action.data);
      TimedEntity bld;
      switch (action.type) {
        case PLACE_BUILDING:
          MessageBus.post(new TimeHolder(action.targetId));
          break;

        case UPGRADE:
          bld = world.getBuildingById(action.targetId);
          // A target that no longer exists is skipped silently, and the action still ends
          // normally. The same applies to the cases below.
          if (bld != null) {
            BuildingUpgrades.startUpgrade(bld, world, session, ActionQueue.getCurrentActionTime());
          }
          break;

        case REMOVE_OBSTACLE:
          Obstacle obs = world.getObstacleById(action.targetId);
          if (obs != null) {
            ObstacleActions.startObstacleRemoval(obs, world, session, ActionQueue.getCurrentActionTime());
          }
          break;

        case TRAIN_UNIT:
          // data holds "unitType,count,flag"
          String unitCount[] = action.data.split(",");
          bld = world.getBuildingById(action.targetId);

          if (bld != null) {
            // Fields are used by position. For data with a count of 3 and a last field of 1, three
            // units are queued, and 1 is passed as the final argument.
            BarracksTraining.queueTraining(UnitType.valueOf(unitCount[0]), Integer.parseInt(unitCount[1]), bld, world, session, ActionQueue.getCurrentActionTime(), false, Integer.parseInt(unitCount[2]));
          }

          break;

        case RESEARCH:
          bld = world.getBuildingById(action.targetId);
          if (bld != null) {
            UnitResearch.startUnitResearch(UnitType.valueOf(action.data), bld, world, session, ActionQueue.getCurrentActionTime());
          }
          break;

        case RESEARCH_TRAP:
          bld = world.getBuildingById(action.targetId);
          if (bld != null) {
            TrapOps.startTrapResearch(TrapType.valueOf(action.data), bld, world, session, ActionQueue.getCurrentActionTime());
          }
          break;

        case ADD_TRAP:
          bld = world.getBuildingById(action.targetId);
          if (bld != null) {
            String buyDataString = action.data;
            // Data has the form "type:id". The second part becomes the new trap's object id.
            String[] buyDataSplit = buyDataString.split(":");
            
            TrapType trapType = TrapType.valueOf(buyDataSplit[0]);
            // buyTrap throws before any trap object exists, so a failed purchase leaves the world
            // unchanged.
            TrapOps.buyTrap(trapType, world, session, ActionQueue.getCurrentActionTime());
            // If we get this far, we are good to build a trap
            Trap trap = new Trap(world, trapType);
            trap.setObjectId(Long.parseLong(buyDataSplit[1]));
            // The level is set to the world's current count for this trap type.
            trap.setLevel(world.getBuildingCount(trapType));
            // The trap takes the position and ID of the building named by action.targetId.
            trap.setPosition(bld.getPosition());
            trap.setBuildingId(bld.getObjectId());
            trap.setCount(TrapStats.getAmmo(trapType));
            ((CityBuilder)Gdx.app.getApplicationListener()).getViewFactory().createTrap(trap, LoadMode.FULL);
            world.addArmy(trap);
            trap.startTracking();
          }
          break;

        default:
          // Unsupported action types take the same cancel-and-post path as any other failure.
          throw new GameException(ErrorCode.UPSELL_ACTION_FAILED);
      }

      ActionQueue.endAction();
    } catch (GameException e) {
      ActionQueue.cancelAction();
      MessageBus.post(new HolderMessage(e));
    }
  }
}
