package com.prirevik.greedforglory.battlelog;

/**
 * The unit of a UnitDeath1 event: its id and level. It travels inside the event.
 */
public class UnitDeathInfo {
    public Long id = Long.valueOf(0L);
    public Integer level = Integer.valueOf(0);
}
