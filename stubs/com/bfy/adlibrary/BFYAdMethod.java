// Stand-in for the maker's ad SDK (com.bfy.adlibrary): no ad service, so every call tells its callback there is no ad.
package com.bfy.adlibrary;

import android.app.Activity;
import android.view.ViewGroup;

import com.bfy.adlibrary.impl.HomePopAdCallback;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.bfy.adlibrary.impl.SplashAdCallBack;
import com.bfy.adlibrary.impl.TTInitCallBack;

public class BFYAdMethod {

    private static final String NO_AD = "no ad service";

    public static void initAd(Activity activity, String appName, boolean isDebug, String appId, boolean useTextureView, TTInitCallBack callBack) {
        callBack.fail(-1, NO_AD);
    }

    public static void showSplashAd(Activity activity, ViewGroup container, String adServer, String adJson, boolean isPro, String splashAd, SplashAdCallBack callBack) {
        callBack.OnError(false, NO_AD, -1);
        callBack.skipNextPager();
    }

    public static void showHomePopAd(Activity activity, String adServer, String adJson, boolean isPro, String popAd, HomePopAdCallback callback) {
        callback.getPopAdSuccess(false);
        callback.onCompleteHomePopAd();
    }

    public static void showRewardVideoAd(Activity activity, RewardVideoAdCallBack callBack) {
        callBack.onAdError(NO_AD);
        callBack.onAdClose();
    }
}
