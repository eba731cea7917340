/*
 * Implements the ad library's init callback, but the constructor and both result methods are
 * empty, so success and failure lead to no action.
 */
package app.ads;

import com.bfy.adlibrary.impl.TTInitCallBack;
import com.syvabex.kch.rdhk.activity.main.SplashActivity;

public class SplashAdCallback implements TTInitCallBack {

    public SplashAdCallback(SplashActivity activity) {

    }

    @Override
    public void success() {

    }

    @Override
    public void fail(int code, String message) {

    }
}
