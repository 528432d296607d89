/*
 * Picks and pursues a unit target during fast-forward battles, preferring damaged and nearby
 * units. chooseTarget runs on start, on each update unless a FearEffect is active, and whenever a
 * pair update interrupts a move or an attack on the paired unit. A target within range is beamed
 * from place and stored in the static targetById map under the seeker's object id. Otherwise the
 * seeker paths toward tiles that fillRangeTiles collects around the candidates, with the last move
 * nudged toward an edge point of the target. A stored target is kept across calls until it dies or
 * reaches full health.
 */
package com.prirevik.greedforglory.dc.ai;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.dc.combat.AttackTask;
import com.prirevik.greedforglory.dc.combat.EffectFactory;
import com.prirevik.greedforglory.dc.combat.GameAction;
import com.prirevik.greedforglory.dc.combat.MoveTask;
import com.prirevik.greedforglory.dc.combat.Pathfinder;
import com.prirevik.greedforglory.dc.combat.SequenceAction;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.game.PathNode;
import com.prirevik.greedforglory.dc.game.TileGrid;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.effect.EffectType;
import com.prirevik.greedforglory.dc.game.effect.FearEffect;
import com.prirevik.greedforglory.dc.game.effect.StatusEffect;
import com.prirevik.greedforglory.dc.game.entity.BattleState;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class UnitSeekAi implements EntityListener
{
    /**
     * Reach from UnitStats for the unit type. A target must be strictly closer than this to be
     * beamed, and it sets the band depth used by fillRangeTiles.
     */
    private float range;
    /**
     * Shared by every instance and never cleared here. It maps a seeker's object id to its current
     * target, and a null value lets the next in-range choice be stored.
     */
    public static Map<Long, Effect> targetById = new HashMap<Long, Effect>();

    public UnitSeekAi(UnitType type)
    {
        this.range = UnitStats.getRange(type);
    }

    @Override
    public void onEntityStart(Effect unit)
    {
        chooseTarget(unit);
    }

    @Override
    public void onEntityPair(Effect unit, Effect other)
    {
    }

    @Override
    public void onEntityActionComplete(Effect effect, Entity target)
    {
    }

    @Override
    public void onEntityPairUpdate(Effect unit, Effect other)
    {
        GameAction action = unit.getCurrentAction();
        if (action != null)
        {
            // Any queued path or move is abandoned and the unit retargets; an attack is abandoned
            // only when it is aimed at the other unit of the pair.
            if (action instanceof SequenceAction<?> || action instanceof MoveTask)
            {
                unit.clearActions();
                chooseTarget(unit);
            }
            else if (action instanceof AttackTask)
            {
                AttackTask task = (AttackTask)action;
                if (task.getTarget() == other)
                {
                    unit.clearActions();
                    chooseTarget(unit);
                }
            }
        }
    }

    @Override
    public void onEntityUpdate(Effect unit)
    {
        // While afraid, the unit flees from the fear target's position and does not retarget. A
        // null or non-FearEffect result falls through to chooseTarget.
        StatusEffect effect = unit.getStatusEffect(EffectType.FEAR);
        if (effect instanceof FearEffect)
        {
            FearEffect fear = (FearEffect)effect;
            fear.flee(fear.getTarget().getPosition(), unit);
        }
        else
        {
            chooseTarget(unit);
        }
    }

    @Override
    public void onEntityPairEvent(Effect unit, Effect other, Entity event)
    {
    }

    @Override
    public void onEntityEvent(Effect unit, Entity event)
    {
    }

    private void chooseTarget(Effect unit)
    {
        BattleState match = (BattleState)unit.getWorld();

        // Does nothing outside fast-forward.
        if (match.isFastForward())
        {
            Effect target = targetById.get(unit.getObjectId());
            // Searches anew when no target is stored, the stored one has no health, or it has
            // reached full health. A stored target is therefore kept only while it is alive and
            // damaged.
            boolean needTarget = target == null || target.getHealth() <= 0 || target.getHealth() >= target.getMaxHealth();

            List<Effect> targets = new LinkedList<Effect>();
            if (needTarget)
            {
                // Clears the stored target before searching, so a target chosen below is stored at
                // the end.
                targetById.put(unit.getObjectId(), null);
                // Candidates come from up to four passes over the placed units, each used only if
                // the earlier passes found nothing. The passes are: damaged units closer than 10,
                // any units closer than 10, damaged units at any distance, then any units. Every
                // pass skips units with no health, the seeker itself, types its attack location
                // cannot hit, and units BehaviorRegistry.canBeTargeted rejects.
                Iterable<? extends Effect> units = match.getPlacedUnits();
                for (Effect u : units)
                {
                    if (u.getHealth() <= 0)
                    {
                        continue;
                    }
                    if (u.getObjectId() == unit.getObjectId())
                    {
                        continue;
                    }
                    if (!unit.getAttackLocation().appliesTo(u.getType()))
                    {
                        continue;
                    }
                    if (!BehaviorRegistry.canBeTargeted(u))
                    {
                        continue;
                    }
                    if (BehaviorRegistry.getDistanceBetween(unit, u) >= 10)
                    {
                        continue;
                    }
                    if (u.getHealth() < u.getMaxHealth())
                    {
                        targets.add(u);
                    }
                }
                if (targets.isEmpty())
                {
                    for (Effect u : units)
                    {
                        if (u.getHealth() <= 0)
                        {
                            continue;
                        }
                        if (u.getObjectId() == unit.getObjectId())
                        {
                            continue;
                        }
                        if (!unit.getAttackLocation().appliesTo(u.getType()))
                        {
                            continue;
                        }
                        if (!BehaviorRegistry.canBeTargeted(u))
                        {
                            continue;
                        }
                        if (BehaviorRegistry.getDistanceBetween(unit, u) >= 10)
                        {
                            continue;
                        }
                        targets.add(u);
                    }
                }
                if (targets.isEmpty())
                {
                    for (Effect u : units)
                    {
                        if (u.getHealth() <= 0)
                        {
                            continue;
                        }
                        if (u.getObjectId() == unit.getObjectId())
                        {
                            continue;
                        }
                        if (!unit.getAttackLocation().appliesTo(u.getType()))
                        {
                            continue;
                        }
                        if (!BehaviorRegistry.canBeTargeted(u))
                        {
                            continue;
                        }
                        if (u.getHealth() < u.getMaxHealth())
                        {
                            targets.add(u);
                        }
                    }
                }
                if (targets.isEmpty())
                {
                    for (Effect u : units)
                    {
                        if (u.getHealth() <= 0)
                        {
                            continue;
                        }
                        if (u.getObjectId() == unit.getObjectId())
                        {
                            continue;
                        }
                        if (!unit.getAttackLocation().appliesTo(u.getType()))
                        {
                            continue;
                        }
                        if (!BehaviorRegistry.canBeTargeted(u))
                        {
                            continue;
                        }
                        targets.add(u);
                    }

                    if (targets.isEmpty())
                    {
                        // No valid unit exists anywhere, so nothing is queued.
                        return;
                    }
                }

                // Only a candidate strictly closer than range can become the target. For example,
                // with range 5, candidates at 3 and 7 give the one at 3, while candidates at 6 and
                // 7 leave target null and both become path destinations.
                float best = range;
                target = null;
                for (Effect u : targets)
                {
                    float f = BehaviorRegistry.getDistanceBetween(unit, u);
                    if (f < best)
                    {
                        best = f;
                        target = u;
                    }
                }
            }
            else
            {
                // A kept target that is no longer within range becomes the only path destination
                // instead of being beamed.
                if (BehaviorRegistry.getDistanceBetween(unit, target) >= range)
                {
                    targets.add(target);
                    target = null;
                }
            }

            if (target != null)
            {
                // In range, the seeker faces and moves, then fires a single beam. The map is
                // written only if it holds null, so a kept target is not rewritten.
                BehaviorRegistry.faceAndMoveToEntity(unit, target, 9999.0f);
                unit.addAction(EffectFactory.createBeam(unit, target, null, 1));

                if (targetById.get(unit.getObjectId()) == null)
                {
                    targetById.put(unit.getObjectId(), target);
                }
            }
            else
            {
                Map<PathNode, Effect> destinations = new HashMap<PathNode, Effect>();
                TileGrid grid = unit.getWorld().getGrid();
                // Tiles from all candidates share one map, so a tile near two candidates maps to
                // whichever was added last.
                for (Effect u : targets)
                {
                    fillRangeTiles(u, grid, range, destinations);
                }
                PathNode node = Pathfinder.getInstance().findPathToAny(unit.getWorld(), unit, destinations.keySet());
                if (node != null)
                {
                    SequenceAction<Effect> path = Pathfinder.buildPathTo(unit, node);
                    Array<GameAction<Effect>> actions = path.getActions();
                    if (actions.size > 0)
                    {
                        Random rand = unit.getWorld().getRandom();
                        // target is replaced by the unit that owns the reached tile, so the edge
                        // nudge aims at the unit actually approached.
                        target = destinations.get(node);
                        GameAction last = actions.get(actions.size - 1);
                        if (last instanceof MoveTask)
                        {
                            // Nudge the final move destination toward an edge point of the target
                            Vector3 dest = ((MoveTask)last).getDestination();
                            Vector3 edgeVec = BehaviorRegistry.pickEdgePoint(unit, target, rand);

                            int nodeX = (int)(grid.toColumn(dest.x) + edgeVec.x);
                            int nodeZ = (int)(grid.toRow(dest.z) + edgeVec.z);
                            PathNode betterNode = unit.getWorld().getGrid().getCorner(nodeX, nodeZ);
                            // The final destination is shifted only when the offset corner exists,
                            // has a null startTile and is passable from the reached node.
                            if (betterNode != null && betterNode.startTile == null && Pathfinder.canPassBetween(grid, node, betterNode))
                            {
                                Pathfinder.canPassBetween(grid, node, betterNode);
                                // The shift length is a random fraction of one cell size along the
                                // edge vector.
                                float extent = rand.nextFloat() * grid.getCellSize();
                                dest.add(edgeVec.x * extent, edgeVec.y * extent, edgeVec.z * extent);
                            }
                        }
                    }
                    // The path is queued even when no nudge was applied. The stored target stays
                    // null until a later call finds one within range.
                    unit.addAction(path);
                }
            }
        }
    }

    /**
     * Uses the same tile layout as BuildingAttackAi.fillBuildingTiles, but for a unit target. The
     * footprint is getCapacity cells per side around its position, each side band runs from one
     * cell back across the edge out to below range, and each corner is rounded to the cells where
     * dX squared plus dY squared is at most range squared. For example, range 3 with dX 2 and dY 2
     * gives 8, which is within 9, so that corner cell is added.
     */
    static void fillRangeTiles(Effect target, TileGrid grid, float range, Map<PathNode, Effect> destinations)
    {
        int leftX = grid.toColumn(target.getPosition().x - grid.getCellSize() * target.getCapacity() / 2.0f);
        int topY = grid.toRow(target.getPosition().z - grid.getCellSize() * target.getCapacity() / 2.0f);
        for (int dX = 0; dX < target.getCapacity(); ++dX)
        {
            for (int dY = -1; dY < range; ++dY)
            {
                // Top
                destinations.put(Pathfinder.getTileSafe(grid, leftX + dX, topY - dY), target);
                // Bottom
                destinations.put(Pathfinder.getTileSafe(grid, leftX + dX, topY + target.getCapacity() + dY), target);
                // Left
                destinations.put(Pathfinder.getTileSafe(grid, leftX - dY, topY + dX), target);
                // Right
                destinations.put(Pathfinder.getTileSafe(grid, leftX + target.getCapacity() + dY, topY + dX), target);
            }
        }
        float radS = range * range;
        for (int dX = 0; dX < range; ++dX)
        {
            for (int dY = 0; dY < range; ++dY)
            {
                if (dX * dX + dY * dY > radS)
                {
                    continue;
                }
                // NW
                destinations.put(Pathfinder.getTileSafe(grid, leftX - dX, topY - dY), target);
                // NE
                destinations.put(Pathfinder.getTileSafe(grid, leftX + target.getCapacity() + dX, topY - dY), target);
                // SW
                destinations.put(Pathfinder.getTileSafe(grid, leftX - dX, topY + target.getCapacity() + dY), target);
                // SE
                destinations.put(Pathfinder.getTileSafe(grid, leftX + target.getCapacity() + dX, topY + target.getCapacity() + dY), target);
            }
        }
        // Drops the null key, so cells for which getTileSafe returned null never reach
        // findPathToAny.
        destinations.remove(null);
    }

}
