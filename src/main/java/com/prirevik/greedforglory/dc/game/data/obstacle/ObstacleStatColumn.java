/*
 * Names the columns of obstaclestats.tab that ObstacleStats reads for each obstacle type.
 */
package com.prirevik.greedforglory.dc.game.data.obstacle;

enum ObstacleStatColumn {
    SIZE,
    REMOVAL_TIME,
    EXP,
    REMOVAL_COST,
    COST_TYPE,
    RESPAWN_WEIGHT,
    TEXTURE,
    MODEL,
    GROUND_TEXTURE,
    TEXTURE_CHARRED,
    MODEL_CHARRED
}
