package com.prirevik.greedforglory.dc.combat;

import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.ai.BehaviorRegistry;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.GameObject;

/**
 * One-shot action that makes the target unit strike source when able: it faces source and attaches
 * an effect trail toward it. Stone golems strike only when BehaviorRegistry reports them blocked
 * by source, and every other type strikes only within its UnitStats range.
 */
public class UnitStrikeAbility extends GameAction<Effect> {
    private GameObject source;

    public UnitStrikeAbility() {
        super(null);
    }

    /**
     * Must be called before start, because start reads both target and source.
     */
    public void init(Effect effect, GameObject source) {
        super.target = effect;
        this.source = source;
    }


    @Override
    public void start() {
        super.start();

        float range = UnitStats.getRange(target.getType());

        if (target.getType() == UnitType.STONE_GOLEM) {
            if (BehaviorRegistry.isBlockedFor(target.getWorld().getGrid(), target, this.source)) {
                strike();
            }
        } else if (BehaviorRegistry.getDistanceBetween(target, this.source) <= range) {
            strike();
        }
    }

    private void strike() {
        // The 9999 speed is passed so the unit turns to source in a single call.
        BehaviorRegistry.faceAndMoveToEntity(target, this.source, 9999.0F);

        AttackBehavior<Effect> effectTrail = EffectFactory.createEffectTrail(target,
                this.source, null, -1);
        target.addAction(effectTrail);
    }


    @Override
    public void update(long dt) {
        // The strike happens in start, so the action ends on its first update and returns all of
        // dt.
        finish(dt);
    }

    @Override
    public void reset() {
        super.reset();
        // Drops the source reference so it is not kept between uses.
        source = null;
    }
}
