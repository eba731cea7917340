// Stand-in for the maker's SDK remote config (com.bafenyi.zh.bafenyilib): no server; static values with loopback defaults, set by tests.
package com.bafenyi.zh.bafenyilib.config;

import com.bafenyi.zh.bafenyilib.util.Enum;
import com.blankj.utilcode.util.AppUtils;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BFYConfig {

    private static final Map<String, String> otherParams = new HashMap<>();
    private static final Map<Enum.UrlType, String> urls = new EnumMap<>(Enum.UrlType.class);
    private static String adServer = "http://127.0.0.1/ad";
    private static String appId = "";
    private static String appSecret = "";
    private static String newMoreApp = "off";
    private static String updateVersion;
    private static String updateUrl = "http://127.0.0.1/update";
    private static List<String> moreAppPics = new ArrayList<>();

    static {
        urls.put(Enum.UrlType.UrlTypeUserAgreement, "http://127.0.0.1/agreement");
        urls.put(Enum.UrlType.UrlTypePrivacy, "http://127.0.0.1/privacy");
        urls.put(Enum.UrlType.UrlTypeMoreApp, "http://127.0.0.1/moreapp");
        urls.put(Enum.UrlType.UrlTypeFeedBack, "http://127.0.0.1/feedback");
    }

    public static String getOtherParamsForKey(String key, String defValue) {
        String value = otherParams.get(key);
        return value != null ? value : defValue;
    }

    public static void setOtherParam(String key, String value) { otherParams.put(key, value); }

    public static String getUrl(Enum.UrlType type) { return urls.get(type); }

    public static String getAdServer() { return adServer; }

    public static String getStaticticalAppid() { return appId; }

    public static String getStatisticalAppSecret() { return appSecret; }

    /** "on" when the config has more apps; "review" while in review. */
    public static String getNewMoreApp() { return newMoreApp; }

    public static String getAppVersionCode() { return String.valueOf(AppUtils.getAppVersionCode()); }

    /** The app's own version code unless set (no update). */
    public static String getUpdateVersion() { return updateVersion != null ? updateVersion : getAppVersionCode(); }

    public static void setUpdateVersion(String value) { updateVersion = value; }

    public static String getUpdateUrl() { return updateUrl; }

    public static List<String> getMoreAppPics() { return moreAppPics; }
}
