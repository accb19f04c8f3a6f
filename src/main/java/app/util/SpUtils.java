/*
 * Reads and writes strings in the host app's SharedPreferences through SdkContext.context, which
 * MidEndManager.start sets; until it is set, every lookup throws.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.sdk.SdkContext;

public class SpUtils {

    /**
     * The named preferences of the host app, or its default preferences when name is null.
     */
    public static SharedPreferences getPreferences(String name) {
        Context context = SdkContext.context;
        return name == null ? PreferenceManager.getDefaultSharedPreferences(context)
                : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def, String name) {
        return getPreferences(name).getString(key, def);
    }

    public static void putString(String key, String value, String name) {
        // apply() writes to disk in the background, but the next getString sees the new value at
        // once.
        getPreferences(name).edit().putString(key, value).apply();
    }

    /**
     * A null name selects the default preferences, where the tests keep
     * SP_NEED_REGISTER_DEVICE_ID.
     */
    public static String getStringFromDefault(String key, String def) {
        return getString(key, def, null);
    }
}
