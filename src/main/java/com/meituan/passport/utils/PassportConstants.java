/*
 * Holds constants only: shared string keys, login-type names, an intent action and small integer
 * codes.
 */
package com.meituan.passport.utils;

import com.meituan.robust.ChangeQuickRedirect;

public class PassportConstants {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Carrier identifiers kept as plain strings.
     */
    public static final String CHINA_MOBILE = "china_mobile";
    public static final String CHINA_TELE = "china_tele";
    public static final String CHINA_UNICOM = "china_unicom";

    public static final String EXTRA_CHECKBOX_CHECKED = "extra_key_checkbox_is_checked";
    public static final String KEY_LOGIN_SOURCE = "passport_login_source";
    public static final String KEY_HOME_USER_ICON = "home_user_icon";
    public static final String KEY_HOME_FLOATING_LAYER = "home_floating_layer";
    public static final String KEY_MINE_DEFAULT = "mine_default";
    public static final String KEY_ORDER_DEFAULT = "order_default";
    /**
     * TYPE_1 to TYPE_3 hold 1 to 3 in order.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final String KEY_HEADING = "heading";
    public static final String KEY_SUBHEADING = "subheading";
    /**
     * The three login-type strings share the "passport." prefix and differ only in their suffix.
     */
    public static final String OAUTH_LOGIN_TYPE = "passport.oauthlogin";
    public static final String ARG_FRAGMENT_TYPE = "arg_fragment_type";
    public static final String OPERATOR_LOGIN_TYPE = "passport.operatorlogin";
    public static final String FACE_LOGIN_TYPE = "passport.facelogin";
    /**
     * Holds 1, the same value as TYPE_1. A value check cannot tell the two apart, and a switch
     * cannot list both as cases.
     */
    public static final int TYPE_4 = 1;

    public static final String MMP_MULTI_TASK_LOGIN = "mmpMultiTaskLogin";
    public static final String LOGIN_TYPE_KEY = "loginType";
    /**
     * The full intent action string; the sender and the receiver must match it exactly.
     */
    public static final String LOGIN_ACTION = "com.meituan.android.intent.action.login";
}
