package app.colortest.core.common.util;

import android.app.Activity;

import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;

/**
 * Plays a reward video and passes its events on. adFlag is 1 while a start waits on the ad; the
 * callers reset it once they act.
 */
public class AdManager {
    public static int adFlag;

    public static void showAd(Activity activity, AdCallback callback) {
        adFlag = 1;
        BFYAdMethod.showRewardVideoAd(activity, new RewardVideoAdCallBack() {
            @Override
            public void onAdShow() {
                callback.onAdShown();
            }

            @Override
            public void onAdClose() {
                callback.onAdClosed();
            }

            @Override
            public void onReward() {
                callback.onRewardSuccessShow();
            }

            @Override
            public void onAdError(String message) {
                callback.onAdFailed();
            }
        });
    }
}
