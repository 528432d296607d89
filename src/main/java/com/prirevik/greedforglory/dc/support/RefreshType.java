/*
 * Lists the three kinds of refresh a RefreshRequest can carry.
 */
package com.prirevik.greedforglory.dc.support;

public enum RefreshType {
    RELOAD,
    UPDATE,
    ATTACK_IN_PROGRESS
}
