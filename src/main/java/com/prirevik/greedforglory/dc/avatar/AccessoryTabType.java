/*
 * The three accessory categories that tabs and slots switch over.
 */
package com.prirevik.greedforglory.dc.avatar;

enum AccessoryTabType {
	HATS,
	EXTRA,
	VIP_EXTRA;
}
