package com.prirevik.greedforglory.client;

/**
 * Order matters, as cyclePanDirection steps through the constants in declaration order.
 */
enum PanDirection {
    NONE,
    X,
    Z,
    X_REVERSE,
    Z_REVERSE
}
