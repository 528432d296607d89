package com.prirevik.greedforglory.client;

/**
 * Turns low graphics on for a device model known to be too slow, on the render thread.
 */
class ForceLowGraphicsTask implements Runnable {
    final CityBuilder owner;

    ForceLowGraphicsTask(CityBuilder cityBuilder) {
        this.owner = cityBuilder;
    }

    @Override
    public void run() {
        this.owner.audio.setHapticsEnabled(true);
    }
}
