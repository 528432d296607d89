package com.prirevik.scene.cache;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import java.util.LinkedList;

/**
 * A pool of WidgetGroups belonging to a {@link WidgetGroupPoolSet}.
 *
 * <p>Objects that are {@link #recycle(WidgetGroup) recycled} are cached
 * and handed out again by {@link #obtain()}.</p>
 * <p>A maximum size can also be set with the idea that additional forced allocations
 * shouldn't be long lived.</p>
 */
class WidgetGroupPool {

    /**
     * The set this pool belongs to.
     */
    final WidgetGroupPoolSet owner;

    /**
     * The backing store of free WidgetGroups.
     */
    final private LinkedList<WidgetGroup> items;

    /**
     * Maximum size of the backing store.
     */
    final public int maxSize;

    // Internal tracking for the pool's rotating behavior
    private WidgetGroup sentinel;

    /**
     * Create a pool with default parameters (no max).
     */
    public WidgetGroupPool(WidgetGroupPoolSet owner) {
        this(owner, 16, Integer.MAX_VALUE);
    }

    /**
     * Create a pool with parameters.
     * @param initialCapacity Initial capacity (unused).
     * @param maxCapacity Maximum size of the backing store.
     */
    public WidgetGroupPool(WidgetGroupPoolSet owner, int initialCapacity, int maxCapacity) {
        this.owner = owner;
        this.items = new LinkedList<WidgetGroup>();
        this.maxSize = maxCapacity;
    }

    /**
     * Return an object from the pool.
     */
    public WidgetGroup obtain() {
        // create() returns null here, so an empty store hands out null.
        return (items.size() == 0) ? create() : items.poll();
    }

    /**
     * Return an object to the pool.
     * @throws IllegalArgumentException if the object is null.
     */
    public void recycle(WidgetGroup object) {
        if (object == null) {
            throw new IllegalArgumentException("object cannot be null.");
        }

        // Once the store holds maxSize items the object is dropped. It is still reset below.
        if (items.size() < maxSize) {
            // The sentinel is the first object recycled into an empty store and is never cleared.
            // rotate() treats it as the front marker.
            if (items.size() == 0 && sentinel == null) {
                sentinel = object;
            }
            items.add(object);
        }

        if (object instanceof Recyclable) {
            ((Recyclable)object).reset();
        }
    }

    /**
     * Rotate the pool so that the first recycled object is at the front again.
     */
    public void rotate() {
        // Cycles items to the back until the sentinel is polled, then puts it first, keeping the
        // others' relative order. For example, [b, s, c] becomes [s, c, b]. The sentinel must be
        // in the store, or the loop never finds it.
        if (sentinel != null) {
            WidgetGroup obj = items.poll();
            while (obj != sentinel) {
                items.addLast(obj);
                obj = items.poll();
            }
            items.addFirst(obj);
        }
    }

    protected WidgetGroup create() {
        return null;
    }
}
