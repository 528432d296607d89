/*
 * Gives the three states that GameCamera's rotate and zoom cycles step through in declaration
 * order, wrapping from NEGATIVE back to NONE.
 */
package com.prirevik.greedforglory.client;

enum Direction {
    NONE,
    POSITIVE,
    NEGATIVE
}
