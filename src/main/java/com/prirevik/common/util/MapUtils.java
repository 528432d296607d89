/*
 * Copies a map's entries into a new list and sorts that list by value, ascending or descending.
 */
package com.prirevik.common.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MapUtils {
    /**
     * The entries of the map ordered by value, smallest first when ascending, largest first
     * otherwise.
     */
    public static <K, V extends Comparable<? super V>> List<Map.Entry<K, V>> sortByValue(Map<K, V> map, final boolean ascending) {
        List<Map.Entry<K, V>> entries = new ArrayList<Map.Entry<K, V>>(map.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<K, V>>() {
            public int compare(Map.Entry<K, V> a, Map.Entry<K, V> b) {
                int order = a.getValue().compareTo(b.getValue());
                // Negating the comparison flips the order. Collections.sort is stable, so entries
                // with equal values keep their entrySet order either way.
                return ascending ? order : -order;
            }
        });
        return entries;
    }
}
