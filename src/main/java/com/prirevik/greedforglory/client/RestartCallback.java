/*
 * When the notice is confirmed, asks the owning CityBuilder to resume from idle; it keeps no other
 * state.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.ui.popup.NoticeCallback;

class RestartCallback implements NoticeCallback {
    final CityBuilder owner;

    RestartCallback(CityBuilder cityBuilder) {
        this.owner = cityBuilder;
    }

    @Override // com.prirevik.greedforglory.ui.popup.NoticeCallback
    public void onConfirm() {
        this.owner.resumeFromIdle();
    }
}
