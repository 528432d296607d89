/*
 * Names the actions a battle log row can report: replay, revenge and spar.
 */
package com.prirevik.greedforglory.ui.popup;

public enum BattleLogAction {
    REPLAY,
    REVENGE,
    SPAR
}
