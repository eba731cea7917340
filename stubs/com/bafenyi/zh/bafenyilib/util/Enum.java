// Stand-in for the maker's SDK enums (com.bafenyi.zh.bafenyilib), values as the callers name them.
package com.bafenyi.zh.bafenyilib.util;

public class Enum {

    public enum UrlType {UrlTypeUserAgreement, UrlTypePrivacy, UrlTypeMoreApp, UrlTypeFeedBack}

    public enum ShowUpdateType {ShowUpdateTypeNone, ShowUpdateTypeUpdate, ShowUpdateTypeForceUpdate}

    public enum ShowActiveWindowType {ShowActiveWindowTypeScore, ShowActiveWindowTypeShare}
}
