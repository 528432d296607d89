package com.prirevik.greedforglory.ui.popup;

/**
 * The side of a bar that its fill grows from.
 */
public enum BarFillMode {
    FILL_FROM_LEFT,
    FILL_FROM_RIGHT
}
