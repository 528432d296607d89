/*
 * Single-method contract: each implementer supplies a refresh() that takes no arguments and
 * returns nothing.
 */
package com.prirevik.greedforglory.ui.popup;

public abstract interface Refreshable {

    public abstract void refresh();
}
