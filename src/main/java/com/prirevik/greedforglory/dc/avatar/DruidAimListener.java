/*
 * Places a druid's vine effect on the edge of the targeted building that faces the druid, then
 * removes it after a fixed delay. The druid-to-building angle picks one of four sides of the
 * square footprint. Tan of the angle slides the point along that side, and the attacker's object
 * id adds a small spread so several druids do not overlap. The effect is added as a world
 * decoration, and DruidMoveCallback removes it when the timeline fires.
 */
package com.prirevik.greedforglory.dc.avatar;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.ResettableTreasureTask;
import com.prirevik.greedforglory.dc.effects.CompositeView;
import com.prirevik.greedforglory.dc.support.VectorPool;

class DruidAimListener implements MessageListener<ResettableTreasureTask> {

    final BaseGameplayScreen battle;

    DruidAimListener(BaseGameplayScreen battle) {
        this.battle = battle;
    }

    @Override
    public void handle(ResettableTreasureTask message) {
        if (this.battle.isClosing()) {
            Entity attacker = message.getTarget();
            if (attacker instanceof Effect) {
                Effect druid = (Effect) attacker;
                switch (druid.getType()) {
                    case DRUID:
                        Entity building = message.getOtherTarget();
                        if (building != null) {
                            CompositeView data = this.battle.gameData.loadDruidVineEffect();
                            // Both vectors come from VectorPool and are freed before returning,
                            // direction right after the angle is read and offset at the end.
                            Vector2 offset = VectorPool.obtainVector2().set(0.0f, 0.0f);
                            // The footprint side length is getCapacity() cells times the cell
                            // size. For example, 3 cells of size 2 give size 6 and halfSize 3.
                            float size = building.getCapacity() * this.battle.world.getGrid().getCellSize();
                            float halfSize = size / 2.0f;
                            Vector2 direction = VectorPool.obtainVector2().set(message.getTarget().getPosition().x, message.getTarget().getPosition().z);
                            direction.sub(building.getPosition().x, building.getPosition().z);
                            float angle = direction.angle();
                            // objectId % 5 maps to -1, -0.5, 0, 0.5 or 1 and is scaled by size/4.
                            // With size 6, id 9 gives 4, then (4-2)/2 = 1, so the spread is 1.5,
                            // and id 7 gives 0.
                            float offsetAmount = (size / 4.0f) * ((((float) (message.getTarget().getObjectId() % 5)) - 2.0f) / 2.0f);
                            // Put the effect on the side of the building's footprint that faces the druid
                            if (angle >= 315.0f || angle < 45.0f) {
                                // Sits one unit inside the edge. For a druid at (10, 1) from the
                                // centre, the angle is about 5.7 degrees, x = 2 and y = 2 *
                                // tan(5.7) is about 0.2. Adding the spread and clamping keeps y
                                // within plus or minus halfSize.
                                offset.x = halfSize - 1.0f;
                                offset.y = offset.x * ((float) Math.tan(angle * 3.141592653589793 / 180.0));
                                offset.y = MathUtils.clamp(offset.y + offsetAmount, -halfSize, halfSize);
                            } else if (angle < 135.0f) {
                                offset.y = halfSize - 1.0f;
                                // On the top and bottom sides the fixed coordinate is y, so tan of
                                // the angle measured from that side's axis gives x instead.
                                offset.x = ((float) Math.tan((360.0f - (angle - 90.0f)) * 3.141592653589793 / 180.0)) * offset.y;
                                offset.x = MathUtils.clamp(offset.x + offsetAmount, -halfSize, halfSize);
                            } else if (angle < 225.0f) {
                                offset.x = -halfSize + 1.0f;
                                offset.y = ((float) Math.tan((angle - 180.0f) * 3.141592653589793 / 180.0)) * offset.x;
                                offset.y = MathUtils.clamp(offset.y + offsetAmount, -halfSize, halfSize);
                            } else {
                                offset.y = -halfSize + 1.0f;
                                offset.x = ((float) Math.tan((360.0f - (angle - 270.0f)) * 3.141592653589793 / 180.0)) * offset.y;
                                offset.x = MathUtils.clamp(offset.x + offsetAmount, -halfSize, halfSize);
                            }
                            VectorPool.free(direction);
                            // The rotation is derived from the final offset direction and not the
                            // raw angle. For example, an offset angle of 0 gives 30 + 360 = 390.
                            data.setRotation(30.0f + (360.0f - offset.angle()), 0.0f, 0.0f);
                            data.setPosition(building.getPosition().x + offset.x, building.getPosition().y, building.getPosition().z + offset.y);
                            this.battle.world.addDecoration(data);
                            // The removal runs 2.1 units after start on battle.updater, so the
                            // vines stay only as long as that updater is being ticked.
                            Timeline.createSequence().delay(2.1f).push(Tween.call(new DruidMoveCallback(this, data))).start(this.battle.updater);
                            VectorPool.free(offset);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
