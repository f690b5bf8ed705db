/*
 * Holds the details of one request as a ContextInfo: a title, URL, timestamp and source context
 * fixed by the constructor, plus a referrer and token that can be set later. The ContextInfo
 * getters return these fields under other names. A caller reading getAppName, getAppVersion,
 * getChannel or getUuid gets the title, referrer, token or URL. Referrer and token stay null until
 * their setters run.
 */
package com.sankuai.titans.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.protocol.context.ContextInfo;
import com.sankuai.titans.protocol.context.TitansContext;

public final class RequestInfo implements ContextInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String title;
    private String url;
    private long timestamp;
    private String referrer;
    private String token;
    private TitansContext source;

    public RequestInfo(String title, String url, long timestamp, TitansContext source) {
        Object[] objArr = {title, url, new Long(timestamp), source};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport is true, the call goes to accessDispatch and returns early, so
        // every field keeps its default of null or 0.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d181711b758a3e1a034ed89b3443e223", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d181711b758a3e1a034ed89b3443e223");
            return;
        }
        this.title = title;
        this.url = url;
        this.timestamp = timestamp;
        this.source = source;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override // com.sankuai.titans.protocol.context.ContextInfo
    public String getAppName() {
        return this.title;
    }

    /**
     * Returns the referrer, which is null unless setReferrer has run.
     */
    @Override // com.sankuai.titans.protocol.context.ContextInfo
    public String getAppVersion() {
        return this.referrer;
    }

    @Override // com.sankuai.titans.protocol.context.ContextInfo
    public String getChannel() {
        // Returns the token, which is null unless setToken has run.
        return this.token;
    }

    @Override // com.sankuai.titans.protocol.context.ContextInfo
    public String getUuid() {
        return this.url;
    }

    @Override // com.sankuai.titans.protocol.context.ContextInfo
    public long getTimestamp() {
        return this.timestamp;
    }

    @Override // com.sankuai.titans.protocol.context.ContextInfo
    public TitansContext getTitansContext() {
        return this.source;
    }
}
