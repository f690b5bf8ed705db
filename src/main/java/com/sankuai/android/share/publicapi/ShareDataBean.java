package com.sankuai.android.share.publicapi;

import android.os.Bundle;

import com.sankuai.android.share.bean.ShareBaseBean;

/** What a share shows and sends: the panel's settings, the content, and the extra entry switch. */
public class ShareDataBean {
    private Bundle panelConfig;
    private ShareBaseBean shareContent;
    private boolean extraEnabled;

    public ShareDataBean(ShareBaseBean shareContent) {
        this.shareContent = shareContent;
    }

    public Bundle getPanelConfig() {
        return panelConfig;
    }

    public void setPanelConfig(Bundle panelConfig) {
        this.panelConfig = panelConfig;
    }

    public ShareBaseBean getShareContent() {
        return shareContent;
    }

    public boolean isExtraEnabled() {
        return extraEnabled;
    }

    public void setExtraEnabled(boolean extraEnabled) {
        this.extraEnabled = extraEnabled;
    }

    /** The public share channels, named as the SDK's own (IShareBase.ShareType) are. */
    public enum ShareType {
        INVALID, WEIXIN_FRIEDN, WEIXIN_CIRCLE, QQ, QZONE, SINA_WEIBO, TENCENT_WEIBO, RENREN, SMS, EMAIL, COPY, PASSWORD, MORE_SHARE
    }
}
