/*
 * Names the tabs; each constant name doubles as button name and localization key suffix.
 */
package com.prirevik.greedforglory.dc.avatar;

public enum WarTab {
	FIND_MATCH,
	SUMMARY,
	ATTACK,
	REPLAYS
}
