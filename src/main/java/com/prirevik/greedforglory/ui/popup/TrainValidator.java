/*
 * Decides whether a unit may be trained, given the unit, a cost, and the press and sustain counts
 * from TrainClickListener.
 */
package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.battlelog.UnitType;

public interface TrainValidator {
    boolean canTrain(UnitType unit, int cost, int pressCount, int sustain);
}
