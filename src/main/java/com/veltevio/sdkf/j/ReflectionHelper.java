/*
 * findField and findMethod start at the instance's runtime class and climb each superclass,
 * returning the first declared match made accessible. They throw only after the top of the chain
 * has been checked. expandField uses findField to replace an array field with a longer copy, and
 * toPathList splits a path string into File objects.
 */
package com.veltevio.sdkf.j;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reflection helpers for DexInjector: members are looked up through the class hierarchy and
 * made accessible.
 */
final class ReflectionHelper {
    static Field findField(Object instance, String name) throws NoSuchFieldException {
        // Declared fields include private ones, so a same-named field in a subclass is found
        // before the superclass's field.
        for (Class<?> cls = instance.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name + " not found in " + instance.getClass());
    }

    static Method findMethod(Object instance, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        for (Class<?> cls = instance.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                // Parameter types must match exactly; Object.class will not find a method declared
                // with a String parameter.
                Method method = cls.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException(name + Arrays.toString(parameterTypes) + " not found in " + instance.getClass());
    }

    /** Sets the array field to its elements followed by the extra ones. */
    static void expandField(Object instance, String name, Object[] extra) throws NoSuchFieldException, IllegalAccessException {
        Field field = findField(instance, name);
        // The field must hold a non-null object array; null throws NullPointerException and a
        // primitive array fails this cast.
        Object[] original = (Object[]) field.get(instance);
        // The copy keeps the original's component type, so the field still accepts it; an extra
        // element of another type makes arraycopy throw ArrayStoreException. E.g. 2 elements plus
        // 1 extra give length 3, with the extra at index 2.
        Object[] combined = (Object[]) Array.newInstance(original.getClass().getComponentType(), original.length + extra.length);
        System.arraycopy(original, 0, combined, 0, original.length);
        System.arraycopy(extra, 0, combined, original.length, extra.length);
        field.set(instance, combined);
    }

    static List<File> toPathList(String path) {
        List<File> files = new ArrayList<File>();
        // Empty parts, from an empty string, a leading separator or two separators in a row, are
        // skipped; e.g. "a.dex::b.dex" with ':' gives two files.
        for (String part : path.split(File.pathSeparator)) {
            if (!part.isEmpty()) {
                files.add(new File(part));
            }
        }
        return files;
    }
}
