package com.meituan.android.edfu.cardscanner.netservice.entity;

import android.support.annotation.Keep;

/**
 * The picture sent for verification: base64 content, or a url.
 */
@Keep
public class ImageBody {
    private String content;
    private String url;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
