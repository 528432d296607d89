/*
 * Turns configuration strings into numbers: a duration such as "5 m" into milliseconds, a size
 * such as "3x4" into a pair of ints, and a per-hour count into the millisecond gap between
 * occurrences.
 */
package com.prirevik.greedforglory.dc.game.data;

import com.prirevik.greedforglory.client.Pair;

import java.util.concurrent.TimeUnit;

public class ConfigParser {
    public static long parseDuration(String value) {
        String[] parts = value.split(" ");
        long duration;
        
        // "5 m" gives 300000; the unit must follow a single space and be s, m, h or d, else this
        // throws IllegalArgumentException.
        if (parts[1].equals("s")) {
            duration = TimeUnit.MILLISECONDS.convert(Long.parseLong(parts[0]), TimeUnit.SECONDS);
        }
        else if (parts[1].equals("m")) {
            duration = TimeUnit.MILLISECONDS.convert(Long.parseLong(parts[0]), TimeUnit.MINUTES);
        }
        else if (parts[1].equals("h")) {
            duration = TimeUnit.MILLISECONDS.convert(Long.parseLong(parts[0]), TimeUnit.HOURS);
        }
        else if (parts[1].equals("d")) {
            duration = TimeUnit.MILLISECONDS.convert(Long.parseLong(parts[0]), TimeUnit.DAYS);
        }
        else {
            throw new IllegalArgumentException(value + " is not a valid time string");
        }
        
        return duration;
    }
    
    public static Pair<Integer, Integer> parseSize(String value) {
        String[] parts = value.split("x");
        return new Pair<>(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
    }
    
    // milliseconds between occurrences for a count given per hour
    public static long parseRate(String value) {
        // For "60": 3600 / 60 = 60 seconds, so 60000 ms, with the division done in float.
        return (long)(1000.0F * (3600.0F / Integer.parseInt(value)));
    }
}
