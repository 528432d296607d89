/*
 * Receives a tab's type when that tab's button is clicked.
 */
package com.prirevik.greedforglory.dc.avatar;

interface TabSelectionListener {
	public void onTabSelected(AccessoryTabType tabType);
}
