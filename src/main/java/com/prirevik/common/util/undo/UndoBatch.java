package com.prirevik.common.util.undo;

import java.util.ArrayList;
import java.util.List;

/**
 * The undo steps recorded for one action. undo() runs them newest first, so each step sees the
 * state that the step recorded after it has already restored.
 */
public class UndoBatch {
    private final List<Runnable> actions = new ArrayList<Runnable>();

    public void add(Runnable runnable) {
        actions.add(runnable);
    }

    public Iterable<Runnable> getActions() {
        return actions;
    }

    public void undo() {
        for (int i = actions.size() - 1; i >= 0; i--) {
            actions.get(i).run();
        }
    }

    public void clear() {
        actions.clear();
    }
}
