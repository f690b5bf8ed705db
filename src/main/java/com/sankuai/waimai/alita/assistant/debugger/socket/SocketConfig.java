/*
 * Mutable holder for the socket host URL and query string; AlitaSocketClient reads both in its
 * constructor.
 */
package com.sankuai.waimai.alita.assistant.debugger.socket;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SocketConfig {

    public static ChangeQuickRedirect patchRedirect;
    private String hostUrl;
    private String query;

    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getHostUrl() {
        return hostUrl;
    }

    public String getQuery() {
        return query;
    }

    @Override
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = patchRedirect;
        // A supporting redirect supplies the returned string instead.
        if (PatchProxy.isSupport(args, this, redirect, false, "93e0e2555ba038cebd25eb9f4e427f5c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "93e0e2555ba038cebd25eb9f4e427f5c");
        }

        // Unset fields print as null inside the quotes, e.g. AlitaSocketConfig{mHostUrl='null',
        // mQuery='null'} for a fresh instance.
        return "AlitaSocketConfig{" +
                "mHostUrl='" + hostUrl + '\'' +
                ", mQuery='" + query + '\'' +
                '}';
    }
}
