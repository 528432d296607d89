/*
 * Enumerates the ownership kinds OWN, PURCHASE and EARN.
 */
package com.prirevik.greedforglory.dc.avatar;

enum OwnershipType {
	OWN, PURCHASE, EARN;
}
