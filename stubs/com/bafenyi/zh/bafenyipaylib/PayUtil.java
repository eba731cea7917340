// Stand-in for the maker's pay SDK (com.bafenyi.zh.bafenyipaylib): no billing; unpaid unless a test calls setPaidForTest(true).
package com.bafenyi.zh.bafenyipaylib;

import android.app.Activity;
import android.content.Context;

public class PayUtil {

    private static boolean paid;

    public static void setPaidForTest(boolean value) { paid = value; }

    public static void pay(Activity activity, String price, PayListener.GetPayResult result) {
        if (paid) result.onSuccess();
    }

    public static void restorePay(Activity activity, PayListener.GetPayResult result) {
        if (paid) result.onSuccess();
    }

    public static void checkOrderForHome(Context app, Activity activity, String appId, String appSecret, String productTag,
                                         String vipTitle, String price, boolean showTip, PayListener.GetPayResult result) {
        if (paid) result.onSuccess();
    }
}
