/*
 * Holds values with integer weights in insertion order and picks one at random with a chance
 * proportional to its weight.
 */
package com.prirevik.common.random;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Values drawn at random in proportion to their weights.
 */
public class WeightedTable<T> {
    private final List<T> values = new ArrayList<T>();
    private final List<Integer> weights = new ArrayList<Integer>();
    private int totalWeight;

    public void add(T value, int weight) {
        values.add(value);
        weights.add(weight);
        totalWeight += weight;
    }

    public T pick(Random random) {
        int roll = random.nextInt(totalWeight);
        for (int i = 0; i < values.size(); i++) {
            // Example: weights 3 and 1 give rolls 0 to 3. Rolls 0 to 2 go negative at the first
            // value, and roll 3 goes negative only at the second.
            roll -= weights.get(i);
            if (roll < 0) {
                return values.get(i);
            }
        }
        return values.get(values.size() - 1);
    }
}
