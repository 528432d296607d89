/*
 * Gives the tests reflective access to game objects. allocate builds an instance through
 * sun.misc.Unsafe.allocateInstance, so no constructor or field initializer runs and every field
 * starts at zero, false or null. set and get reach a named field on the object's class or any
 * superclass, private ones included.
 */
package com.prirevik.greedforglory.ui.popup;

import java.lang.reflect.Field;

/** Reflection the screen and popup tests share: objects made without their constructors, and fields set and read by name. */
public final class TestAccess {

    private TestAccess() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T allocate(Class<T> type) throws Exception {
        // The Unsafe singleton sits in a private static field, so it is read reflectively, and its
        // method is then called by name.
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        return (T) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type);
    }

    private static Field field(Object target, String name) throws Exception {
        // Walks from the runtime class upward, so a field in a subclass hides a same-named field
        // in a superclass.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached once Object's superclass, null, ends the walk.
        throw new NoSuchFieldException(name);
    }

    public static void set(Object target, String name, Object value) throws Exception {
        field(target, name).set(target, value);
    }

    public static Object get(Object target, String name) throws Exception {
        return field(target, name).get(target);
    }
}
