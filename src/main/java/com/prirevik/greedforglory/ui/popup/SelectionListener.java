/*
 * Callback for reporting which cost button the user picked.
 */
package com.prirevik.greedforglory.ui.popup;

public interface SelectionListener {

    void onSelect(ActionCostButton selectedButton);

}
