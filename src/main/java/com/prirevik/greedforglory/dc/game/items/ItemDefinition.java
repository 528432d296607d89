/*
 * Stores one item's attributes as text in a Properties table and parses them on each read. The
 * typed getters fall back to their default only when the key is absent. A stored value that is not
 * a valid number or enum constant makes parseInt or Enum.valueOf throw instead.
 */
package com.prirevik.greedforglory.dc.game.items;

import java.util.Properties;

/**
 * Java-Properties-based holder for item stats.
 */
public class ItemDefinition {
    private final Properties properties = new Properties();

    public int getInt(String name, int defaultValue) {
        return Integer.parseInt(properties.getProperty(name, String.valueOf(defaultValue)));
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        // Any stored text other than "true", ignoring case, reads as false.
        return Boolean.parseBoolean(properties.getProperty(name, String.valueOf(defaultValue)));
    }

    public <T extends Enum<T>> T getEnum(String name, T defaultValue, Class<T> enumClass) {
        String val = properties.getProperty(name);
        if (val != null) {
            return Enum.valueOf(enumClass, val);
        }
        return defaultValue;
    }

    public String getString(String name, String defaultValue) {
        return properties.getProperty(name, defaultValue);
    }

    public void setValue(String name, String value) {
        properties.setProperty(name, value);
    }

    public String toString() {
        return properties.toString();
    }
}
