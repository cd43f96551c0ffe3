package com.veltevio.sdkf.j;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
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
        boolean flag;
        try {
            Object pathList = a.findField(classLoader, "pathList").get(classLoader);
            ArrayList<IOException> suppressedExceptions = new ArrayList<IOException>();
            // makeDexElements gets a copy of listFile, so the caller's list is not passed on.
            a.expandField(pathList, "dexElements", DexInjector.makeDexElements(pathList, new ArrayList<File>(listFile), file, suppressedExceptions, classLoader));

            // A null or empty nativeLibraryPath leaves nativeLibraryPathElements untouched.
            if (!TextUtils.isEmpty((CharSequence)nativeLibraryPath)) {
                a.expandField(pathList, "nativeLibraryPathElements", DexInjector.makePathElements(pathList, a.toPathList((String)nativeLibraryPath)));
            }
            if (suppressedExceptions.size() > 0) {
                Iterator<IOException> iterator = suppressedExceptions.iterator();
                while (iterator.hasNext()) {
                    Log.w((String)"GPSDK_DexInjector", (String)"Exception in makeDexElement", (Throwable)iterator.next());
                }
                Field field = a.findField(pathList, "dexElementsSuppressedExceptions");
                IOException[] existing = (IOException[])field.get(pathList);
                if (existing == null) {
                    existing = suppressedExceptions.toArray(new IOException[suppressedExceptions.size()]);
                } else {
                    // New exceptions go first and existing ones after: 2 new and 3 existing give
                    // an array of 5 with the new ones at indexes 0 to 1 and the old ones at 2 to
                    // 4.
                    IOException[] merged = new IOException[suppressedExceptions.size() + existing.length];
                    suppressedExceptions.toArray(merged);
                    System.arraycopy(existing, 0, merged, suppressedExceptions.size(), existing.length);
                    existing = merged;
                }
                field.set(pathList, existing);
            }
            classLoader.loadClass(className);
            flag = true;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            flag = false;
        }
        return flag;
    }

    private static Object[] makeDexElements(Object pathList, ArrayList files, File file, ArrayList suppressedExceptions, ClassLoader classLoader) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method method = a.findMethod(pathList, "makeDexElements", new Class[]{List.class, File.class, List.class, ClassLoader.class});
        return (Object[])method.invoke(pathList, files, file, suppressedExceptions, classLoader);
    }

    private static Object[] makePathElements(Object pathList, List files) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method method = a.findMethod(pathList, "makePathElements", new Class[]{List.class});
        return (Object[])method.invoke(pathList, files);
    }
}
