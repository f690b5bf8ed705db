/*
 * Shows the oil web page in a KNB container and decides where each navigation goes. newInstance
 * stores the target address under the url argument through buildArguments. onCreate sets a fixed
 * user-agent provider, and onViewCreated adds the OilCzbJsBridge under the name czb, installs this
 * fragment's WebViewClient and configures WebSettings. That client's shouldOverrideUrlLoading and
 * handleUrl both pass through interceptUrl, which hands weixin and alipays links to an outside
 * activity, reloads a URL once with a header taken from the bridge, or defers to KNBFragment. Load
 * and SSL errors are reported to MetricsReporter after the base handling.
 */
package com.meituan.qcs.r.module.homepage.oil;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meituan.android.common.sniffer.MetricsReporter;
import com.meituan.qcs.logger.QcsLogger;
import com.meituan.qcs.r.module.homepage.R;
import com.meituan.qcs.r.module.homepage.oil.js.OilCzbJsBridge;
import com.meituan.qcs.r.module.knb.view.KNBFragment;
import com.meituan.qcs.uicomponents.widgets.toast.ToastHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.listener.UserAgentProvider;
import com.sankuai.meituan.android.knb.util.QueryUtils;

import java.util.HashMap;
import java.util.Map;

public class OilCzbWebFragment extends KNBFragment {
    /**
     * The same PatchProxy gate as in the activity: when isSupport accepts a call, accessDispatch
     * runs in its place and the method body is skipped.
     */
    public static ChangeQuickRedirect redirectTarget;
    /**
     * Created in enableWebDebugging for every new view. interceptUrl reads its head and tail as
     * one extra request header and then clears both.
     */
    private OilCzbJsBridge jsBridge;
    private static final String LOG_TAG = "OilCzbWebFragment";
    private static final String KEY_URL = "url";
    /**
     * buildArguments checks these query keys, url before inner_url, and always writes the winning
     * value back under KEY_URL.
     */
    private static final String KEY_INNER_URL = "inner_url";

    /**
     * Built in the constructor and installed on the KNB WebView in enableWebDebugging, where it
     * replaces the WebView's current client.
     */
    private WebViewClient webViewClient;

    public OilCzbWebFragment() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "67b10f4ac24d7a1335e42b88bdc9e793", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "67b10f4ac24d7a1335e42b88bdc9e793");
            return;
        }
        webViewClient = new WebViewClient() {
            public static ChangeQuickRedirect redirectTarget;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (PatchProxy.isSupport(new Object[]{view, url}, this, redirectTarget, false, "68e3c249df16b20af192056ca3538d57", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{view, url}, this, redirectTarget, false, "68e3c249df16b20af192056ca3538d57");
                }
                // Returning true tells the WebView not to load the URL itself, because
                // interceptUrl has already handled it; otherwise the base WebViewClient answer
                // applies.
                if (interceptUrl(url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        };
    }

    public static OilCzbWebFragment newInstance(@NonNull String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, redirectTarget, true, "bd7d3f976892f09c80f3f3d6b080f8fc", 4611686018427387904L)) {
            return (OilCzbWebFragment) PatchProxy.accessDispatch(new Object[]{url}, null, redirectTarget, true, "bd7d3f976892f09c80f3f3d6b080f8fc");
        }
        QcsLogger.trace(LOG_TAG, "url:" + url);
        OilCzbWebFragment oilCzbWebFragment = new OilCzbWebFragment();
        // The fragment manager keeps arguments across recreation, unlike fields that are set after
        // construction.
        oilCzbWebFragment.setArguments(buildArguments(url));
        return oilCzbWebFragment;
    }

    public static Bundle buildArguments(@NonNull String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, redirectTarget, true, "a3641a1f1ed97bb788b4ce49d5053979", 4611686018427387904L)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[]{url}, null, redirectTarget, true, "a3641a1f1ed97bb788b4ce49d5053979");
        }
        Bundle bundle = new Bundle();
        try {
            // Query parameters of url are filled into the bundle. A parse or fill error is only
            // logged, and the fallback below still sets KEY_URL.
            QueryUtils.fillQueryParameterInBundle(Uri.parse(url), bundle);
        } catch (Exception e) {
            QcsLogger.error(LOG_TAG, "fillQueryParameterInBundle: " + e.getMessage());
        }
        String mUrl = bundle.getString(KEY_URL);
        // Example: when the query gives inner_url=X and no url key, KEY_URL becomes X. When the
        // query gives neither key, or both are empty, the whole input url is stored.
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = bundle.getString(KEY_INNER_URL);
            if (TextUtils.isEmpty(mUrl)) {
                mUrl = url;
            }
        }
        bundle.putString(KEY_URL, mUrl);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, redirectTarget, false, "da8735eeef0b75f5b19ac6a255bf7504", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, redirectTarget, false, "da8735eeef0b75f5b19ac6a255bf7504");
            return;
        }
        super.onCreate(savedInstanceState);
        // knbWebCompat comes from KNBFragment and may be null here, in which case no user-agent
        // provider is set.
        if (knbWebCompat != null) {
            knbWebCompat.setUserAgentProvider(new UserAgentProvider() {
                public static ChangeQuickRedirect redirectTarget;

                @Override
                public String getUserAgent() {
                    return "MTDCJYAndroid";
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, redirectTarget, false, "a0a0069a7e38c8363d7a687f223acbeb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, redirectTarget, false, "a0a0069a7e38c8363d7a687f223acbeb");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated. If the KNB WebView does not exist yet, applyConfig
        // returns false and enableWebDebugging only logs an error.
        enableWebDebugging();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, redirectTarget, false, "2b86ebf6f08e01ba63d13ad0d1b777d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, redirectTarget, false, "2b86ebf6f08e01ba63d13ad0d1b777d6");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Changes nothing: returns true only when knbWebCompat and its WebView both exist, and
     * interceptUrl and enableWebDebugging skip all WebView work when it is false.
     */
    private boolean applyConfig() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "5f49d1a217652d32b1aece636b428833", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "5f49d1a217652d32b1aece636b428833");
        }
        return knbWebCompat != null && knbWebCompat.getWebView() != null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void enableWebDebugging() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "ee1747253b36f6cf96d53e512a2286b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "ee1747253b36f6cf96d53e512a2286b1");
            return;
        }
        // A new bridge is created on each view creation even when the WebView is missing, so
        // interceptUrl always works with the newest instance.
        jsBridge = new OilCzbJsBridge(getActivity());
        if (applyConfig()) {
            // Exposes jsBridge to page scripts as the global object czb.
            knbWebCompat.getWebView().addJavascriptInterface(jsBridge, "czb");
            // Sends link navigation inside the page through shouldOverrideUrlLoading above, and
            // from there through interceptUrl.
            knbWebCompat.getWebView().setWebViewClient(webViewClient);
            //让js能够截取到url，需要设置setjavascriptenable为true
            WebSettings settings = knbWebCompat.getWebView().getSettings();
            //check for null
            if (settings != null) {
                settings.setJavaScriptEnabled(true);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                // 支持内容重新布局
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                // 支持缩放
                settings.setSupportZoom(true);
                // 打开缩放管理
                settings.setBuiltInZoomControls(true);
                //支持viewport宽度
                settings.setUseWideViewPort(true);
                //支持打开新窗口
                settings.setSupportMultipleWindows(true);
                //启用缓存
                settings.setAppCacheEnabled(true);
                //启用DomStorage存储
                settings.setDomStorageEnabled(true);
                //是否使用地理位置
                settings.setGeolocationEnabled(true);
                //设置缓存文件的最大值
                settings.setAppCacheMaxSize(Long.MAX_VALUE);
                // 设置插件支持
                settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
                //加载缓存数据
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
                settings.setDefaultTextEncodingName("utf-8");
                //清除缓存数据
                knbWebCompat.getWebView().clearCache(true);
            }
        } else {
            QcsLogger.error(LOG_TAG, "config,knbWebCompact is null");
        }
    }

    @Override
    public boolean handleUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, redirectTarget, false, "e8ec300f17737c39de5da03fc8196a5c", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{url}, this, redirectTarget, false, "e8ec300f17737c39de5da03fc8196a5c");
        }
        // KNB's own URL dispatch: interceptUrl decides first, and only a URL it does not handle
        // reaches the base handler.
        if (interceptUrl(url)) {
            return true;
        }
        return super.handleUrl(url);
    }

    private boolean interceptUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, redirectTarget, false, "e03169c0aba97fb9b1c47bed8092d55a", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{url}, this, redirectTarget, false, "e03169c0aba97fb9b1c47bed8092d55a");
        }
        // With no WebView nothing is intercepted, not even weixin or alipays links, and the caller
        // falls back to its default handling.
        if (!applyConfig()) {
            QcsLogger.error(LOG_TAG, "needHandle webCompact is null");
            return false;
        }

        // weixin must be the prefix, but the alipays marker may appear anywhere.
        // getNotInstalledMessage matches both the same way, so each gets its toast text.
        if (url.startsWith("weixin://") || url.contains("alipays://platformapi")) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                startActivity(intent);
            } catch (Exception e) {
                // The toast text comes from getNotInstalledMessage, and the failure is reported
                // together with the url and the exception message.
                ToastHelper.show(getActivity(), getNotInstalledMessage(url));
                MetricsReporter.getInstance().reportDetail("qcs_oil", "web_page", "jump_error",
                        "url:" + url, "exception:" + e.getMessage());
                QcsLogger.error(LOG_TAG, "jump error,url:" + url + ",e:" + e.getMessage());
            }
            return true;
        }

        // Example: a head of X-Token and a tail of abc load url again with the header X-Token:
        // abc. Clearing both afterwards limits the header to this one navigation, and returning
        // true marks the URL as handled.
        if (jsBridge != null && jsBridge.getHead() != null) {
            Map<String, String> map = new HashMap<>();
            map.put(jsBridge.getHead(), jsBridge.getTail());
            knbWebCompat.getWebView().loadUrl(url, map);
            jsBridge.setHead(null);
            jsBridge.setTail(null);
            return true;
        }
        // No special case matched, so KNBFragment.handleUrl decides.
        return super.handleUrl(url);
    }

    private String getNotInstalledMessage(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, redirectTarget, false, "dd329547be834ec1f6d045d31fdb668c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, this, redirectTarget, false, "dd329547be834ec1f6d045d31fdb668c");
        }
        if (url != null) {
            if (url.startsWith("weixin://")) {
                return getString(R.string.czb_oil_wx_not_install);
            }
            if (url.contains("alipays://platformapi")) {
                return getString(R.string.czb_oil_alipay_not_install);
            }
        }
        return "";
    }

    @Override
    public void onReceivedError(int errorCode, String desc, String failingUrl) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), desc, failingUrl}, this, redirectTarget, false, "c03693faa76a2073fd10d77f5c628f35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), desc, failingUrl}, this, redirectTarget, false, "c03693faa76a2073fd10d77f5c628f35");
            return;
        }
        super.onReceivedError(errorCode, desc, failingUrl);
        // Reported after the base handler runs, with the code and description in one field and the
        // failing URL in the next.
        MetricsReporter.getInstance().reportDetail("qcs_oil", "web_page", "onReceivedError",
                "errCode:" + errorCode + ",des:" + desc, "url:" + failingUrl);
    }

    @Override
    public void onReceivedSslError(SslErrorHandler handler, SslError error) {
        if (PatchProxy.isSupport(new Object[]{handler, error}, this, redirectTarget, false, "b106d8ddba36d214e55a8c6527e281e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{handler, error}, this, redirectTarget, false, "b106d8ddba36d214e55a8c6527e281e1");
            return;
        }
        super.onReceivedSslError(handler, error);
        // The handler is left entirely to the base implementation, and this override only adds a
        // report, which is skipped when error is null.
        if (error != null) {
            MetricsReporter.getInstance().report("qcs_oil", "web_page", "onReceivedSslError", "error:" + error);
        }
    }
}
