package com.prirevik.greedforglory.dc.ai;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.combat.EffectFactory;
import com.prirevik.greedforglory.dc.combat.GameAction;
import com.prirevik.greedforglory.dc.combat.MoveTask;
import com.prirevik.greedforglory.dc.combat.Pathfinder;
import com.prirevik.greedforglory.dc.combat.RemoveUnitAction;
import com.prirevik.greedforglory.dc.combat.SequenceAction;
import com.prirevik.greedforglory.dc.game.PathNode;
import com.prirevik.greedforglory.dc.game.TileGrid;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.effect.EffectType;
import com.prirevik.greedforglory.dc.game.effect.FearEffect;
import com.prirevik.greedforglory.dc.game.effect.StatusEffect;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.game.event.MessageFactory;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Navigates the given entity to a wall and then despawns it
 *
 */
public class WallSiegeBehavior implements EntityListener {

    /**
     * Starts looking for a wall to break.
     */
    @Override
    public void onEntityStart(Effect entity) {
        // spawntile is always true here and in onEntityUpdate.
        breakWall(entity, true);
    }

    /**
     * When the entity is updated, it flees if it is in a fear state.
     * Otherwise, it looks for a wall to break.
     */
    @Override
    public void onEntityUpdate(Effect entity) {
        StatusEffect effect = entity.getStatusEffect(EffectType.FEAR);
        // Fear wins over the wall search. A feared entity only flees this update.
        if (effect instanceof FearEffect) {
            FearEffect fear = (FearEffect) effect;
            fear.flee(fear.getTarget().getPosition(), entity);
        } else {
            breakWall(entity, true);
        }
    }

    /**
     * Paths the entity to a tile beside a wall and queues its removal there.
     */
    private void breakWall(Effect self, boolean spawntile) {
        List<TimedEntity> curWalls = new LinkedList<TimedEntity>();
        // curWalls collects corner walls and oddWalls collects the rest.
        List<TimedEntity> oddWalls = new LinkedList<TimedEntity>();
        // Filter out destroyed walls, and sort corners/non-corners
        TileGrid grid = self.getWorld().getGrid();
        for (TimedEntity entity : self.getWorld().getBuildings()) {
            // Only check walls
            if (entity.getHealth() <= 0.0f) {
                continue;
            } else if (entity.getType() != BuildingType.WALL) {
                continue;
            } else if (isWallCorner(entity, grid)) {
                curWalls.add(entity);
            } else {
                oddWalls.add(entity);
            }
        }
        // Search for attack tiles
        Map<PathNode, TimedEntity> forTargets = new HashMap<PathNode, TimedEntity>();
        // Tiles of non-corner walls are marked before those of corner walls. What happens on a
        // shared tile is decided by markTilesInRange.
        if (!oddWalls.isEmpty()) {
            for (TimedEntity e : oddWalls) {
                UnitTargeting.markTilesInRange(e, grid, 0.0f, forTargets);
            }
        }
        if (!curWalls.isEmpty()) {
            for (TimedEntity e : curWalls) {
                UnitTargeting.markTilesInRange(e, grid, 0.0f, forTargets);
            }
        }
        // No walls or all blocked, do nothing
        if (forTargets.isEmpty()) {
            return;
        }
        // Weight each tile by whether its wall is a corner
        Map<PathNode, Float> bonusMultipliers = new HashMap<PathNode, Float>();
        // Corner status is checked again per tile, from the wall stored for that tile.
        for (Entry<PathNode, TimedEntity> entry : forTargets.entrySet()) {
            TimedEntity e = entry.getValue();
            PathNode tile = entry.getKey();
            if (isWallCorner(e, grid)) {
                // Corner-wall tiles get a multiplier of 0.0 and other wall tiles 1.0 for
                // findPathToAnyWithCosts.
                bonusMultipliers.put(tile, 0.0f);
            } else {
                bonusMultipliers.put(tile, 1.0f);
            }
        }
        // Navigate a path to the target
        Pathfinder finder = Pathfinder.getInstance();
        PathNode targetTile = finder.findPathToAnyWithCosts(self.getWorld(), self, forTargets.keySet(), bonusMultipliers);
        if (targetTile != null) {
            // The step node uses the GOBLIN_MANIAC block size whatever the entity's own type.
            PathNode originNode = finder.getStepNode(targetTile, UnitStats.getBlockSize(UnitType.GOBLIN_MANIAC));
            if (originNode != null) {
                targetTile = originNode;
            }
            if (spawntile) {
                // If the step node is not a marked tile, this lookup gives null and no message is
                // posted.
                TimedEntity e = forTargets.get(targetTile);
                if (e != null) {
                    MessageBus.post(MessageFactory.newSingleTargetMessage(e));
                }
            }
            // The order is walk, then trail effect, then removal, so the unit despawns only after
            // reaching the tile.
            SequenceAction<Effect> action = Pathfinder.buildPathTo(self, targetTile);
            self.addAction(action);
            self.addAction(EffectFactory.createEffectTrail(self, null, self.getPosition(), 1));
            self.addAction(new RemoveUnitAction(self));
        }
    }

    /**
     * Returns true if at least three of the neighbouring tiles hold walls
     *
     * @param target the wall to check
     * @param grid the tile grid of the world
     * @return whether the wall counts as a corner
     */
    private boolean isWallCorner(TimedEntity target, TileGrid grid) {
        Vector3 pos = target.getPosition();
        // The four probes are around (ox, oy), the wall's own column and row. Diagonals
        // are not checked.
        int ox = grid.toColumn(pos.x);
        int oy = grid.toRow(pos.z);
        int numAdjacent = 0;
        // Perturb the target tile
        numAdjacent += isWallAt(grid, ox, oy + 1) ? 1 : 0;
        numAdjacent += isWallAt(grid, ox, oy - 1) ? 1 : 0;
        numAdjacent += isWallAt(grid, ox + 1, oy) ? 1 : 0;
        numAdjacent += isWallAt(grid, ox - 1, oy) ? 1 : 0;
        // At least 3 must be selected to qualify as a corner
        return numAdjacent > 2;
    }

    /**
     * Returns true if the tile at the given column and row holds a wall
     */
    private boolean isWallAt(TileGrid grid, int ox, int oy) {
        PathNode node = grid.getTile(ox, oy);
        // Tiles off the grid and empty tiles count as no wall.
        if (node == null || node.startTile == null) {
            return false;
        } else if (!(node.startTile instanceof TimedEntity)) {
            return false;
        } else {
            TimedEntity entity = (TimedEntity) node.startTile;
            return entity.getType() == BuildingType.WALL;
        }
    }

    /**
     * Restarts the wall search if the current action is a move
     */
    @Override
    public void onEntityActionComplete(Effect entity, Entity entityAction) {
        GameAction action = entity.getCurrentAction();
        // Search through the action
        if (action != null) {
            // Only one level of a sequence is unwrapped, and only its first step is checked.
            if ((action instanceof SequenceAction<?>)) {
                Array<?> actions = ((SequenceAction<?>) action).getActions();
                if (actions.size > 0) {
                    action = (GameAction) actions.get(0);
                }
            }
            // A move in progress is dropped and the wall search re-planned. Any other action is
            // left running.
            if (action instanceof MoveTask) {
                entity.clearActions();
                onEntityUpdate(entity);
            }
        }
    }

    /**
     * NOOP
     */
    @Override
    public void onEntityEvent(Effect self, Entity entityAction) {
        // NOOP
    }

    /**
     * NOOP
     */
    @Override
    public void onEntityPairEvent(Effect self, Effect other, Entity action) {
        // NOOP
    }

    /**
     * NOOP
     */
    @Override
    public void onEntityPair(Effect self, Effect other) {
        // NOOP
    }

    /**
     * NOOP
     */
    @Override
    public void onEntityPairUpdate(Effect self, Effect other) {
        // NOOP
    }


}
