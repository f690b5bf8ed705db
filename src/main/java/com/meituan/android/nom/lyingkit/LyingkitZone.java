package com.meituan.android.nom.lyingkit;

/**
 * The scope of a Lyingkit call: the business, its SDK version, its sub-scope and the protocol
 * version, with the caller's extra info, handed to the service that answers the call.
 */
public class LyingkitZone {
    public final String business;
    public final String version;
    public final String scope;
    public final String protocol;
    private Object extraInfo;

    public LyingkitZone(String business, String version, String scope, String protocol) {
        this.business = business;
        this.version = version;
        this.scope = scope;
        this.protocol = protocol;
    }

    public void setExtraInfo(Object extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Object getExtraInfo() {
        return extraInfo;
    }
}
