package com.sankuai.ehcore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titans.ui.e;
import com.dianping.titans.widget.b;
import com.sankuai.meituan.android.knb.listener.UserAgentProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The KNB web page: a title bar, a loading bar and a WebView that opens the "url" argument. The
 * page's UI settings (title bar, icons, progress drawable, error layout) come through {@link #i()},
 * its web settings through {@link WebHost#a}. A failed load shows the error layout; a tap on it
 * loads the page again. Subclasses hear each page start ({@link #a(String, Bitmap)}) and finish
 * ({@link #a(String)}); {@link #c()} is the back key. The page's bridge calls
 * ({@code window.KNBCore.call(method, args, callbackId)}) go to the handler class registered under
 * the method in {@link JsHandlerFactory}; its answer reaches the page as a {@code KNBCallback} event.
 */
public class EHBaseKNBWebFragment extends Fragment {

    /** The page's web settings: cache mode and the parameters added to each URL it opens. */
    public interface WebConfig {
        int getCacheMode();

        Map<String, String> getExtraParams();
    }

    protected final WebHost f_3 = new WebHost();
    /** The page's web side under the name that the pages built on this fragment use. */
    protected final WebHost knbWebCompat = f_3;
    private final TitleHost titleHost = new TitleHost();

    private WebView webView;
    private ProgressBar progressBar;
    private View errorView;
    private final PageBridge bridge = new PageBridge();
    /** The handlers of the page's calls, which still hear activity results and the page's end. */
    private final List<BaseJsHandler> handlers = new ArrayList<>();

    public TitleHost i() {
        return titleHost;
    }

    /** The page's WebView, to load another URL in it; null until the view is created. */
    public WebView getWebHandler() {
        return webView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        e ui = titleHost.config;
        if (ui != null && ui.getTitleBar() instanceof b) {
            b titleBar = (b) ui.getTitleBar();
            titleBar.setIcons(ui.getBackIcon(), ui.getShareIcon(), ui.getSearchIcon());
            if (ui.getTitleBarColor() != 0) {
                titleBar.setBackgroundResource(ui.getTitleBarColor());
            }
            titleBar.getBackView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    c();
                }
            });
            column.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        if (ui != null && ui.getProgressDrawable() != 0) {
            progressBar.setProgressDrawable(getResources().getDrawable(ui.getProgressDrawable()));
        }
        progressBar.setVisibility(View.GONE);
        column.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (3 * getResources().getDisplayMetrics().density)));

        FrameLayout content = new FrameLayout(getContext());
        webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                a(url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                a(url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request == null || request.isForMainFrame()) {
                    EHBaseKNBWebFragment.this.onReceivedError(error == null ? 0 : error.getErrorCode(),
                            error == null ? null : String.valueOf(error.getDescription()),
                            request == null ? null : String.valueOf(request.getUrl()));
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                EHBaseKNBWebFragment.this.onReceivedSslError(handler, error);
            }
        });
        webView.addJavascriptInterface(bridge, "KNBCore");
        content.addView(webView);
        if (ui != null && ui.getErrorLayout() != 0) {
            errorView = inflater.inflate(ui.getErrorLayout(), content, false);
            errorView.setVisibility(View.GONE);
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showError(false);
                    webView.reload();
                }
            });
            content.addView(errorView);
        }
        column.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        f_3.apply();
        return column;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String url = getArguments() == null ? null : getArguments().getString("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(f_3.withExtraParams(url));
        }
    }

    /** A page starts loading: the loading bar shows. */
    public void a(String url, Bitmap favicon) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /** A page finished loading: the loading bar hides. */
    public void a(String url) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /** A link that the page opens: true when it is handled here, false lets the page load it. */
    public boolean handleUrl(String url) {
        return false;
    }

    /** The page failed to load: the error layout shows. */
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        showError(true);
    }

    /** The page's certificate is not trusted: the load is cancelled. */
    public void onReceivedSslError(SslErrorHandler handler, SslError error) {
        if (handler != null) {
            handler.cancel();
        }
    }

    /** The back key: the page goes back in its history, or closes when it has none. */
    public void c() {
        f_3.f();
    }

    /** The page's bridge: what the page calls, and the host that its handlers reach. */
    public JsHost getJsHost() {
        return bridge;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (BaseJsHandler handler : new ArrayList<>(handlers)) {
            handler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        for (BaseJsHandler handler : handlers) {
            handler.onDestroy();
        }
        handlers.clear();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    private void showError(boolean show) {
        if (errorView != null) {
            errorView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The page's side of the bridge: a call made in the page is handed, on the main thread, to a new
     * instance of the handler class registered for its method, with the call and this host; the
     * handler's answer goes back to the page with the call's id. A method with no handler is
     * answered with an error.
     */
    public final class PageBridge implements JsHost {

        @JavascriptInterface
        public void call(final String method, final String args, final String callbackId) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    exec(method, args, callbackId);
                }
            });
        }

        void exec(String method, String args, final String callbackId) {
            BaseJsHandler handler;
            try {
                handler = (BaseJsHandler) JsHandlerFactory.getJsHandlerClass(method).newInstance();
            } catch (Exception | LinkageError ex) {
                Map<String, Object> error = new java.util.HashMap<>();
                error.put("status", "fail");
                error.put("errorCode", -404);
                error.put("errorMsg", "no handler for " + method);
                answer(callbackId, new JSONObject(error).toString());
                return;
            }
            handler.setJsBean(new JsBean(method, args, callbackId));
            handler.setJsHost(this);
            handler.setResultListener(new BaseJsHandler.ResultListener() {
                @Override
                public void onResult(BaseJsHandler h, JSONObject result) {
                    answer(callbackId, result.toString());
                }
            });
            handlers.add(handler);
            handler.exec();
        }

        private void answer(String callbackId, String result) {
            loadJs("javascript:window.dispatchEvent(new CustomEvent(\"KNBCallback\", {detail: {callbackId: "
                    + JSONObject.quote(String.valueOf(callbackId)) + ", result: " + result + "}}));");
        }

        @Override
        public Activity i() {
            return EHBaseKNBWebFragment.this.getActivity();
        }

        @Override
        public void loadJs(final String script) {
            if (webView == null) {
                return;
            }
            if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
                webView.loadUrl(script.startsWith("javascript:") ? script : "javascript:" + script);
            } else {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadJs(script);
                    }
                });
            }
        }

        @Override
        public Context getContext() {
            return EHBaseKNBWebFragment.this.getContext();
        }

        @Override
        public WebView getWebView() {
            return webView;
        }
    }

    /** Takes the page's UI settings. */
    public final class TitleHost {
        private e config;

        public void a(e config) {
            this.config = config;
        }
    }

    /** The page's web view side: its settings and its back navigation. */
    public final class WebHost {
        private WebConfig config;
        private UserAgentProvider userAgentProvider;

        /** The page's WebView; null until the view is created. */
        public WebView getWebView() {
            return webView;
        }

        /** The page's WebView reports the user agent that provider gives. */
        public void setUserAgentProvider(UserAgentProvider provider) {
            userAgentProvider = provider;
            apply();
        }

        public void a(Object webConfig) {
            if (webConfig instanceof WebConfig) {
                config = (WebConfig) webConfig;
                apply();
            }
        }

        /** Goes back in the page's history, or closes the page's activity. */
        public void f() {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else if (getActivity() != null) {
                getActivity().finish();
            }
        }

        void apply() {
            if (config != null && webView != null) {
                webView.getSettings().setCacheMode(config.getCacheMode());
            }
            if (userAgentProvider != null && webView != null) {
                webView.getSettings().setUserAgentString(userAgentProvider.getUserAgent());
            }
        }

        String withExtraParams(String url) {
            Map<String, String> params = config == null ? null : config.getExtraParams();
            if (params == null || params.isEmpty()) {
                return url;
            }
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            return builder.build().toString();
        }
    }
}
