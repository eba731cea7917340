package com.syvabex.kch.rdhk.application;

import android.app.Application;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

import io.realm.Realm;

import java.util.UUID;

/**
 * The Application: initialises utilcode and the data store, then marks the SDK ready.
 * gameUserId is an id made once per install and kept in the preferences.
 */
public class app extends Application {
    public static app instance;
    public static boolean sdkReady;
    public static String gameUserId;

    public static app getAppInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        Realm.init(this);
        gameUserId = SPUtils.getInstance().getString("gameUserId");
        if (gameUserId.isEmpty()) {
            gameUserId = UUID.randomUUID().toString();
            SPUtils.getInstance().put("gameUserId", gameUserId);
        }
        sdkReady = true;
    }
}
