/*
 * Holds the string keys shared by the login monitors: one business name that the monitors return
 * from getBizName, and event names that SkyeyeModuleFactory.getModule switches on to pick a
 * monitor and that each monitor returns from getEventName. These fields are case labels in a
 * String switch, so they must stay compile-time constants with distinct values, or the factory no
 * longer compiles.
 */
package com.meituan.passport.exception.skyeyemonitor;

import android.support.annotation.RestrictTo;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * RestrictTo with LIBRARY_GROUP makes Android lint flag any use of these keys from outside this
 * library's group.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class LoginMonitorKeys {
    /**
     * Nothing in this class assigns or reads this field; in the monitor classes the field of the
     * same name is what each method hands to PatchProxy.isSupport.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed as the first argument of every i.a call the monitors make; getModule has no case for
     * it, so passing it there yields the default DynamicLoginMonitor.
     */
    public static final String bizName = "biz_passport";
    public static final String dynamicLogin = "dynamic_login";
    /**
     * Each event name below selects exactly one monitor class in getModule, and that class's
     * getEventName must return the same value that selected it.
     */
    public static final String accountLogin = "account_login";

    public static final String oauthLoginBinded = "oauth_login_binded";
    public static final String oauthLoginUnbinded = "oauth_login_unbinded";
    public static final String newShareLogin = "new_share_login";
    public static final String chinamobileLogin = "chinamobile_login";
    public static final String chinamobileInHouseLogin = "chinamobile_meituan_login";
    public static final String chinatelecomLogin = "chinatelecom_login";
    public static final String chinatelecomInHouseLogin = "chinatelecom_meituan_login";
    public static final String chinaunicomLogin = "chinaunicom_login";
    public static final String chinaunicomInHouseLogin = "chinaunicom_meituan_login";
    /**
     * The GetMobile keys are separate events from the carrier login keys, and each maps to its own
     * monitor offering reportSuccess and reportFailed.
     */
    public static final String chinamobileLoginGetMobile = "chinamobile_login_get_mobile";
    public static final String chinatelecomLoginGetMobile = "chinatelecom_login_get_mobile";
    public static final String chinaunicomLoginGetMobile = "chinaunicom_login_get_mobile";
    public static final String identifyVerification = "identify_verification";
    public static final String secondVerification = "second_verification";
    // 登录异常
    public static final String loginError = "login_error";

    /**
     * 外部请求的运营商登录
     */
    public static final String outerOperatorShow = "outer_operator_show";
    /**
     * 内部运营商登录
     */
    public static final String normalOperatorShow = "normal_operator_show";
    /**
     * 外部mop运营商登陆
     */
    public static final String outerMopOperator = "outer_mop_operator";
    /**
     * 外部网络请求
     */
    public static final String outerRequest = "outer_request";
    /**
     * 找回密码
     */
    public static final String retrievePassword = "retrieve_password";
    /**
     * 注销登陆
     */
    public static final String passportLogout = "passport_logout";
    /**
     * 支持的各种运营商登录开关上报
     */
    public static final String passportOperatorLoginSwitch = "passport_operator_login_switch";

}
