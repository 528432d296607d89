/*
 * Drives a unit toward damaged buildings: a building qualifies while its health is above zero but
 * below the value BuildingStats.getCapacity gives for its type and level. Each update, and each
 * completion of the action the current AttackTask is aimed at, runs chooseBuildingTarget. When the
 * chosen building is within range, that method queues a face-and-move plus a beam. Otherwise it
 * queues a Pathfinder path to any tile collected by fillBuildingTiles and nudges the path's last
 * move toward an edge point of the building. The only state kept between calls is the range read
 * once in the constructor.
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
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.game.PathNode;
import com.prirevik.greedforglory.dc.game.TileGrid;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class BuildingAttackAi implements EntityListener
{
    /**
     * Attack reach from UnitStats for the unit type. A building must be strictly closer than this
     * to be beamed, and it also sets the depth in cells of the tile bands that fillBuildingTiles
     * collects.
     */
    private float range;

    public BuildingAttackAi(UnitType type)
    {
        this.range = UnitStats.getRange(type);
    }

    @Override
    public void onEntityStart(Effect unit)
    {
        // No target is chosen here; chooseBuildingTarget runs only from onEntityUpdate and
        // onEntityActionComplete.
        unit.addAction(EffectFactory.createCountdown(unit, 1000000));
    }

    @Override
    public void onEntityPair(Effect unit, Effect other)
    {

    }

    @Override
    public void onEntityUpdate(Effect unit)
    {
        chooseBuildingTarget(unit);
    }

    @Override
    public void onEntityPairUpdate(Effect unit, Effect other)
    {
    }

    @Override
    public void onEntityActionComplete(Effect entity, Entity action)
    {
        // Retargets only when the running action is an AttackTask aimed at the entity whose action
        // completed. Any other current action, or none, is left untouched.
        GameAction last = entity.getCurrentAction();
        if (last != null)
        {
            if (last instanceof AttackTask)
            {
                AttackTask task = (AttackTask)last;
                if (task.getTarget() == action)
                {
                    // Clears the queue before choosing, so the new beam or path is not queued
                    // behind the old attack.
                    entity.clearActions();
                    chooseBuildingTarget(entity);
                }
            }
        }
    }

    @Override
    public void onEntityEvent(Effect source, Entity player)
    {
    }

    @Override
    public void onEntityPairEvent(Effect effect, Effect target, Entity btn)
    {
    }

    private void chooseBuildingTarget(Effect unit)
    {
        List<TimedEntity> possibleTargets = new LinkedList<TimedEntity>();
        Iterable<? extends TimedEntity> buildings = unit.getWorld().getBuildings();
        for (TimedEntity u : buildings)
        {
            if (u.getHealth() <= 0)
            {
                continue;
            }
            // A building at or above its BuildingStats.getCapacity value for its type and level is
            // never a candidate, and neither is one with no health.
            if (u.getHealth() < BuildingStats.getCapacity(u.getType(), u.getLevel()))
            {
                possibleTargets.add(u);
            }
        }

        if (!possibleTargets.isEmpty())
        {
            float shortest = range;
            TimedEntity closestBuilding = null;

            // don't consider walls if there is another building to target
            boolean defended = false;
            // Walls count as candidates only until the first non-wall is seen. That first non-wall
            // is taken unconditionally (secondary) and replaces any wall chosen so far, even a
            // closer one. Later non-walls replace it only when closer, and later walls are
            // skipped. With no non-wall candidate, only a wall closer than range can be chosen, so
            // closestBuilding stays null when every wall is out of range.
            for (TimedEntity b : possibleTargets)
            {
                boolean defensive = b.getType() == BuildingType.WALL;
                if (defensive && defended)
                {
                    continue;
                }
                boolean secondary = false;
                if (!defensive && !defended)
                {
                    defended = true;
                    secondary = true;
                }
                float newLength = BehaviorRegistry.getDistanceBetween(unit, b);
                if (secondary || newLength < shortest)
                {
                    shortest = newLength;
                    closestBuilding = b;
                }
            }

            // how do we attack
            if (closestBuilding != null && shortest < range)
            {
                // In range: the unit faces and moves with 9999.0f, then a single beam at the
                // building is queued.
                BehaviorRegistry.faceAndMoveToEntity(unit, closestBuilding, 9999.0f);
                unit.addAction(EffectFactory.createBeam(unit, closestBuilding, null, 1));
            }
            else
            {
                Map<PathNode, TimedEntity> destinations = new HashMap<PathNode, TimedEntity>();
                TileGrid grid = unit.getWorld().getGrid();
                // A chosen building that is out of range (only possible for a non-wall) gets its
                // own destination tiles. With none chosen, tiles around every candidate are
                // pooled, so the path may end next to any of them.
                if (closestBuilding != null)
                {
                    fillBuildingTiles(closestBuilding, grid, range, destinations);
                }
                else
                {
                    for (TimedEntity b : possibleTargets)
                    {
                        fillBuildingTiles(b, grid, range, destinations);
                    }
                }
                PathNode node = Pathfinder.getInstance().findPathToAny(unit.getWorld(), unit, destinations.keySet());
                if (node != null)
                {
                    SequenceAction<Effect> path = Pathfinder.buildPathTo(unit, node);
                    Array<GameAction<Effect>> actions = path.getActions();
                    if (actions.size > 0)
                    {
                        Random rand = unit.getWorld().getRandom();
                        // The map records which building each tile belongs to, so the nudge aims
                        // at the building next to the reached tile rather than at closestBuilding.
                        TimedEntity target = destinations.get(node);
                        GameAction last = actions.get(actions.size - 1);
                        if (last instanceof MoveTask)
                        {
                            // Nudge the final move destination toward an edge point of the target
                            Vector3 moveTo = ((MoveTask)last).getDestination();
                            Vector3 edgeVec = BehaviorRegistry.pickEdgePoint(unit, target, rand);

                            // Converts the move destination to a grid column and row and offsets
                            // them by the edge vector's x and z. For example, a destination in
                            // column 4, row 7 with edge vector (1, 0, 0) checks the corner at 5,
                            // 7.
                            int nodeX = (int)(grid.toColumn(moveTo.x) + edgeVec.x);
                            int nodeZ = (int)(grid.toRow(moveTo.z) + edgeVec.z);
                            PathNode betterNode = unit.getWorld().getGrid().getCorner(nodeX, nodeZ);
                            // The shift is applied only when that corner exists, has a null
                            // startTile and Pathfinder.canPassBetween allows passing from the
                            // reached node to it. Otherwise the path's end stays as built.
                            if (betterNode != null && betterNode.startTile == null && Pathfinder.canPassBetween(grid, node, betterNode))
                            {
                                Pathfinder.canPassBetween(grid, node, betterNode);
                                // Moves the destination along the edge vector by a random fraction
                                // of one cell size. For example, cell size 2 and nextFloat 0.25
                                // move it 0.5 units along the vector.
                                float extent = rand.nextFloat() * grid.getCellSize();
                                moveTo.add(edgeVec.x * extent, edgeVec.y * extent, edgeVec.z * extent);
                            }
                        }
                    }
                    // The path is queued even when it has no actions or no nudge was applied.
                    unit.addAction(path);
                }
            }
        }
    }

    /**
     * Maps grid tiles around the target's square footprint to the target. The footprint is
     * getCapacity cells per side, centred on the target's position, and leftX and topY are its
     * top-left cells. The first loops add a band along each side with dY running from -1 to below
     * range, so dY = -1 steps one cell back across the edge. For example, capacity 2 and range 2
     * give rows topY+1, topY and topY-1 above each footprint column. The second loops fill each
     * outer corner with the cells where dX squared plus dY squared is at most range squared.
     */
    static void fillBuildingTiles(TimedEntity target, TileGrid grid, float range, Map<PathNode, TimedEntity> destinations)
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
        // Removes the null key, which HashMap accepts, so cells for which getTileSafe returned
        // null are never handed to findPathToAny.
        destinations.remove(null);
    }
}
