/*
 * Represents a unit in a battle world. Its type and level decide speed, health, damage, heal
 * power, splash radius and attack location through UnitStats. Flags record whether it is hidden,
 * stunned, grounded, placed, garrisoned or moving, and which object owns it. An ICE effect slows
 * it, and health is capped at its maximum. A PHANTOM refreshes its transparency on each effect
 * update, which switches alpha blending on its sprite materials.
 */
package com.prirevik.greedforglory.dc.game.entity;

import com.badlogic.gdx.graphics.GL20;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.ai.BehaviorRegistry;
import com.prirevik.greedforglory.dc.game.data.unit.AttackLocation;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.effect.EffectType;
import com.prirevik.greedforglory.dc.game.effect.IceEffect;
import com.prirevik.greedforglory.dc.game.effect.StatusEffect;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.game.event.VehicleStateMessage;
import com.prirevik.greedforglory.dc.effects.CompositeView;

public class Unit extends GameObject implements Effect {
    
    private UnitType type;
    private int level = 1;
    private long timestamp = 0;
    /**
     * -1 means no override, so getMaxHealth uses the UnitStats value for type and level; any other
     * value replaces it.
     */
    private int maxHealthOverride = -1;
    private boolean hidden;
    private boolean stunned;
    private boolean grounded;
    private boolean transparent;
    private long ownerId;
    private boolean placed;
    private boolean garrisoned;
    private boolean moving;
    
    public Unit(World game, UnitType type) {
        super(game);
        this.type = type;
    }
    
    @Override
    public UnitType getType() {
        return this.type;
    }
    
    @Override
    public float getSpeed() {
        float speed = UnitStats.getMoveSpeed(this.type);
        StatusEffect iceEffect = getStatusEffect(EffectType.ICE);
        // Only an ICE effect that is an IceEffect scales the speed. Example: base speed 2.0 with a
        // slow factor of 0.5 gives 1.0.
        if (iceEffect != null && iceEffect instanceof IceEffect) {
            return speed * ((IceEffect) iceEffect).getSlowFactor();
        }
        return speed;
    }
    
    @Override
    public int getCapacity() {
        return 0;
    }
    
    @Override
    public int getLevel() {
        return this.level;
    }
    
    @Override
    public void setLevel(int level) {
        this.level = level;
        if (tracking) {
            MessageBus.post(new VehicleStateMessage(this, UnitProperty.LEVEL));
        }
    }
    
    @Override
    public long getTimestamp() {
        return this.timestamp;
    }
    
    @Override
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    
    @Override
    public int getMaxHealth() {
        return (this.maxHealthOverride == -1) ? UnitStats.getHealth(this.type, this.level) : this.maxHealthOverride;
    }
    
    public void setMaxHealthOverride(int maxHealthOverride) {
        this.maxHealthOverride = maxHealthOverride;
    }
    
    @Override
    public long getAttackSpeed() {
        return UnitStats.getAttackSpeed(this.type);
    }
    
    @Override
    public float getDamage() {
        return UnitStats.getDamage(this.type, this.level);
    }
    
    @Override
    public float getHealPower() {
        return UnitStats.getHealPower(this.type, this.level);
    }
    
    @Override
    public float getSplashRadius() {
        return UnitStats.getSplashRadius(this.type);
    }
    
    @Override
    public AttackLocation getAttackLocation() {
        return UnitStats.getAttackLocation(this.type);
    }
    
    /** The castle or building the unit belongs to. */
    public long getOwnerId() {
        return this.ownerId;
    }
    
    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }
    
    /** Set on the units the attacker places in a battle; the defenders' units are never placed. */
    public boolean isPlaced() {
        return this.placed;
    }
    
    public void setPlaced(boolean placed) {
        this.placed = placed;
    }
    
    /** A castle's unit waiting inside the castle until attackers come near. */
    public boolean isGarrisoned() {
        return this.garrisoned;
    }
    
    public void setGarrisoned(boolean garrisoned) {
        this.garrisoned = garrisoned;
    }
    
    /** Set while the unit runs on a path of its own, as a feared unit flees. */
    public void setMoving(boolean moving) {
        this.moving = moving;
    }
    
    /** A unit with no health left is dead. */
    public boolean isDead() {
        return getHealth() <= 0;
    }
    
    @Override
    public boolean isHidden() {
        return this.hidden;
    }
    
    public void setHidden(boolean stateHidden) {
        this.hidden = stateHidden;
    }
    
    @Override
    public void setHealth(float health) {
        // getMaxHealth honours the override, so the cap follows it. Example: with an override of
        // 300, a heal to 350 stores 300.
        float maxHealth = getMaxHealth();
        // Do not allow max health to be surpassed
        if (health > maxHealth) {
            health = maxHealth;
        }
        super.setHealth(health);
    }

    @Override
    public void updateEffects(long gameTime, boolean doTick) {
        super.updateEffects(gameTime, doTick);
        // Runs after the inherited effect update: a phantom is transparent while
        // BehaviorRegistry.isFreeOfArcherTowers returns true for it, and opaque otherwise.
        if (getType() == UnitType.PHANTOM) {
            setTransparent(BehaviorRegistry.isFreeOfArcherTowers(this));
        }
    }
    
    public boolean isStunned() {
        return this.stunned;
    }
    
    @Override
    public void setStunned(boolean stunned) {
        this.stunned = stunned;
    }
    
    @Override
    public void setGrounded(boolean grounded) {
        this.grounded = grounded;
    }
    
    public boolean isGrounded() {
        return this.grounded;
    }
    
    @Override
    public void setTransparent(boolean transparent) {
        // An unchanged flag does nothing, so the per-update calls for phantoms cost no material
        // work.
        if (this.transparent != transparent) {
            this.transparent = transparent;
            if (view instanceof CompositeView) {
                // Only CompositeView sprites are changed, and only each model's first material.
                for (com.badlogic.gdx.graphics.g3d.ModelInstance model : ((CompositeView)view).getSprites()) {
                    com.badlogic.gdx.graphics.g3d.Material material = model.materials.get(0);
                    com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute blending = (com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute)material.get(com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute.Type);
                    // Becoming opaque removes any blending attribute. Becoming transparent adds
                    // source-alpha blending only where none is set, leaving an existing blend as
                    // it is.
                    if (blending != null && !transparent) {
                        material.remove(com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute.Type);
                    } else if (blending == null && transparent) {
                        material.set(new com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));
                    }
                }
            }
        }
    }

}
