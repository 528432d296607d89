package com.prirevik.greedforglory.ui.popup;

/**
 * A tap on an inbox notice shows the user info tooltip at the notice.
 */
class InboxTapHandler implements InboxPopupTapListener {
    final ChatPanel panel;

    InboxTapHandler(ChatPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onTap(InboxPopup popup, float tapX, float tapY) {
        panel.selectedNotice = popup;
        panel.updateNoticeTooltip();
    }
}
