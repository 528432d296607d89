package com.prirevik.greedforglory.dc.game;

import java.lang.reflect.Proxy;
import java.util.Map;

/**
 * Test doubles for the game's interfaces: getX/isX read property X from the map (0, false or null
 * when absent) and setX(value, ...) stores it, so a test sees what the rules read and changed.
 */
public final class Doubles {
    private Doubles() {
    }

    public static <T> T of(Class<T> type, final Map<String, Object> values) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            String name = method.getName();
            if (name.equals("equals")) return proxy == args[0];
            if (name.equals("hashCode")) return System.identityHashCode(proxy);
            if (name.startsWith("set")) {
                values.put(name.substring(3), args[0]);
                return null;
            }
            String key = name.substring(name.startsWith("is") ? 2 : 3);
            Object value = values.get(key);
            Class<?> r = method.getReturnType();
            if (value != null || !r.isPrimitive()) return value;
            if (r == boolean.class) return false;
            if (r == long.class) return 0L;
            if (r == float.class) return 0f;
            return 0;
        }));
    }
}
