/*
 * Checks that DexInjector.inject appends dex files and native library folders to a loader's
 * pathList, and that it reports whether the named class then loads. DexLoader can find
 * "game.Entry" only after a File sits among its dexElements, so the return value shows whether a
 * real dex got in. The first test passes one file that exists and one that does not. The second
 * test expects false, and an unchanged loader, when nothing usable is added or the loader has no
 * pathList.
 */
package com.veltevio.sdkf.j;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** DexInjector against a class loader of the runtime's shape (BaseDexClassLoader/DexPathList). */
@RunWith(RobolectricTestRunner.class)
public class DexInjectorTest {
    /** Stands in for dalvik's DexPathList: a dex file that exists becomes an element. */
    static class PathList {
        /**
         * The element already present lets the tests see that new elements are appended after it
         * rather than replacing it.
         */
        Object[] dexElements = {"base.apk"};
        Object[] nativeLibraryPathElements = {"/system/lib"};
        /**
         * Starts null; the first test presets one old exception and the second leaves it null, yet
         * expects one entry afterwards.
         */
        IOException[] dexElementsSuppressedExceptions;

        /**
         * For {dex, missing} this returns {dex} and adds "missing <path>" to suppressed; the
         * expected arrays rely on inject going through this method.
         */
        private Object[] makeDexElements(List<File> files, File optimizedDirectory, List<IOException> suppressed,
                                         ClassLoader loader) {
            List<Object> elements = new ArrayList<>();
            for (File file : files) {
                if (file.exists()) {
                    elements.add(file);
                } else {
                    suppressed.add(new IOException("missing " + file));
                }
            }
            return elements.toArray();
        }

        /**
         * Files pass through unchanged, so "/data/lib" joined by the path separator with
         * "/vendor/lib" must come out as two File entries.
         */
        private Object[] makePathElements(List<File> files) {
            return files.toArray();
        }
    }

    static class BaseLoader extends ClassLoader {
        final PathList pathList = new PathList();
    }

    /** Finds its classes only once a dex file is on its path, as the runtime would. */
    static class DexLoader extends BaseLoader {
        @Override
        protected Class<?> findClass(String name) throws ClassNotFoundException {
            // The initial entry is a String, so this matches only once an existing dex File has
            // been added.
            if (Arrays.stream(pathList.dexElements).anyMatch(e -> e instanceof File) && name.equals("game.Entry")) {
                return DexLoader.class;
            }
            throw new ClassNotFoundException(name);
        }
    }

    @Test
    public void injectsDexFilesAndNativePath() throws Exception {
        DexLoader loader = new DexLoader();
        IOException old = new IOException("old");
        loader.pathList.dexElementsSuppressedExceptions = new IOException[]{old};
        File dex = File.createTempFile("classes", ".dex");
        // A sibling of the temp file that the test never creates, so makeDexElements drops it.
        File missing = new File(dex.getParent(), "missing.dex");
        List<File> files = Arrays.asList(dex, missing);

        assertTrue(DexInjector.inject(loader, files, dex.getParentFile(), "/data/lib" + File.pathSeparator + "/vendor/lib", "game.Entry"));
        assertArrayEquals(new Object[]{"base.apk", dex}, loader.pathList.dexElements);
        assertArrayEquals(new Object[]{"/system/lib", new File("/data/lib"), new File("/vendor/lib")}, loader.pathList.nativeLibraryPathElements);
        // New suppressed exceptions come first and the preset one follows.
        assertEquals(2, loader.pathList.dexElementsSuppressedExceptions.length);
        assertEquals("missing " + missing, loader.pathList.dexElementsSuppressedExceptions[0].getMessage());
        assertEquals(old, loader.pathList.dexElementsSuppressedExceptions[1]);
    }

    @Test
    public void failsWhenTheClassDoesNotLoad() {
        DexLoader loader = new DexLoader();
        File missing = new File("/nonexistent/classes.dex");
        // With no existing file, no element is added, the class does not load, and the native path
        // and dex list stay as they were.
        assertFalse(DexInjector.inject(loader, Collections.singletonList(missing), null, null, "game.Entry"));
        assertArrayEquals(new Object[]{"base.apk"}, loader.pathList.dexElements);
        assertEquals(1, loader.pathList.dexElementsSuppressedExceptions.length);
        assertArrayEquals(new Object[]{"/system/lib"}, loader.pathList.nativeLibraryPathElements);
        // A plain ClassLoader has no pathList at all; inject must still return false rather than
        // throw.
        assertFalse(DexInjector.inject(new ClassLoader() { }, Collections.<File>emptyList(), null, null, "game.Entry"));
    }
}
