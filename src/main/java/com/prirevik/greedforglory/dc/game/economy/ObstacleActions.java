package com.prirevik.greedforglory.dc.game.economy;

import com.prirevik.common.random.WeightedTable;
import com.prirevik.greedforglory.client.GameException;
import com.prirevik.greedforglory.dc.ai.BuilderAssigner;
import com.prirevik.greedforglory.dc.game.ActionQueue;
import com.prirevik.greedforglory.dc.game.data.obstacle.ObstacleStats;
import com.prirevik.greedforglory.dc.game.entity.Obstacle;
import com.prirevik.greedforglory.dc.game.entity.Session;
import com.prirevik.greedforglory.dc.game.entity.World;
import com.prirevik.greedforglory.dc.game.event.HolderMessage;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.game.event.TargetAmount;
import com.prirevik.greedforglory.battlelog.AchievementType;
import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.battlelog.ObstacleType;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.dc.support.errors.ErrorCode;

import java.util.Random;

/**
 * Starting, cancelling and completing the removal of Obstacles.
 */
public abstract class ObstacleActions {

    /**
     * Diamond amounts drawn when a caller passes -1 as the amount.
     */
    private static final WeightedTable<Integer> weightTable;
    static {
        weightTable = new WeightedTable<Integer>();
        weightTable.add(0, 3);
        weightTable.add(1, 1);
        weightTable.add(2, 1);
        weightTable.add(3, 1);
    }

    private static final Random random = new Random();

    /**
     * Debits the resource cost and kicks off the obstacle removal process. Does not call the {@link ActionQueue}.
     * Throws a GameException if no builder is free or the cost cannot be paid. If no exception is thrown, the
     * obstacle will be in a building state that ends after the obstacle's removal time.
     */
    public static void startObstacleRemoval(Obstacle shell, World base, Session session, long gameTimeMillis) throws GameException {
        // The builder check runs before any cost is spent, so a busy-builder failure charges
        // nothing.
        if (ConstructionTimer.countFreeBuilders(base, gameTimeMillis) < 1) {
            throw new GameException(ErrorCode.NO_FREE_BUILDERS);
        }
        // Spending comes before the builder and timer are set; if it throws, the obstacle is left
        // untouched.
        spendObstacleCost(shell.getType(), session);
        BuilderAssigner.startBuilding(shell);
        long length = ObstacleStats.getRemovalTime(shell.getType());
        // An end time above 0 marks the obstacle as being removed; cancelObstacle and
        // remainingTime test for that.
        shell.setEndTime(gameTimeMillis + length);
        shell.setTotalTime(length);
    }

    private static void spendObstacleCost(ObstacleType obstacleType, Session session) throws GameException {
        ResourceSpender.spendResource(session, ObstacleStats.getCostType(obstacleType), ObstacleStats.getRemovalCost(obstacleType), "remove obstacle",
                obstacleType.name());
    }

    /**
     * Refunds the full cost, and only for gold or iron; any other cost type gets nothing back.
     */
    private static void refundObstacleCost(ObstacleType obstacleType, Session session) {
        ResourceType type = ObstacleStats.getCostType(obstacleType);
        int cost = ObstacleStats.getRemovalCost(obstacleType);
        switch (type) {
            case GOLD:
                session.setGold(session.getGold() + cost, "refund obstacle", obstacleType.name());
                break;
            case IRON:
                session.setIron(session.getIron() + cost, "refund obstacle", obstacleType.name());
                break;
            default:
                break;
        }
    }

    /**
     * If this obstacle is being removed, refunds its cost, frees its builder and clears its timers. No GameException
     * will be thrown.
     */
    public static void cancelObstacle(Obstacle obstacle, World base, Session session, long gameTimeMillis) {
        // Only an obstacle with a running timer is refunded, so cancelling twice refunds once.
        if (obstacle.getEndTime() > 0) {
            refundObstacleCost(obstacle.getType(), session);
            BuilderAssigner.assignIdleBuilder(obstacle);
            obstacle.setEndTime(0L);
            obstacle.setTotalTime(0L);
        }
    }

    /**
     * Applies the removal of the obstacle. With throwEvents set, it is applied directly and the obstacle stays in the
     * world. Otherwise it is recorded on the {@link ActionQueue}, the obstacle is removed from the world and a
     * {@link TargetAmount} is published; on a GameException the action is cancelled and a {@link HolderMessage} is
     * published.
     * 
     * @param amount If -1 picks a random amount, otherwise the amount of diamonds awarded
     */
    public static void completeObstacle(Obstacle obstacle, World world, Session session, long updateTime, boolean throwEvents, int amount) {
        boolean remove = true;
        // -1 means pick a random amount from weightTable; any other value is awarded as given.
        if (amount == -1) {
            amount = weightTable.pick(random);
        }
        if (throwEvents) {
            // removeFromWorld is false here, so the obstacle stays in the world on this path.
            applyObstacleRemoval(obstacle, world, session, updateTime, amount, remove && !throwEvents);
        } else {
            try {
                // The amount is recorded with the action as a string, tying the reward to it.
                ActionQueue.beginAction(ActionType.COMPLETE_OBSTACLE, obstacle.getObjectId(), null, Integer.toString(amount));
                // Stamps the action with updateTime, the moment the removal ended, rather than the
                // time this runs.
                ActionQueue.overrideCurrentActionTime(updateTime);
                applyObstacleRemoval(obstacle, world, session, updateTime, amount, remove && !throwEvents);
                // Published only once the removal has applied without throwing; on failure the
                // catch publishes an error instead.
                MessageBus.post(new TargetAmount(obstacle, amount));
                ActionQueue.endAction();
            } catch (GameException e) {
                ActionQueue.cancelAction();
                MessageBus.post(new HolderMessage(e));
            }
        }
    }

    /**
     * Applies obstacle removal.
     * 
     * @param removeFromWorld Whether or not to remove the obstacle from the world.
     */
    public static void applyObstacleRemoval(Obstacle obstacle, World world, Session session, long updateTime, int amount, boolean removeFromWorld) {
        // Frees the builder first, then awards diamonds, experience and one LANDSCAPER achievement
        // count.
        BuilderAssigner.assignIdleBuilder(obstacle);
        if (removeFromWorld) {
            world.removeObstacle(obstacle);
        }
        session.setDiamonds(session.getDiamonds() + amount, "remove obstacle", obstacle.getType().name());
        // This can raise the level by at most one; see ProgressionRules.addExperience.
        ProgressionRules.addExperience(session, ObstacleStats.getExp(obstacle.getType()));
        session.getEventListener().onRemoved(session, AchievementType.LANDSCAPER, 1);
    }

    /**
     * Ends the removal of an obstacle with diamonds, throwing a GameException if the session cannot afford the
     * cost in diamonds.
     * 
     * @param amount If -1 picks a random amount, otherwise the amount of diamonds awarded
     * @return How many diamonds were awarded
     */
    public static int finishObstacleNow(Obstacle obstacle, World world, Session session, long gameTimeMillis, boolean skipEvent, int amount)
            throws GameException {
        // The diamond cost scales with the time still left before the end time.
        long timeDifference = ConstructionTimer.getTimeDifference(obstacle.getEndTime(), gameTimeMillis);
        int diamondCost = ConstructionTimer.getDiamondCostForTime(timeDifference);
        // Nothing is spent when the remaining time costs 0 diamonds.
        if (diamondCost > 0) {
            ResourceSpender.spendResource(session, ResourceType.DIAMONDS, diamondCost, "finish obstacle", obstacle.getType().name());
        }
        if (amount == -1) {
            amount = weightTable.pick(random);
        }
        // Always removes the obstacle from the world, unlike completeObstacle with throwEvents
        // set.
        applyObstacleRemoval(obstacle, world, session, gameTimeMillis, amount, true);
        if (!skipEvent) {
            MessageBus.post(new TargetAmount(obstacle, amount));
        }
        return amount;
    }

}
