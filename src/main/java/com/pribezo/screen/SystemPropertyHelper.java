/*
 * Reads system properties through the hidden android.os.SystemProperties, reached by reflection.
 * A property that cannot be read gives null.
 */
package com.pribezo.screen;

import android.util.Log;

import java.lang.reflect.Method;

public class SystemPropertyHelper {
    private static final SystemPropertyHelper INSTANCE = new SystemPropertyHelper();

    public static SystemPropertyHelper getInstance() {
        return INSTANCE;
    }

    public String get(String key) {
        try {
            Method method = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) method.invoke(null, key);
        } catch (Exception e) {
            Log.e("SystemPropertyHelper", "get " + key + " failed: " + e);
            return null;
        }
    }
}
