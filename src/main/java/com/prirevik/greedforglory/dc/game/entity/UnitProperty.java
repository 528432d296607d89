package com.prirevik.greedforglory.dc.game.entity;

/**
 * Names unit properties for change messages; Unit.setLevel posts LEVEL in a VehicleStateMessage
 * while tracking.
 */
public enum UnitProperty {
    LEVEL,
}
