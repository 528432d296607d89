/*
 * Maps each TrapType ordinal to a case number counting up from 1, so a slot left at 0 marks a type
 * with no case.
 */
package com.prirevik.greedforglory.dc.game.data.trap;

import com.prirevik.greedforglory.battlelog.TrapType;

class TrapTypeSwitchMap {
    // Case index for each trap type, used by switches on TrapType.
    static final int[] trapTypeMap = new int[TrapType.values().length];

    static {
        // Each store has its own try, so if a TrapType constant is absent at run time, the
        // NoSuchFieldError is ignored, that slot stays 0 and the remaining stores still run.
        try {
            trapTypeMap[TrapType.HOT_OIL.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {}
        try {
            trapTypeMap[TrapType.SNAP_VINES.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {}
        try {
            trapTypeMap[TrapType.SPIKE.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {}
        try {
            trapTypeMap[TrapType.SCARECROW.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {}
    }
}
