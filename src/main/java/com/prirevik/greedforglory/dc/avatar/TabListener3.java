package com.prirevik.greedforglory.dc.avatar;

/**
 * Interface for listening to specific tab events.
 */
public interface TabListener3 {
	/**
	 * Receives the tab type decoded from the pressed tab button's name.
	 */
	void onTabSelected(TabType2 tabId);
}
