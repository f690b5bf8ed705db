package com.sankuai.android.share.interfaces;

/** Stand-in for the maker's share SDK: the share channels. */
public interface IShareBase {
    enum ShareType {
        INVALID, WEIXIN_FRIEDN, WEIXIN_CIRCLE, QQ, QZONE, SINA_WEIBO, TENCENT_WEIBO, RENREN, SMS, EMAIL, COPY, PASSWORD, MORE_SHARE
    }
}
