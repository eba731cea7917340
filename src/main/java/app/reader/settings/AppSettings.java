package app.reader.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;

import app.reader.model.TaskBalance;

/** The kit's settings, kept in the SharedPreferences file "ym_settings". */
public class AppSettings {

    public static class User {
        private long userId;
        private boolean loggedIn;

        public long getUserId() { return userId; }
        public boolean isLoggedIn() { return loggedIn; }
    }

    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences("ym_settings", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) { return prefs().getString(key, def); }
    public static int getInt(String key, int def) { return number(key, def).intValue(); }
    public static boolean getBoolean(String key, boolean def) { return prefs().getBoolean(key, def); }
    public static long getLong(String key, long def) { return number(key, def).longValue(); }
    public static float getFloat(String key, float def) { return number(key, def).floatValue(); }

    /** A number setting as stored (a server's whole number is kept as an int), read back as its reader's type. */
    private static Number number(String key, Number def) {
        Object value = prefs().getAll().get(key);
        return value instanceof Number ? (Number) value : def;
    }

    public static void putString(String key, String value) { prefs().edit().putString(key, value).apply(); }
    public static void putInt(String key, int value) { prefs().edit().putInt(key, value).apply(); }
    public static void putBoolean(String key, boolean value) { prefs().edit().putBoolean(key, value).apply(); }
    public static void putLong(String key, long value) { prefs().edit().putLong(key, value).apply(); }
    public static void putFloat(String key, float value) { prefs().edit().putFloat(key, value).apply(); }

    public static void remove(String... keys) {
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : keys)
            editor.remove(key);
        editor.apply();
    }

    /** 1: the coin task of the task page; 0: the current task of the reward page. */
    public static TaskBalance getTaskBalance(int index) { return get("task_balance_" + index, TaskBalance.class); }
    public static void setTaskBalance(int index, TaskBalance balance) { put("task_balance_" + index, balance); }
    public static TaskBalance getNextTaskBalance() { return get("task_balance_next", TaskBalance.class); }
    public static void setNextTaskBalance(TaskBalance balance) { put("task_balance_next", balance); }

    /** {done, total} from the JSON array under "progress_range", or null. */
    public static int[] getProgressRange() { return get("progress_range", int[].class); }

    public static User getUser() {
        User user = new User();
        user.userId = getLong("user_id", 0);
        user.loggedIn = getBoolean("user_logged_in", false);
        return user;
    }

    public static User getAccount() {
        return getUser();
    }

    public static void setUserId(long userId) {
        putLong("user_id", userId);
    }

    private static <T> T get(String key, Class<T> type) {
        String json = getString(key, null);
        return json == null ? null : new Gson().fromJson(json, type);
    }

    private static void put(String key, Object value) {
        if (value == null)
            remove(key);
        else
            putString(key, new Gson().toJson(value));
    }
}
