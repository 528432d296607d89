package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.ui.popup.ConfirmCallback2;

class RestartCallback implements ConfirmCallback2 {
    final CityBuilder owner;

    RestartCallback(CityBuilder cityBuilder) {
        this.owner = cityBuilder;
    }

    @Override // com.prirevik.greedforglory.ui.popup.ConfirmCallback2
    public void onConfirm() {
        this.owner.resumeFromIdle();
    }
}
