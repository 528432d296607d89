/*
 * Shows an attack-in-progress popup counting to the message's end time. If popups are not ready
 * yet, it stores the end time as a pending RefreshRequest on CityBuilder instead.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.battlelog.AttackInProgress;
import com.prirevik.greedforglory.ui.popup.AttackInProgressPopup;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.RefreshRequest;
import com.prirevik.greedforglory.dc.support.RefreshType;

class AttackInProgressTask implements Runnable {
    final AttackInProgressListener listener;
    final AttackInProgress message;

    AttackInProgressTask(AttackInProgressListener listener, AttackInProgress message) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        if (this.listener.owner.popupsReady) {
            this.listener.owner.attackPopup = new AttackInProgressPopup(this.listener.owner, Localization.getGenericString("ATTACK_IN_PROGRESS_TITLE"), this.listener.owner.uiSkin, "default", this.message.endTime);
            // The popup stays in attackPopup so LoginApplyTask can hide it when boot data arrives.
            this.listener.owner.attackPopup.show(this.listener.owner.getStage());
        } else if (this.listener.owner.pendingPopup == null) {
            this.listener.owner.pendingPopup = new RefreshRequest();
            this.listener.owner.pendingPopup.type = RefreshType.ATTACK_IN_PROGRESS;
            this.listener.owner.pendingPopup.params.put("endTime", this.message.endTime);
        }
    }
}
