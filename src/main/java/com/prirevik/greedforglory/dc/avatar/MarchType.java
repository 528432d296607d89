/*
 * Four march kinds: normal or shielded, each with a war variant.
 */
package com.prirevik.greedforglory.dc.avatar;

enum MarchType {
	NORMAL,
	SHIELD,
	WAR_NORMAL,
	WAR_SHIELD,
}
