/*
 * Names the selection modes: none, one object, a row, or a building being placed.
 */
package com.prirevik.greedforglory.dc.avatar;

public enum SelectionState {
	NORMAL,
	OBJECT_SELECTED,
	ROW_SELECTED,
	PLACING_BUILDING,
}
