// Stand-in for the maker's ad SDK home pop-ad callback (com.bfy.adlibrary), written from its callers.
package com.bfy.adlibrary.impl;

public interface HomePopAdCallback {
    void onRequestAd();

    void onShowHomePopAd();

    void getPopAdSuccess(boolean isSuccess);

    void onClickClose();

    void onCompleteHomePopAd();
}
