/*
 * Package-private enum of four constants; the trailing comma after PROJECTILE has no effect.
 */
package com.prirevik.greedforglory.dc.game.data.building;

enum BuildingAttribute {
    CATEGORY,
    COST_TYPE,
    SIZE,
    PROJECTILE,
}
