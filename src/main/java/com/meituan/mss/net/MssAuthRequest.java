package com.meituan.mss.net;

/**
 * Body of a signature request: the string to sign, sent under "url".
 */
public class MssAuthRequest {
    public String url;

    public MssAuthRequest(String url) {
        this.url = url;
    }
}
