// Stand-in for the maker's ad SDK reward-video callback (com.bfy.adlibrary), for the app's AdManager.
package com.bfy.adlibrary.impl;

public interface RewardVideoAdCallBack {
    void onAdShow();

    void onAdClose();

    void onReward();

    void onAdError(String message);
}
