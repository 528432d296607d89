/*
 * Lists the three ways an invite is sent; InviteLinks maps each to a URL path.
 */
package com.prirevik.greedforglory.dc.game.economy;

public enum InviteType {

	DIRECT,

	EMAIL,

	SMS,

}
