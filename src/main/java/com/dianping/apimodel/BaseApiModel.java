/*
 * Holds the settings shared by the request models: the response decoder, the compression, auth and
 * adapter flags, the protocol type and optional endpoint overrides in url, path and pathSegments.
 * Subclasses read these fields when building a request, and hasEndpoint tells them whether to
 * attach an endpoint interceptor.
 */
package com.dianping.apimodel;

import android.text.TextUtils;

import com.dianping.archive.DecodingFactory;
import com.dianping.dataservice.mapi.CacheableMapiRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseApiModel<T> {
    public static ChangeQuickRedirect patchRedirect;

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    public static final int PROTOCOL_MAPI = 1;

    protected DecodingFactory<T> archive;

    protected boolean compressed;

    protected boolean authRequired;

    protected boolean enableRequestAdapter;

    /**
     * URL
     */
    public String url;

    /**
     * URL Path
     */
    public String path;

    /**
     * URL Path Segments
     */
    public String[] pathSegments;

    protected int protocolType;

    /**
     * 构建最终向外发出的请求。
     *
     * @return 最终发出的请求
     */
    public abstract CacheableMapiRequest buildRequest();

    public boolean hasEndpoint() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a345b3ad2d781d63ba326791cd7c7cbf", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a345b3ad2d781d63ba326791cd7c7cbf");
        }

        // TextUtils.isEmpty counts both null and "" as empty, but any non-null pathSegments
        // counts. So url = null, path = "" and an empty array still return true.
        return !TextUtils.isEmpty(url) || !TextUtils.isEmpty(path) || pathSegments != null;
    }
}
