/*
 * Callback fired by InboxPopup.dismiss after a popup has collapsed.
 */
package com.prirevik.greedforglory.ui.popup;

public interface InboxPopupCloseListener
{
    void onClosed(InboxPopup popup);
}
