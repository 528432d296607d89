/*
 * Receives slot taps: locked slots report without a type, open slots report their tab type.
 */
package com.prirevik.greedforglory.dc.avatar;

public interface AccessoryListener {
	public void onLockedClicked();
	public void onSlotClicked(AccessoryTabType tabType);
}
