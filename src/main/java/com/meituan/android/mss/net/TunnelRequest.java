/*
 * Wraps one outgoing request, given either as a Retrofit Request or as RequestParams, and exposes
 * its method, URL, content type and headers through one set of getters. Each constructor sets one
 * source. Every getter reads tunnelData when it is non-null and falls back to request otherwise.
 * The sources differ at the edges: getHeader returns "" for a missing RequestParams header but
 * whatever request.header gives for a Request.
 */
package com.meituan.android.mss.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.statictunnel.common.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TunnelRequest {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Exactly one of these is set, by whichever constructor was used; if that argument is null,
     * both stay null and every getter fails on the request branch.
     */
    private Request request;
    private RequestParams tunnelData;

    public TunnelRequest(Request request){
        if(PatchProxy.isSupport(new Object[]{request}, this, patchRedirect, false,
                "d6738fab6721437cfa68867f21c4bd86", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, patchRedirect, false,
                    "d6738fab6721437cfa68867f21c4bd86");
            return;
        }
        this.request = request;
    }

    public TunnelRequest(RequestParams tunnelData) {
        if(PatchProxy.isSupport(new Object[]{tunnelData}, this, patchRedirect, false,
                "bf0c22e93ab59ea7362a7292a239af97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tunnelData}, this, patchRedirect, false,
                    "bf0c22e93ab59ea7362a7292a239af97");
            return;
        }
        this.tunnelData = tunnelData;
    }

    public String getMethod() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                "76c8c541359ac9a54bdb7fa2d71c7df7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect,
                    false, "76c8c541359ac9a54bdb7fa2d71c7df7");
        }
        if (tunnelData != null) {
            return tunnelData.method;
        } else {
            return request.method();
        }
    }

    /**
     * For RequestParams the name must equal a key exactly, case included. The first matching key's
     * value is returned, and a missing key gives "".
     */
    public String getHeader(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, patchRedirect, false,
                "b6e66e474bfea977cc69c60a68389a16", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{name}, this, patchRedirect,
                    false, "b6e66e474bfea977cc69c60a68389a16");
        }
        if (tunnelData != null) {
            for (String key : tunnelData.headers.keySet()) {
                if (name.equals(key)) {
                    return tunnelData.headers.get(key);
                }
            }
            return "";
        } else {
            return request.header(name);
        }
    }

    public String getUrl() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                "0826ca27a95a02b4c1e24f902ad61871", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect,
                    false, "0826ca27a95a02b4c1e24f902ad61871");
        }
        if (tunnelData == null) {
            return request.url();
        } else {
            return tunnelData.url;
        }
    }

    /**
     * A null body or a null content type from either source reads as "", so this getter never
     * returns null.
     */
    public String getContentType() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                "2cbf6a294f5bed26fdfd8a143ccfdeed", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect,
                    false, "2cbf6a294f5bed26fdfd8a143ccfdeed");
        }
        if (tunnelData == null) {
            if (request.body() == null) {
                return "";
            }
            return request.body().contentType() == null ? "" : request.body().contentType();
        } else {
            return tunnelData.contentType == null ? "" : tunnelData.contentType;
        }
    }

    /**
     * Builds a new list with one Credentials per header. Repeated names from a Request stay as
     * separate entries, and RequestParams entries follow its map's iteration order.
     */
    public List<Credentials> getHeaders() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                "d6800f21f3b0d09148a162543aa123c3", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, patchRedirect,
                    false, "d6800f21f3b0d09148a162543aa123c3");
        }
        List headers = new ArrayList<Credentials>();
        if (tunnelData == null) {
            for (Header header : request.headers()) {
                headers.add(new Credentials(header.getName(), header.getValue()));
            }
        } else {
            for (String key : tunnelData.headers.keySet()) {
                headers.add(new Credentials(key, tunnelData.headers.get(key)));
            }
        }
        return headers;
    }

    /**
     * For a Request the headers are copied into a new HashMap, so a repeated name keeps only its
     * last value. For RequestParams the object's own headers map is returned, so changing the
     * result changes that map.
     */
    public Map<String, String> getHeaderMap() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                "ed9aa4d47d3d46b9a0fd2480af754cf6", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, patchRedirect,
                    false, "ed9aa4d47d3d46b9a0fd2480af754cf6");
        }
        if (tunnelData == null) {
            Map<String, String> headerMap = new HashMap<>();
            for (Header header : request.headers()) {
                headerMap.put(header.getName(), header.getValue());
            }
            return headerMap;
        } else {
            return tunnelData.headers;
        }
    }

}
