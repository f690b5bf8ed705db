/*
 * Holds fixed string keys in two groups: service keys naming share services (copy, short URL, link
 * processing, redirect, QQ, WeChat, Weibo, system and single-channel sharing) and callback keys
 * used with Lyingkit. Every value has the shape share_<serviceName>_<action>, and each callback
 * key reuses the service segment of its service, so shortUrlService is
 * share_shortURLService_shortURL while shortUrlCallBack is share_shortURLService_shortURLCallBack.
 */
package com.sankuai.android.share.keymodule;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * All keys are public static final String constants, so the compiler copies their values into the
 * code that reads them, and a changed value reaches that code only once it is recompiled.
 */
public class ShareKeys {

    /**
     * Public static field that is not final, so any code can replace it for the whole class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Service key，请不要自行修改该值
     */

    /**
     * 拷贝服务
     */
    public static final String copyService = "share_copyService_copy";
    /**
     * 短链服务
     */
    public static final String shortUrlService = "share_shortURLService_shortURL";
    /**
     * 处理链接服务
     */
    public static final String processUrlService = "share_processURLService_processURL";
    /**
     * 重定向服务
     */
    public static final String redirectUrlService = "share_redirectURLService_redirectURL";
    /**
     * qq 分享服务
     */
    public static final String qqShareService = "share_qqShareService_qq";
    /**
     * 微信分享服务
     */
    public static final String weixinService = "share_weixinService_weixin";
    /**
     * 微博分享服务
     */
    public static final String weiboService = "share_weiboService_weibo";
    /**
     * 系统分享服务
     */
    public static final String systemService = "share_systemService_system";
    /**
     * 单个渠道分享服务
     */
    public static final String singleChannelService = "share_singleChannelService_callBack";

    /**
     * Lyingkit里面的回调key，请不要自行修改该值
     */

    /**
     * 处理链接回调key
     */
    public static final String processUrlCallBack = "share_processURLService_processCallBack";
    /**
     * 短链回调key
     */
    public static final String shortUrlCallBack = "share_shortURLService_shortURLCallBack";
    /**
     * 重定向回调key
     */
    public static final String redirectUrlCallBack = "share_redirectURLService_redirectCallBack";
    /**
     * 密码回调key
     */
    public static final String passwordCallBack = "share_passwordService_getPasswordCallBack";
    /**
     * qq回调key
     */
    public static final String qqShareCallBack = "share_qqShareService_shareCallBack";
    /**
     * 微信回调key
     */
    public static final String weixinShareCallBack = "share_weixinService_shareCallBack";
    /**
     * 微博回调key
     */
    public static final String weiboShareCallBack = "share_weiboService_shareCallBack";
}
