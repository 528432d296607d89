/*
 * Sells gold and iron for diamonds. treasureFillAmount works out how much a purchase type adds
 * from storage capacity and current stock, diamondCost prices that amount on a piecewise-linear
 * scale, and applyTreasurePurchase spends the diamonds and credits the resource. buyTreasure wraps
 * the purchase in an ActionQueue action keyed by the world's random seed, and posts a
 * HolderMessage instead of throwing when the purchase fails.
 */
package com.prirevik.greedforglory.dc.game.economy;

import com.prirevik.greedforglory.client.GameException;
import com.prirevik.greedforglory.dc.game.ActionQueue;
import com.prirevik.greedforglory.dc.game.entity.Session;
import com.prirevik.greedforglory.dc.game.entity.World;
import com.prirevik.greedforglory.dc.game.event.HolderMessage;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.battlelog.ResourceType;

public abstract class TreasureActions {

    /**
     * These arrays are read as pairs: an amount up to thresholds[i] costs about rewards[i]
     * diamonds, interpolated between neighbouring entries.
     */
    private static final int[] thresholds = new int[] { 100, 1000, 10000, 100000, 1000000, 10000000 };
    private static final int[] rewards = new int[] { 1, 5, 25, 125, 600, 3000 };

    public static int treasureFillAmount(World world, Session session, ActionType type) {
        int ret = 0;
        switch (type) {
            case FILL_GOLD:
                // Fill buys exactly the free space; if stock already exceeds capacity, the result
                // is negative and applyTreasurePurchase does nothing.
                ret = ResourceProduction.getStorageCapacity(ResourceType.GOLD, world) - session.getGold();
                break;
            case FILL_IRON:
                ret = ResourceProduction.getStorageCapacity(ResourceType.IRON, world) - session.getIron();
                break;
            case HALF_GOLD: {
                int capacity = ResourceProduction.getStorageCapacity(ResourceType.GOLD, world);
                // Half and tenth purchases are all-or-nothing. For example, capacity 1000 with 600
                // gold gives 500, which is more than the 400 free, so 0 is returned.
                int goldAmount = (int) (capacity * .5f);
                if (goldAmount <= capacity - session.getGold()) {
                    ret = goldAmount;
                }
                break;
            }
            case HALF_IRON: {
                int capacity = ResourceProduction.getStorageCapacity(ResourceType.IRON, world);
                int ironAmount = (int) (capacity * .5f);
                if (ironAmount <= capacity - session.getIron()) {
                    ret = ironAmount;
                }
                break;
            }
            case TEN_GOLD: {
                int capacity = ResourceProduction.getStorageCapacity(ResourceType.GOLD, world);
                int fiftyAmount = (int) (capacity * .1f);
                if (fiftyAmount <= capacity - session.getGold()) {
                    ret = fiftyAmount;
                }
                break;
            }
            case TEN_IRON: {
                int capacity = ResourceProduction.getStorageCapacity(ResourceType.IRON, world);
                int tenAmount = (int) (capacity * .1f);
                if (tenAmount <= capacity - session.getIron()) {
                    ret = tenAmount;
                }
                break;
            }
            // Any other action type yields 0.
            default:
                break;
        }
        return ret;
    }

    /**
     * Amounts up to 100 cost 1, and amounts above 10,000,000 fall through the loop and cost 0.
     */
    public static int diamondCost(int amount) {
        if (amount <= 0) {
            return 0;
        }
        if (amount <= thresholds[0]) {
            return rewards[0];
        }
        // start at 1
        for (int t = 1; t < thresholds.length; t++) {
            if (amount <= thresholds[t]) {
                // point between thresholds
                float offset = (float) (amount - thresholds[t - 1]);
                // range between thresholds
                int extent = thresholds[t] - thresholds[t - 1];
                // range between rewards
                int rewardExtent = rewards[t] - rewards[t - 1];
                // integer division, then used as a float
                float modifiedExtent = extent / rewardExtent;
                // For example, 550 gives offset 450, extent 900 and reward range 4, so 900/4 = 225
                // and 450/225 + 1 = 3. For 5000 the result is 4000/450 + 5 ≈ 13.9, which rounds to
                // 14.
                return Math.round((offset / modifiedExtent) + rewards[t - 1]);
            }
        }
        return 0;
    }

    public static void buyTreasure(World world, Session session, ActionType purchase) {
        try {
            // endAction runs only when the purchase succeeds; otherwise the action is cancelled
            // and the error is posted.
            ActionQueue.beginAction(purchase, world.getRandomSeed(), null, null);
            applyTreasurePurchase(world, session, purchase);
            ActionQueue.endAction();
        } catch (GameException e) {
            ActionQueue.cancelAction();
            MessageBus.post(new HolderMessage(e));
        }
    }

    /**
     * Spends diamonds and increases the amount of gold or iron in the inventory.
     */
    public static void applyTreasurePurchase(World world, Session session, ActionType purchase) throws GameException {
        int amount = treasureFillAmount(world, session, purchase);
        // Nothing is charged or credited when the amount is 0 or negative.
        if (amount > 0) {
            int diamondCost = diamondCost(amount);
            if (diamondCost > 0) {
                // Diamonds are spent before the resource is credited, so a failed spend throws
                // before anything is added.
                ResourceSpender.spendResource(session, ResourceType.DIAMONDS, diamondCost, "purchase treasure", purchase.name());
            }
            switch (purchase) {
                case FILL_GOLD:
                case HALF_GOLD:
                case TEN_GOLD:
                    session.setGold(amount + session.getGold(), "purchase treasure", purchase.name());
                    break;
                case FILL_IRON:
                case HALF_IRON:
                case TEN_IRON:
                    session.setIron(amount + session.getIron(), "purchase treasure", purchase.name());
                    break;
                default:
                    break;
            }
        }
    }

}
