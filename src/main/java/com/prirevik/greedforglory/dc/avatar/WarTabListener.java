package com.prirevik.greedforglory.dc.avatar;

/**
 * Interface for listening to specific tab events.
 */
public interface WarTabListener {
	/**
	 * Receives the tab type decoded from the pressed tab button's name.
	 */
	void onTabSelected(WarTab tabId);
}
