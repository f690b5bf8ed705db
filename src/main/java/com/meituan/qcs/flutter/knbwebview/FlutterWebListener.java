/*
 * Turns page-loading callbacks from the web component into Dart calls on one Flutter
 * MethodChannel. Each callback builds a new HashMap of its arguments and passes it to invokeMethod
 * under an event name. URL interception is declined for every URL.
 */
package com.meituan.qcs.flutter.knbwebview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.listener.s;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class FlutterWebListener implements s {
    /**
     * Every method asks PatchProxy first: when isSupport reports true, the arguments go to
     * accessDispatch and the rest of the body is skipped, so changes to a body below take effect
     * only when no dispatch applies.
     */
    public static ChangeQuickRedirect patchRedirect;
    private MethodChannel channel;

    /**
     * The channel is stored as given and never replaced. A null channel makes every callback
     * return before building its map, so events are dropped without error.
     */
    public FlutterWebListener(MethodChannel channel) {
        if (PatchProxy.isSupport(new Object[]{channel}, this, patchRedirect, false, "453d7f6cb9034a5b06b5a6a00fba0c2e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{channel}, this, patchRedirect, false, "453d7f6cb9034a5b06b5a6a00fba0c2e");
            return;
        }
        this.channel = channel;
    }

    @Override
    public void a(String url, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{url, bitmap}, this, patchRedirect, false, "c11f3a725f28c9437f47a2dce467e18a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, bitmap}, this, patchRedirect, false, "c11f3a725f28c9437f47a2dce467e18a");
            return;
        }
        if (channel == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("url", url);
        channel.invokeMethod("onPageStartLoad", map);
    }

    @Override
    public void a(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, patchRedirect, false, "892bc4533b6dc6212479c2379dcaedb0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, patchRedirect, false, "892bc4533b6dc6212479c2379dcaedb0");
            return;
        }
        if (channel == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("url", url);
        channel.invokeMethod("onPageFinished", map);
    }

    /**
     * Sends the url, the numeric errorCode as code and the description as message. The SSL
     * callback uses the same event name and the same keys.
     */
    @Override
    public void a(int errorCode, String url, String description) {
        if (PatchProxy.isSupport(new Object[]{errorCode, url, description}, this, patchRedirect, false, "0b3dd827bd1257919e40e80e4228496e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{errorCode, url, description}, this, patchRedirect, false, "0b3dd827bd1257919e40e80e4228496e");
            return;
        }
        if (channel == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("url", url);
        map.put("code", errorCode);
        map.put("message", description);
        channel.invokeMethod("onPageLoadError", map);
    }

    @Override
    public void a(SslErrorHandler handler, SslError error) {
        if (PatchProxy.isSupport(new Object[]{handler, error}, this, patchRedirect, false, "fa678ae6f359ba0203e9af28ab8af1fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{handler, error}, this, patchRedirect, false, "fa678ae6f359ba0203e9af28ab8af1fd");
            return;
        }
        if (channel == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Here the url is read from the SslError rather than passed in, and code is its primary
        // error constant. Because message is always "ssl error", Dart can tell this case from a
        // numeric load error only by message and code.
        map.put("url", error.getUrl());
        map.put("code", error.getPrimaryError());
        map.put("message", "ssl error");
        channel.invokeMethod("onPageLoadError", map);
    }

    /**
     * 拦截逻辑，不拦截任何url
     */
    @Override
    public boolean b(String url) {
        return false;
    }
}
