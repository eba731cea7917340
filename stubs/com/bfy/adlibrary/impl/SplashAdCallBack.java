// Stand-in for the maker's ad SDK splash callback (com.bfy.adlibrary), written from its callers.
package com.bfy.adlibrary.impl;

public interface SplashAdCallBack {
    void OnShow(boolean isOrGdt);

    void skipNextPager();

    void OnClick();

    void OnError(boolean isOrGdt, String message, int code);
}
