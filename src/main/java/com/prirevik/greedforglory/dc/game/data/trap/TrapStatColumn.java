/*
 * Names the columns of hotoilstats.tab that HotOilStats reads per tier.
 */
package com.prirevik.greedforglory.dc.game.data.trap;

enum TrapStatColumn {
    RESEARCH_COST,
    LIBRARY_LEVEL,
    RESEARCH_TIME,
    REFRESH_COST,
    X,
    TEXTURE,
    MODEL
}
