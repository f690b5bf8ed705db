package com.sankuai.meituan.android.knb.listener;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

/**
 * 页面加载事件的监听（短名保留）：开始加载、加载完成、加载出错、证书错误，以及是否拦截某个 url
 */
public interface s {

    /** 页面开始加载 */
    void a(String url, Bitmap favicon);

    /** 页面加载完成 */
    void a(String url);

    /** 页面加载出错 */
    void a(int errorCode, String url, String description);

    /** 证书错误 */
    void a(SslErrorHandler handler, SslError error);

    /** 返回 true 表示由监听方处理该 url，页面不再加载 */
    boolean b(String url);
}
