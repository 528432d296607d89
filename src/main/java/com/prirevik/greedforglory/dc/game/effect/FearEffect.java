/*
 * When constructed, it cancels the target's queued actions and makes it flee from the source's
 * position. A unit gets a path toward the point mirrored away from the source. Other entities, or
 * units for which no usable path is found, get a countdown action lasting until the effect ends.
 * Attaching the effect to a target also clears its actions.
 */
package com.prirevik.greedforglory.dc.game.effect;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.combat.EffectFactory;
import com.prirevik.greedforglory.dc.combat.Pathfinder;
import com.prirevik.greedforglory.dc.combat.SequenceAction;
import com.prirevik.greedforglory.dc.game.PathNode;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.Unit;
import com.prirevik.greedforglory.dc.game.entity.World;

public class FearEffect extends StatusEffect{

    public FearEffect(Entity source, Entity target, EffectType type, int stacks, int level, long startTime, long endTime) {
        super(source, target, type, stacks, level, startTime, endTime);

        // Queued actions are dropped first, so the path or countdown added by flee does not wait
        // behind earlier actions.
        target.clearActions();
        flee(source.getPosition(), target);
    }

    public void flee(Vector3 sourcePosition, Entity victim) {

        Pathfinder pf = Pathfinder.getInstance();
        boolean success = false;

        // Run to the point mirrored away from the source
        float victX = victim.getPosition().x, victZ = victim.getPosition().z;
        // The source-to-victim offset is added once more: a victim at (4, 6) and a source at (1,
        // 2) give a flee point of (7, 10).
        float dx = victX - sourcePosition.x, dy = victZ - sourcePosition.z;
        float fleeX = victX + dx, fleeY = victZ + dy;

        if(victim instanceof Unit) {
            World world = victim.getWorld();
            Unit unitVictim = (Unit)victim;
            PathNode dest = pf.findDestinationNode(world, unitVictim, fleeX, fleeY);
            // A path is built only when a destination node exists and getStepNode for the unit's
            // block size returns null; an empty path also counts as failure.
            if(dest != null && pf.getStepNode(dest, UnitStats.getBlockSize(unitVictim.getType())) == null) {
                SequenceAction<com.prirevik.greedforglory.dc.game.entity.Effect> path = Pathfinder.buildPathTo(unitVictim, dest);
                if(path.getActions().size > 0) {
                    unitVictim.setAction(path);
                    success = true;
                }
            }
        }

        if(!success) {
            // The countdown length is the end time minus CityBuilder.getTimeBase(), cast to int:
            // an end of 9000 with a time base of 6000 gives 3000.
            victim.addAction(EffectFactory.createCountdown(victim, (int)(getEndTime() - CityBuilder.getTimeBase())));
        }

        ((Unit)victim).setMoving(true);

    }

    @Override
    public void onTargetAttached(Entity target) {
        super.onTargetAttached(target);
        // Actions are cleared on attach as well as in the constructor.
        target.clearActions();
    }

    @Override
    public void refresh(int newLevel, long newEndTime) {
        super.refresh(newLevel, newEndTime);
    }




}
