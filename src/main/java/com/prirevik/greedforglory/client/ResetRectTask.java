/*
 * When run, replaces the bounds in the caching model batch's settings with a new rectangle built
 * from 0, 0, 1, 10.
 */
package com.prirevik.greedforglory.client;

import util.geom.shape.IntRect;

class ResetRectTask implements Runnable {
    final CityBuilder owner;

    ResetRectTask(CityBuilder cityBuilder) {
        this.owner = cityBuilder;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.owner.cachingModelBatch.getSettings().bounds = new IntRect(0, 0, 1, 10);
    }
}
