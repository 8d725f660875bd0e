package com.peldara.sobo;

import android.support.v4.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * FileProvider keeps the folders it first resolves in a static cache. On a phone they never change,
 * but each Robolectric test has its own folders while the class stays loaded, so a test that shares
 * a file forgets the earlier ones first.
 */
public final class FileProviderFolders {

    private FileProviderFolders() {
    }

    public static void forget() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
