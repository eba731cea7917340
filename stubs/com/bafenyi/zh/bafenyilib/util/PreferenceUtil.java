// Stand-in for the maker's SDK preference helper (com.bafenyi.zh.bafenyilib): real SharedPreferences.
package com.bafenyi.zh.bafenyilib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

public class PreferenceUtil {

    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences("bfy_preference", Context.MODE_PRIVATE);
    }

    public static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }
}
