/*
 * The four corners a crossroads choice card can occupy.
 */
package com.prirevik.greedforglory.ui.popup;

public enum CrossroadsPosition {

	TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT;
}
