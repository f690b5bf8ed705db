package com.meituan.passport.pojo;

/**
 * One third-party sign-in entry of the login screens: its type ("weixin", "tencent", ...), the
 * name shown and the icon's drawable.
 */
public class OAuthItem {
    public final String type;
    public final String name;
    public final int imageRes;

    public OAuthItem(String type, String name, int imageRes) {
        this.type = type;
        this.name = name;
        this.imageRes = imageRes;
    }
}
