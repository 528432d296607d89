package com.prirevik.common.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Data files ship on the classpath beside the classes that read them.
 */
public class ResourcePaths {
    /**
     * The classpath folder of the class's package, ending in "/", e.g. "com/x/y/".
     */
    public static String getPath(Class<?> type) {
        return type.getPackage().getName().replace('.', '/') + "/";
    }

    /**
     * Reads a tab-separated table: the header row names the columns (constants of columns) after
     * a first cell for the row key, and every other row starts with a constant of rows. Returns
     * row constant to (column constant to cell text); unknown names and empty lines are skipped.
     */
    public static <R extends Enum<R>, C extends Enum<C>> Map<R, Map<C, String>> loadTable(String path, Class<C> columns, Class<R> rows) {
        Map<R, Map<C, String>> table = new HashMap<R, Map<C, String>>();
        InputStream in = ResourcePaths.class.getClassLoader().getResourceAsStream(path);
        if (in == null) {
            throw new IllegalStateException("Table not found: " + path);
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String[] header = null;
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                String[] cells = line.split("\t", -1);
                if (header == null) {
                    header = cells;
                    continue;
                }
                R key = find(rows, cells[0].trim());
                if (key == null) {
                    continue;
                }
                Map<C, String> row = new EnumMap<C, String>(columns);
                for (int i = 1; i < header.length && i < cells.length; i++) {
                    C column = find(columns, header[i].trim());
                    if (column != null) {
                        row.put(column, cells[i].trim());
                    }
                }
                table.put(key, row);
            }
            reader.close();
        } catch (IOException e) {
            throw new IllegalStateException("Can't read table " + path, e);
        }
        return table;
    }

    private static <E extends Enum<E>> E find(Class<E> type, String name) {
        for (E constant : type.getEnumConstants()) {
            if (constant.name().equals(name)) {
                return constant;
            }
        }
        return null;
    }
}
