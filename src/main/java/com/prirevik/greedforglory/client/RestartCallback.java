package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.ui.popup.ConfirmListener;

class RestartCallback implements ConfirmListener {
    final CityBuilder owner;

    RestartCallback(CityBuilder cityBuilder) {
        this.owner = cityBuilder;
    }

    @Override // com.prirevik.greedforglory.dc.ui.ConfirmListener
    public void onConfirm() {
        this.owner.resumeFromIdle();
    }
}
