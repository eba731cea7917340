package app.ad.config;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

public class AppConfig {

    public static Context getContext() {
        return Utils.getApp();
    }
}
