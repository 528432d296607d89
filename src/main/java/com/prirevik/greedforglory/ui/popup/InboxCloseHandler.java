package com.prirevik.greedforglory.ui.popup;

/**
 * A dismissed notice no longer counts as unread on the inbox tab and the panel's badge.
 */
class InboxCloseHandler implements InboxPopupCloseListener {
    final ChatPanel panel;

    InboxCloseHandler(ChatPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClosed(InboxPopup popup) {
        panel.inboxTab.setUnreadCount(Math.max(0, panel.inboxTab.getUnreadCount() - 1));
        panel.updateUnreadBadge();
    }
}
