/*
 * Reads and writes one private SharedPreferences file. get and put choose boolean or string
 * storage from the runtime type of the default or value, and put saves asynchronously with apply.
 */
package com.app.retalier_core.util.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.retalier_core.app.Core;

/**
 * One SharedPreferences file of Booleans and Strings; the stored type follows the value (or default) given.
 */
public class SPUtil {
    private static final String FILE = "core_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = sp(Core.getContext());
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        // A non-Boolean default must be a String or null, or the cast throws ClassCastException.
        return sp.getString(key, (String) defaultValue);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp(Core.getContext()).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Other types are stored as text, e.g. Integer 5 becomes "5", so they must be read
            // back with a String default.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
