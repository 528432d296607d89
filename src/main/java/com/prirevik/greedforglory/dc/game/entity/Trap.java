package com.prirevik.greedforglory.dc.game.entity;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.LongMap;
import com.prirevik.greedforglory.battlelog.TrapType;
import com.prirevik.greedforglory.dc.game.data.trap.TrapStats;
import com.prirevik.greedforglory.dc.game.data.unit.AttackLocation;
import com.prirevik.greedforglory.dc.game.ActionQueue;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.game.event.MessageFactory;
import com.prirevik.greedforglory.dc.game.event.UnitAbilityMessage;
import com.prirevik.greedforglory.dc.effects.ObjectView;

public class Trap extends GameObject implements Pickup {

    private TrapType type;
    private int level = 1;
    private long timestamp = 0;
    private int count;
    private boolean triggered;
    private boolean revealed;
    private boolean disabled;
    
    private Array<TimedEntity> occupants = new Array<>();
    private LongMap<ObjectView> views = new LongMap<>();

    
    public Trap(World game, TrapType type) {
        super(game);
        this.type = type;
    }
    
    @Override
    public int getCapacity() {
        return 0;
    }
    
    @Override
    public int getMaxHealth() {
        return 0;
    }
    
    @Override
    public long getAttackSpeed() {
        // Fixed at 1000 regardless of trap type or level.
        return 1000;
    }
    
    @Override
    public float getDamage() {
        return 0;
    }
    
    @Override
    public float getHealPower() {
        return TrapStats.getArmor(type, level);
    }
    
    @Override
    public float getSplashRadius() {
        return TrapStats.getTriggerRadius(this.type);
    }
    
    @Override
    public AttackLocation getAttackLocation() {
        return null;
    }
    
    @Override
    public TrapType getType() {
        return this.type;
    }
    
    @Override
    public int getLevel() {
        return this.level;
    }
    
    @Override
    public void setLevel(int level) {
        this.level = level;
        if (tracking) {
            MessageBus.post(new UnitAbilityMessage(this, TrapProperty.LEVEL));
        }
    }
    
    @Override
    public long getTimestamp() {
        return this.timestamp;
    }
    
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    
    @Override
    public int getCount() {
        return this.count;
    }
    
    @Override
    public void setCount(int count) {
        // Keep the old count so the queued TrapCountRunnable can restore it. No change message is
        // posted for count.
        int oldCount = this.count;
        this.count = count;
        if (tracking) {
            ActionQueue.addRunnable(new TrapCountRunnable(this, oldCount));
        }
    }
    
    @Override
    public boolean isTriggered() {
        return this.triggered;
    }
    
    @Override
    public void setTriggered(boolean triggered) {
        this.triggered = triggered;
        if (tracking) {
            MessageBus.post(MessageFactory.newToggleMessage(this, this.triggered));
        }
    }

    @Override
    public boolean isRevealed() {
        return this.revealed;
    }
    
    /**
     * No message and no restore step, unlike level and triggered.
     */
    @Override
    public void setRevealed(boolean revealed) {
        this.revealed = revealed;
    }

    @Override
    public boolean isDisabled() {
        return this.disabled;
    }
    
    @Override
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
    
    public Iterable<? extends TimedEntity> getOccupants() {
        return this.occupants;
    }
    
    public void renderViews(com.prirevik.greedforglory.common.ui.RenderBatch batch) {
        // LongMap iteration order is unspecified, so views draw in no guaranteed order.
        for (ObjectView ov : this.views.values()) {
            ov.draw(batch);
        }
    }
    
    public void addOccupant(TimedEntity obj) {
        // Identity comparison: the same object is added once, but distinct equal objects are each
        // kept.
        if (!this.occupants.contains(obj, true)) {
            this.occupants.add(obj);
        }
    }
   
    public void putView(long id, ObjectView view) {
        // A view already stored under this id gets update() before it is replaced, so it is not
        // dropped silently.
        ObjectView oldView = this.views.get(id);
        if (oldView != null) {
            oldView.update();
        }
        this.views.put(id, view);
    }
    
    @Override
    public void dispose() {
        // The parent is disposed first, then views and occupants are cleared.
        super.dispose();
        clearAll();
    }
    
    public void clearAll() {
        // Every view gets update() before the map is emptied.
        for (ObjectView ov : this.views.values()) {
            ov.update();
        }
        this.views.clear();
        this.occupants.clear();
    }
    

}
