/*
 * Eleven constants that end in three CONNECTOR_ entries instead of the BUILD_ entries.
 */
package com.prirevik.greedforglory.dc.game.data.building;

enum ConnectorColumn {
    HP, COST, TIME, EXP, TEXTURE, MODEL, KEEP_LEVEL, GROUND_TEXTURE, CONNECTOR_TEXTURE, CONNECTOR_MODEL, CONNECTOR_GROUND
}
