/*
 * Adds extra dex files, and optionally native library directories, to a running class loader by
 * reaching through reflection into its pathList object. inject builds the new dex elements by
 * invoking pathList's own makeDexElements and hands them to ReflectionHelper.expandField for the
 * dexElements field. It does the same for native paths via makePathElements and records any
 * per-file load errors in dexElementsSuppressedExceptions. It ends by loading className to check
 * that the new code is reachable.
 */
package com.veltevio.sdkf.j;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Returns true only when every step succeeds and className then loads; any exception is printed
 * and reported as false, leaving fields already extended as they are.
 */
final class DexInjector {
    /**
     * Appends the given dex files (and optional native library path) to the class loader's
     * path list, then checks that the given class can be loaded.
     */
    static boolean inject(ClassLoader classLoader, List<File> listFile, File file, String nativeLibraryPath, String className) {
        try {
            // pathList is looked up by name on the class loader through ReflectionHelper; any
            // failure there reaches the catch, and inject returns false.
            Object pathList = ReflectionHelper.findField(classLoader, "pathList").get(classLoader);
            ArrayList<IOException> suppressedExceptions = new ArrayList<IOException>();
            // The file list is copied into an ArrayList before the call. file is forwarded as
            // makeDexElements' File argument, and that call fills suppressedExceptions with errors
            // for individual files instead of throwing them.
            ReflectionHelper.expandField(pathList, "dexElements", makeDexElements(pathList, new ArrayList<File>(listFile), file, suppressedExceptions, classLoader));

            // TextUtils.isEmpty treats null and "" alike, so either one skips the native library
            // paths.
            if (!TextUtils.isEmpty(nativeLibraryPath)) {
                ReflectionHelper.expandField(pathList, "nativeLibraryPathElements", makePathElements(pathList, ReflectionHelper.toPathList(nativeLibraryPath)));
            }
            if (suppressedExceptions.size() > 0) {
                for (IOException suppressedException : suppressedExceptions) {
                    Log.w("GPSDK_DexInjector", "Exception in makeDexElement", suppressedException);
                }
                Field field = ReflectionHelper.findField(pathList, "dexElementsSuppressedExceptions");
                IOException[] existing = (IOException[])field.get(pathList);
                if (existing == null) {
                    existing = suppressedExceptions.toArray(new IOException[suppressedExceptions.size()]);
                } else {
                    // New exceptions come first, then the existing ones; for example, 2 new and 3
                    // existing give a 5-slot array with the new ones at 0–1 and the old ones at
                    // 2–4.
                    IOException[] merged = new IOException[suppressedExceptions.size() + existing.length];
                    suppressedExceptions.toArray(merged);
                    System.arraycopy(existing, 0, merged, suppressedExceptions.size(), existing.length);
                    existing = merged;
                }
                field.set(pathList, existing);
            }
            // If className cannot be loaded after injection, the ClassNotFoundException is caught
            // below and reported as false.
            classLoader.loadClass(className);
            return true;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    private static Object[] makeDexElements(Object pathList, ArrayList<File> files, File file, ArrayList<IOException> suppressedExceptions, ClassLoader classLoader) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The method is looked up with the parameter types List, File, List and ClassLoader, and
        // invoke runs it on the pathList instance.
        Method method = ReflectionHelper.findMethod(pathList, "makeDexElements", List.class, File.class, List.class, ClassLoader.class);
        return (Object[])method.invoke(pathList, files, file, suppressedExceptions, classLoader);
    }

    private static Object[] makePathElements(Object pathList, List<File> files) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Builds native library path elements the same way, through pathList's one-argument
        // makePathElements, looked up with a List parameter.
        Method method = ReflectionHelper.findMethod(pathList, "makePathElements", List.class);
        return (Object[])method.invoke(pathList, files);
    }
}
