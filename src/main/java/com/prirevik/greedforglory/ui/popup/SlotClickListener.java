/*
 * Handles repeated presses on a training queue slot, asking the owning window to cancel training
 * for that slot's unit type.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.greedforglory.dc.support.SoundManager;

class SlotClickListener extends RepeatClickListener {
    final TrainingQueueSlot slot;

    SlotClickListener(TrainingQueueSlot slot) {
        this.slot = slot;
    }

    @Override
    protected boolean onRepeat(Actor actor, int button, int pointer) {
        boolean handled = false;
        // Button 0 is the primary mouse button or touch, so only that plays the click sound, and
        // only if the sound has been loaded.
        if (button == 0) {
            if (SoundManager.clickSound != null) SoundManager.clickSound.play();
        }
        if (this.slot.item != null) {
            // a slot holding a single unit never reports the click as handled
            boolean amountInTraining = this.slot.item.count.intValue() == 1;
            // Cancellation is still requested when the count is 1; only the returned result is
            // forced to false in that case.
            handled = this.slot.owner.cancelTraining(this.slot.item.unitType, this.slot.slotIndex);
            handled = !amountInTraining && handled;
        }
        // With no item assigned, the slot reports false and nothing is cancelled.
        return handled;
    }

    @Override
    protected void onPress(Actor actor) {
        
    }

    @Override
    protected void onRelease(Actor actor, int button) {
        
    }
}
