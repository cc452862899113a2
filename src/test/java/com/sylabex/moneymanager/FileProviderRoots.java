package com.sylabex.moneymanager;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * FileProvider keeps the storage roots it saw first in a static cache, but Robolectric gives each
 * test a storage folder of its own: tests that share files forget the old roots first.
 */
public final class FileProviderRoots {
    public static void forget() throws ReflectiveOperationException {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }
}
