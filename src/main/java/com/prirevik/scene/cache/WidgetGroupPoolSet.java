package com.prirevik.scene.cache;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

/**
 * A set of pools for WidgetGroups.
 * <p>
 * By default, assumes you only need one pool and has methods to make it
 * transparent to that detail. You can use multiple pools by overriding
 * {@link #getPoolCount()} and {@link #getPoolIndex(int)}, and these defaults
 * allow all other method overrides to be optional.
 * <p>
 * Extend these methods to customize the functionality of the set.
 */
public abstract class WidgetGroupPoolSet {

    /**
     * One pool per getPoolCount(), fixed once the constructor has run.
     */
    private WidgetGroupPool[] pools;

    public WidgetGroupPoolSet() {
        // Called from the constructor, so an override runs before subclass fields are initialized
        // and must not read them.
        final int numPools = getPoolCount();

        pools = new WidgetGroupPool[numPools];
        for (int index = 0; index < numPools; ++index) {
            pools[index] = new WidgetGroupPool(this);
        }
    }

    /**
     * Raw handler for acquiring something from the pool. Advanced variant of {@link #getView(int)}.
     */
    protected WidgetGroup acquire(int position) {
        // getPoolIndex must return a value in [0, getPoolCount()). A position must map to the same
        // pool in acquire and release.
        return pools[getPoolIndex(position)].obtain();
    }

    public void release(WidgetGroup obj, int position) {
        pools[getPoolIndex(position)].recycle(obj);
    }

    /**
     * Return an initialized Actor that corresponds to a given list index.
     *
     * <p>Use the {@link #acquire(int)} routine to get an object to initialize.</p>
     */
    public WidgetGroup getView(int position) {
        // acquire returns null when the pool is empty, so getView(position, obj) must build a new
        // view in that case.
        return getView(position, acquire(position));
    }

    /**
     * Callback used when a given item is onscreen.
     */
    public void onItemVisible(int position, WidgetGroup view) {
    }

    /**
     * Collapse into the generic case by default.
     */
    public int getPoolCount() {
        return 1;
    }

    /**
     * Index a pool based on an item.
     */
    @SuppressWarnings("static-method")
    public int getPoolIndex(int position) {
        return 0;
    }

    /**
     * Return spacing for a given item in the list.
     */
    public abstract int getSpacing(int position);

    /**
     * Build an item for a given position.
     *
     * <p>Implement this routine to provide the list with the ability to get data.
     * This method's job is to provide a view for a given location. It can get the
     * new object from {@link #acquire(int position) this.acquire(int position)}</p>
     */
    public abstract WidgetGroup getView(int position, WidgetGroup obj);

    /**
     * Return the number of items in the list.
     */
    public abstract int getItemCount();

    /**
     * Hook to control rotating behavior of the pools at the end of a render pass.
     *
     * <p>Default implementation just rotates all pools.</p>
     */
    public void rotatePools() {
        // Called once per draw pass after all groups are released. This makes the next pass obtain
        // the groups in the same order.
        for (WidgetGroupPool pool : pools) {
            pool.rotate();
        }
    }
}
