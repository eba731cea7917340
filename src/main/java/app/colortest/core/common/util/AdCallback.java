package app.colortest.core.common.util;

/**
 * Events of a reward video shown by AdManager.
 */
public interface AdCallback {
    void onAdShown();

    void onAdFailed();

    void onAdClosed();

    void onRewardSuccessShow();
}
