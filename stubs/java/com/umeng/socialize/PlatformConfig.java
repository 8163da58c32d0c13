// Stand-in for the Umeng share SDK's PlatformConfig: keeps the app keys of the share platforms.
package com.umeng.socialize;

public class PlatformConfig {
    private static String weixinAppId, weixinAppSecret, qqZoneAppId, qqZoneAppKey;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinAppSecret = appSecret;
    }

    public static void setQQZone(String appId, String appKey) {
        qqZoneAppId = appId;
        qqZoneAppKey = appKey;
    }

    public static String getWeixinAppId() {
        return weixinAppId;
    }

    public static String getQQZoneAppId() {
        return qqZoneAppId;
    }
}
