/*
 * Callback that receives taps on an inbox popup, in local coordinates.
 */
package com.prirevik.greedforglory.ui.popup;

public interface InboxPopupTapListener
{
    void onTap(InboxPopup popup, float tapX, float tapY);
}
