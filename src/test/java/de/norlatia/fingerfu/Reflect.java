/*
 * Reads and writes private fields on the game's objects so tests can check and set state without
 * accessors.
 */
package de.norlatia.fingerfu;

import java.lang.reflect.Field;

/** Reads and writes the game's private state for the tests. */
public final class Reflect {

    @SuppressWarnings("unchecked")
    public static <T> T get(Object target, String name) {
        try {
            // The cast is unchecked: a wrong T fails only where the caller uses the value.
            return (T) field(target.getClass(), name).get(target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    public static void set(Object target, String name, Object value) {
        try {
            field(target.getClass(), name).set(target, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Class<?> type, String name) {
        // Walks up from the runtime class, so inherited private fields are found; a field declared
        // lower down hides one with the same name above it.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // A missing field fails the test rather than returning null.
        throw new AssertionError("no field " + name + " in " + type);
    }
}
