package com.sankuai.ehcore;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dianping.titans.ui.e;
import com.dianping.titans.widget.b;

import java.util.Map;

/**
 * The KNB web page: a title bar, a loading bar and a WebView that opens the "url" argument. The
 * page's UI settings (title bar, icons, progress drawable, error layout) come through {@link #i()},
 * its web settings through {@link WebHost#a}. A failed load shows the error layout; a tap on it
 * loads the page again. Subclasses hear each page start ({@link #a(String, Bitmap)}) and finish
 * ({@link #a(String)}); {@link #c()} is the back key.
 */
public class EHBaseKNBWebFragment extends Fragment {

    /** The page's web settings: cache mode and the parameters added to each URL it opens. */
    public interface WebConfig {
        int getCacheMode();

        Map<String, String> getExtraParams();
    }

    protected final WebHost f_3 = new WebHost();
    private final TitleHost titleHost = new TitleHost();

    private WebView webView;
    private ProgressBar progressBar;
    private View errorView;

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
                    showError(true);
                }
            }
        });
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

    /** The back key: the page goes back in its history, or closes when it has none. */
    public void c() {
        f_3.f();
    }

    @Override
    public void onDestroy() {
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
