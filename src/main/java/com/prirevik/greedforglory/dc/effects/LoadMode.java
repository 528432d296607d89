/*
 * Three load modes with no fields or behavior of their own.
 */
package com.prirevik.greedforglory.dc.effects;

public enum LoadMode {
    FULL,
    LOAD_ONLY,
    NO_LOAD;
}
