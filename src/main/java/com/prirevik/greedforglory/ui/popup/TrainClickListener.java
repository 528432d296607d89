/*
 * Handles repeat presses on a unit's train button. On each repeat it asks the TrainValidator
 * whether training may continue, passing the unit, the cost scaled by sustain, and both counters.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.greedforglory.battlelog.UnitType;

class TrainClickListener extends RepeatClickListener {
	final UnitTrainCard owner;
   private TrainValidator validator;
   private UnitType unit;
   private int costPerLevel;

   public TrainClickListener(UnitTrainCard owner, TrainValidator validator, UnitType unit, int costPerLevel) {
	  super();
	  this.owner = owner;
      this.validator = validator;
      this.unit = unit;
      this.costPerLevel = costPerLevel;
   }

   @Override
   protected void onPress(Actor target) {
   }

   @Override
   protected void onRelease(Actor target, int lastPointer) {
   }

   @Override
   protected boolean onRepeat(Actor target, int pressCount, int sustain) {
      // The cost is costPerLevel times sustain, e.g. 5 and 3 give 15. With no validator the result
      // is false.
      return this.validator != null?this.validator.canTrain(this.unit, this.costPerLevel * sustain, pressCount, sustain):false;
   }
}
