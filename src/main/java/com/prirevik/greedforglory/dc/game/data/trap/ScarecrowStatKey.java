/*
 * Keys for scarecrow stats, adding LIFESPAN and FEAR_DURATION to research, refresh and asset keys.
 */
package com.prirevik.greedforglory.dc.game.data.trap;

enum ScarecrowStatKey {
    RESEARCH_COST,
    LIBRARY_LEVEL,
    RESEARCH_TIME,
    REFRESH_COST,
    LIFESPAN,
    FEAR_DURATION,
    TEXTURE,
    MODEL;
}
