/*
 * Creates and attaches status effects. apply adds a new effect of the given type to the target and
 * announces it on the MessageBus, or refreshes the effect the target already has of that type.
 * createEffect picks the subclass for POISON, ICE, FEAR and HOT_OIL and a plain StatusEffect for
 * any other type.
 */
package com.prirevik.greedforglory.dc.game.effect;

import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.game.event.MessageFactory;

public class EffectApplier {

    /**
     * Public and mutable; nothing in this class reads it.
     */
    public static long defaultDuration = 3000;

    public static void apply(Entity source, Entity target, EffectType effectType, int EffectLevel, long startTime, long duration) {
        StatusEffect oldStatus = target.getStatusEffect(effectType);

        if(duration != -1) {
            // Turns the relative duration into an absolute end time: start 1000 with duration 3000
            // ends at 4000. A duration of -1 is passed on unchanged.
            duration = startTime + duration;
        }

        if (oldStatus == null) {
            // New effects start with one stack, and the message is posted only after the effect is
            // on the target.
            StatusEffect newStatus = createEffect(source, target, effectType, 1, EffectLevel, startTime, duration);
            if (newStatus != null) {
                target.addStatusEffect(newStatus);

                MessageBus.post(MessageFactory.newTargetedMessage(source, target, newStatus));
            }
        } else {
            // An existing effect of this type is reused, not replaced: refresh can only raise its
            // level and end time, and PoisonEffect also adds a stack.
            oldStatus.refresh(EffectLevel, duration);
        }
    }

    public static StatusEffect createEffect(Entity source, Entity target, EffectType effectType, int stacks, int EffectLevel, long startTime, long duration) {
        StatusEffect effect;

        switch (effectType) {
            case POISON:
                effect = new PoisonEffect(source, target, effectType, stacks, EffectLevel, startTime, duration);
                break;
            case ICE:
                effect = new IceEffect(source, target, effectType, stacks, EffectLevel, startTime, duration);
                break;
            case FEAR:
                effect = new FearEffect(source, target, effectType, stacks, EffectLevel, startTime, duration);
                break;
            case HOT_OIL:
                effect = new HotOilEffect(source, target, effectType, stacks, EffectLevel, startTime, duration);
                break;
            default:
                effect = new StatusEffect(source, target, effectType, stacks, EffectLevel, startTime, duration);
                break;
        }

        return effect;

    }

}
