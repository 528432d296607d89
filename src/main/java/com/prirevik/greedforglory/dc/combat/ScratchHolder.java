package com.prirevik.greedforglory.dc.combat;

/**
 * Gives each thread its own {@link Pathfinder} instance.
 */
final class ScratchHolder extends ThreadLocal<Pathfinder> {

    /**
     * This runs once per thread, on its first get(), so each thread builds its own Pathfinder and
     * no instance is shared.
     */
    @Override
    protected Pathfinder initialValue() {
        return createScratch();
    }

    /**
     * @return A new {@link Pathfinder} for the calling thread.
     */
    protected Pathfinder createScratch() {
        Pathfinder pathfianders = new Pathfinder();
        return pathfianders;
    }
}
