package com.prirevik.greedforglory.ui.popup;

/**
 * Marker interface.
 */
public interface Marker {
}
