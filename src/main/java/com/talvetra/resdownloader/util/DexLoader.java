/*
 * Uses reflection to reach a class loader's pathList field and call its addNativePath method with
 * one folder, so native libraries placed there can be loaded by name.
 */
package com.talvetra.resdownloader.util;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;

/**
 * Adds a folder of downloaded native libraries to a class loader's library path, so that
 * System.loadLibrary finds them there.
 */
public class DexLoader {

    public static void install(ClassLoader classLoader, File libDir) throws Exception {
        // The field may be declared on a superclass of the loader's class, so findField walks up
        // the hierarchy.
        Field pathListField = findField(classLoader.getClass(), "pathList");
        Object pathList = pathListField.get(classLoader);
        // getDeclaredMethod looks only on pathList's own class and throws NoSuchMethodException
        // when the method is absent, which install passes on to its caller.
        Method addNativePath = pathList.getClass().getDeclaredMethod("addNativePath", Collection.class);
        addNativePath.setAccessible(true);
        addNativePath.invoke(pathList, Collections.singletonList(libDir.getAbsolutePath()));
    }

    private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
