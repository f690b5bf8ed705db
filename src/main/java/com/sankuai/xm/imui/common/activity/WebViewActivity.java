/*
 * Hosts an in-app web page whose start address comes from the "link_url" intent extra, with a
 * title bar (back, close and a "more" menu), bottom back/forward/refresh buttons and a progress
 * bar. onCreate builds the title bar and menu, configures the SafeWebView with PageClient and
 * ChromeClient, and then hands the start URL to UrlHandler.checkUrl. checkUrl either launches an
 * external intent or writes login cookies and posts a load onto the web view. Later navigations
 * run PageClient.shouldOverrideUrlLoading, then handleUrl, then checkUrl again, while page start
 * and finish switch the navigation buttons off and back on. The static accessors that take the
 * activity let the listeners and inner classes reach its private fields. Most methods first ask
 * PatchProxy whether a replacement is registered and, if so, dispatch to it and skip their own
 * body.
 */
package com.sankuai.xm.imui.common.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.meituan.SafeWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.IntentUtils;
import com.sankuai.xm.base.util.ToastUtil;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.base.BaseActivity;
import com.sankuai.xm.imui.common.util.ClipboardUtils;
import com.sankuai.xm.imui.common.util.DigestUtil;
import com.sankuai.xm.imui.common.util.LogUtils;
import com.sankuai.xm.imui.common.util.ReflectUtils;
import com.sankuai.xm.imui.common.view.SlideDialog;
import com.sankuai.xm.imui.common.view.titlebar.TitleBar;
import com.sankuai.xm.imui.theme.Theme;
import com.sankuai.xm.imui.theme.ThemeHelper;
import com.sankuai.xm.login.LoginSession;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Acts as the click listener for the three bottom navigation buttons and as the web view's
 * download listener, both registered in onCreate.
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener, DownloadListener {
    /**
     * Handed to PatchProxy on every guarded call in this class; it is never assigned here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to the address of each page when it finishes loading; the menu actions read the web
     * view's live URL through getCurrentUrl instead.
     */
    public String currentUrl;

    /**
     * Title from the "title" intent extra, shown at start and reused whenever the page reports an
     * empty title.
     */
    private String title;
    private ProgressBar progressBar;
    /**
     * Assigned in onCreate from R.id.webview; goBackOrFinish checks it for null before use.
     */
    private SafeWebView webView;
    /**
     * Created in onCreate only after webView is assigned, because the handler keeps that reference
     * for every later load.
     */
    private UrlHandler urlHandler;
    /**
     * Menu opened by the title bar's right button; its items are matched to actions by position in
     * onItemClick.
     */
    private SlideDialog moreDialog;

    protected TitleBar titleBar;
    /**
     * The same view the title bar is bound into, shown or hidden per page by
     * applyToolbarVisibility.
     */
    private View toolbarView;

    /**
     * Holds nothing but the PatchProxy redirect check; fields are filled in onCreate.
     */
    public WebViewActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "64828e50be4098fb7ad17b748207fcae", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "64828e50be4098fb7ad17b748207fcae", new Class[0], Void.TYPE);
        }
    }

    /**
     * Handles the title bar's back button. While the web view has history and is not on
     * about:blank it steps back one page; otherwise the activity finishes. Example: open page A,
     * follow a link to B; the first press returns to A, and on A canGoBack is false so the second
     * press finishes. Nothing happens if webView is still null.
     */
    public static void goBackOrFinish(WebViewActivity activity) {
        if (PatchProxy.isSupport(new Object[0], activity, changeQuickRedirect, false, "4f24efc5924feee36192e838c87f64a5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], activity, changeQuickRedirect, false, "4f24efc5924feee36192e838c87f64a5", new Class[0], Void.TYPE);
        } else if (activity.webView != null) {
            if (activity.webView.canGoBack() && !activity.webView.getUrl().equals("about:blank")) {
                activity.webView.goBack();
            } else {
                activity.finish();
            }
        }
    }

    /**
     * Shows or hides the title bar area from the "titlebarVisible" query parameter of the given
     * URL and always hides the bottom tab. Called on page start and just before each load posted
     * by UrlHandler.openUrl, so the setting follows the page being opened. Any exception (a null
     * URL, or a non-hierarchical URI such as a mailto: link, for which Uri.getQueryParameter
     * throws) is printed and swallowed, leaving the views unchanged.
     */
    public static void applyToolbarVisibility(WebViewActivity activity, String url) {
        boolean toolbarlVisible;
        if (PatchProxy.isSupport(new Object[]{url}, activity, changeQuickRedirect, false, "4dc4f61f8f2a18c2389f2753404a2345", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, activity, changeQuickRedirect, false, "4dc4f61f8f2a18c2389f2753404a2345", new Class[]{String.class}, Void.TYPE);
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            String titlebarParam = uri.getQueryParameter("titlebarVisible");
            uri.getQueryParameter("toolbarVisible");
            // The visibility decision itself can be replaced through PatchProxy, which receives
            // the raw parameter value.
            if (PatchProxy.isSupport(new Object[]{titlebarParam}, activity, changeQuickRedirect, false, "f3cb00be7a4fe8ecdec98e12775cc8da", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
                toolbarlVisible = ((Boolean) PatchProxy.accessDispatch(new Object[]{titlebarParam}, activity, changeQuickRedirect, false, "f3cb00be7a4fe8ecdec98e12775cc8da", new Class[]{String.class}, Boolean.TYPE)).booleanValue();
            } else {
                // A missing parameter or "1" shows the bar; any other value hides it. Example:
                // "?titlebarVisible=0" gives false and GONE, and a URL without the parameter gives
                // true and VISIBLE.
                toolbarlVisible = titlebarParam == null || titlebarParam.equals("1");
            }
            if (toolbarlVisible) {
                activity.toolbarView.setVisibility(View.VISIBLE);
            } else {
                activity.toolbarView.setVisibility(View.GONE);
            }
            // Unless replaced, the bottom tab is set to GONE on every call whatever the URL says.
            if (PatchProxy.isSupport(new Object[]{new Byte((byte) 0)}, activity, changeQuickRedirect, false, "6767168a5d10ac0cf36dac6970e92e4d", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte((byte) 0)}, activity, changeQuickRedirect, false, "6767168a5d10ac0cf36dac6970e92e4d", new Class[]{Boolean.TYPE}, Void.TYPE);
            } else {
                activity.findViewById(R.id.bottom_tab).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Errors are only printed, so a bad URL never interrupts page loading.
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the URL has been consumed, which tells the web view not to load it itself.
     * Telephone, mail and "geo:0,0?q=" links go to an ACTION_VIEW intent; if starting it throws
     * (for example when no app can handle it) the method returns false and the web view tries the
     * URL. Every other URL goes to UrlHandler.checkUrl, which returns true on each path, so those
     * navigations are always taken over and reloaded through openUrl.
     */
    private boolean handleUrl(String url) {
        boolean urlWasHandled = false;
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "f482739f9e0545fb06dfa2d0397ec214", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
            urlWasHandled = ((Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "f482739f9e0545fb06dfa2d0397ec214", new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("geo:0,0?q=")) {
            try {
                // The literal action string is the same as Intent.ACTION_VIEW.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                urlWasHandled = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            urlWasHandled = this.urlHandler.checkUrl(url);
        }
        return urlWasHandled;
    }

    /**
     * Static accessors like this one let the anonymous listeners and inner classes read private
     * state of the activity.
     */
    public static SlideDialog getMoreDialog(WebViewActivity activity) {
        return activity.moreDialog;
    }

    /**
     * Entry point used by PageClient.shouldOverrideUrlLoading; the result is returned straight to
     * the web view.
     */
    public static boolean overrideUrlLoading(WebViewActivity activity, String url) {
        return activity.handleUrl(url);
    }

    /**
     * Reads the web view's current URL rather than the currentUrl field, so it reflects a page
     * still loading; the web view returns null if nothing has been loaded yet.
     */
    public static String getCurrentUrl(WebViewActivity activity) {
        if (PatchProxy.isSupport(new Object[0], activity, changeQuickRedirect, false, "fc89d5d32a472a16e561f5745bad8e64", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], activity, changeQuickRedirect, false, "fc89d5d32a472a16e561f5745bad8e64", new Class[0], String.class);
        }
        return activity.webView.getUrl();
    }

    public static SafeWebView getWebView(WebViewActivity activity) {
        return activity.webView;
    }

    /**
     * Runs at each page start: the refresh button becomes INVISIBLE (it keeps its layout space),
     * back/forward are disabled and the title bar's more button is turned off until
     * updateNavigation runs at page finish.
     */
    public static void resetNavigation(WebViewActivity activity) {
        if (PatchProxy.isSupport(new Object[0], activity, changeQuickRedirect, false, "5e5aa5a9b9d63c4e2de0623997303d11", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], activity, changeQuickRedirect, false, "5e5aa5a9b9d63c4e2de0623997303d11", new Class[0], Void.TYPE);
            return;
        }
        activity.findViewById(R.id.refresh).setVisibility(View.INVISIBLE);
        activity.findViewById(R.id.go_back).setEnabled(false);
        activity.findViewById(R.id.go_forward).setEnabled(false);
        activity.titleBar.setRightButtonEnabled(false);
    }

    /**
     * Runs at each page finish: shows refresh again, enables back and forward from the web view's
     * current history, and re-enables the more button. The web view is looked up by id, which
     * yields the same view as the webView field.
     */
    public static void updateNavigation(WebViewActivity activity) {
        if (PatchProxy.isSupport(new Object[0], activity, changeQuickRedirect, false, "fed34974b92c2eada035f1edd3863c29", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], activity, changeQuickRedirect, false, "fed34974b92c2eada035f1edd3863c29", new Class[0], Void.TYPE);
            return;
        }
        activity.findViewById(R.id.refresh).setVisibility(View.VISIBLE);
        SafeWebView webView = (SafeWebView) activity.findViewById(R.id.webview);
        // Example: on the first page canGoBack is false, so back stays disabled; after following
        // one link it becomes enabled.
        if (webView.canGoBack()) {
            activity.findViewById(R.id.go_back).setEnabled(true);
        } else {
            activity.findViewById(R.id.go_back).setEnabled(false);
        }
        if (webView.canGoForward()) {
            activity.findViewById(R.id.go_forward).setEnabled(true);
        } else {
            activity.findViewById(R.id.go_forward).setEnabled(false);
        }
        activity.titleBar.setRightButtonEnabled(true);
    }

    public static String getPageTitle(WebViewActivity activity) {
        return activity.title;
    }

    public static ProgressBar getProgressBar(WebViewActivity activity) {
        return activity.progressBar;
    }

    /**
     * Applies the theme to the title bar, the status bar and the content layout. Both background
     * calls target the same layout, so the content background is applied after the page
     * background.
     */
    @Override
    public final void applyTheme(Theme theme) {
        if (PatchProxy.isSupport(new Object[]{theme}, this, changeQuickRedirect, false, "89f07002f3ccfba792fe7a34c8c4e917", 4611686018427387904L, new Class[]{Theme.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{theme}, this, changeQuickRedirect, false, "89f07002f3ccfba792fe7a34c8c4e917", new Class[]{Theme.class}, Void.TYPE);
            return;
        }
        this.titleBar.applyTheme(theme);
        ThemeHelper.applyToActivity(theme.statusBarColor, this);
        ThemeHelper.applyBackground(theme.pageBackgroundColor, theme.pageBackground, getContentLayout());
        ThemeHelper.applyBackground(theme.contentBackgroundColor, theme.contentBackground, getContentLayout());
    }

    /**
     * Dispatches the three bottom buttons by view id; clicks from any other view fall through
     * every branch and do nothing.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "9c4797e246cfbd14e3faf9773d26674b", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "9c4797e246cfbd14e3faf9773d26674b", new Class[]{View.class}, Void.TYPE);
            return;
        }
        SafeWebView currentWebView = (SafeWebView) findViewById(R.id.webview);
        int id = v.getId();
        if (R.id.go_back == id) {
            currentWebView.goBack();
        } else if (R.id.go_forward == id) {
            currentWebView.goForward();
        } else if (R.id.refresh == id) {
            currentWebView.reload();
        }
    }

    /**
     * Order matters here: the title bar must exist before applyCurrentTheme and the title
     * listeners use it, the web view must be configured before UrlHandler captures it, and the
     * start URL is checked only after the handler exists. The boolean returned by checkUrl is
     * ignored because there is no web view callback to answer.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9300c37d8288139add737236fc0f17b2", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9300c37d8288139add737236fc0f17b2", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // May be null when the caller passes no title; the title bar then starts without one until
        // the page reports its own.
        this.title = getIntent().getStringExtra("title");
        // A null or empty URL makes checkUrl return at once, so the page stays blank.
        String url = getIntent().getStringExtra("link_url");
        setContentView(R.layout.xm_sdk_webview_activity);
        this.titleBar = new TitleBar();
        this.titleBar.attach((Activity) this);
        this.titleBar.bindView(this, (ViewGroup) findViewById(R.id.fragment_toolbar));
        this.toolbarView = findViewById(R.id.fragment_toolbar);
        this.titleBar.setTitle((CharSequence) this.title);
        // The back arrow steps through web history first and closes only when none is left.
        this.titleBar.setBackClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public final void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "e9f424755de469b90c9fd1db1caaef88", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "e9f424755de469b90c9fd1db1caaef88", new Class[]{View.class}, Void.TYPE);
                } else {
                    WebViewActivity.goBackOrFinish(WebViewActivity.this);
                }
            }
        });
        this.titleBar.showBackButton();
        this.titleBar.showCloseButton();
        // Close ends the activity at once, regardless of web history.
        this.titleBar.setCloseClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public final void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "5cd7622bfa463625d6b4dfdd29a3bd83", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "5cd7622bfa463625d6b4dfdd29a3bd83", new Class[]{View.class}, Void.TYPE);
                } else {
                    WebViewActivity.this.finish();
                }
            }
        });
        this.titleBar.showRightButton();
        this.titleBar.setRightIcon(R.drawable.xm_sdk_ic_title_more);
        // The right button opens the more menu; it is disabled between page start and page finish
        // by resetNavigation and updateNavigation.
        this.titleBar.setRightClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public final void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "f5c7148370c196e4a83e0a3b23cd7821", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "f5c7148370c196e4a83e0a3b23cd7821", new Class[]{View.class}, Void.TYPE);
                } else {
                    WebViewActivity.getMoreDialog(WebViewActivity.this).show();
                }
            }
        });
        this.moreDialog = new SlideDialog(this);
        SlideDialog dialog = this.moreDialog;
        // Entries are matched to actions by position in onItemClick: 0 copies the link, 1 opens it
        // externally, 2 reloads. Entries past index 2 dismiss the menu and do nothing.
        String[] stringArray = getResources().getStringArray(R.array.xm_sdk_imui_webpage_dialog_items_with_transmit);
        // Fill the dialog with one line button per item plus a cancel button
        if (PatchProxy.isSupport(new Object[]{stringArray}, dialog, SlideDialog.changeQuickRedirect, false, "728746ce0d8bc9602dd7ed63375ff4d3", 4611686018427387904L, new Class[]{CharSequence[].class}, ArrayList.class)) {
            PatchProxy.accessDispatch(new Object[]{stringArray}, dialog, SlideDialog.changeQuickRedirect, false, "728746ce0d8bc9602dd7ed63375ff4d3", new Class[]{CharSequence[].class}, ArrayList.class);
        } else {
            // Clearing first keeps the list from growing if the items are ever set again on the
            // same dialog.
            dialog.items.clear();
            int i = 0;
            for (String itemText : stringArray) {
                SlideDialog.Item item = new SlideDialog.Item();
                item.text = itemText;
                item.iconRes = 0;
                // Only the first item has no gap above it. Example: for three entries the spacings
                // are 0, then the default spacing height twice.
                item.topSpacing = i == 0 ? 0 : dialog.getContext().getResources().getDimensionPixelSize(R.dimen.xm_sdk_imui_dialog_slide_dialog_default_spacing_height);
                item.styleRes = R.style.xm_sdk_imui_dialog_MMLineButton;
                dialog.items.add(item);
                i++;
            }
            // One enabled flag per item added; i equals the number of entries after the loop, and
            // all start enabled.
            dialog.itemEnabled = new boolean[i];
            for (int index = 0; index < dialog.itemEnabled.length; index++) {
                dialog.itemEnabled[index] = true;
            }
            // The cancel entry is set up separately from the numbered items and is not part of the
            // itemEnabled array.
            dialog.cancelItem.text = dialog.getContext().getString(R.string.xm_sdk_imui_dialog_btn_cancel);
            dialog.cancelItem.iconRes = 0;
            dialog.cancelItem.topSpacing = 0;
            dialog.cancelItem.styleRes = R.style.xm_sdk_imui_dialog_MMLineButtonCancel;
        }
        // The menu is dismissed before any action runs, so a toast or a started activity is not
        // hidden behind it.
        this.moreDialog.onItemClickListener = new SlideDialog.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onItemClick(int itemIndex) {
                if (PatchProxy.isSupport(new Object[]{new Integer(itemIndex)}, this, changeQuickRedirect, false, "1eb436cb9bca38c9922e2bdddb49578c", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(itemIndex)}, this, changeQuickRedirect, false, "1eb436cb9bca38c9922e2bdddb49578c", new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                WebViewActivity.getMoreDialog(WebViewActivity.this).dismiss();
                switch (itemIndex) {
                    case 0:
                        // Copies the web view's live URL and confirms with a toast.
                        ClipboardUtils.copy(WebViewActivity.this, WebViewActivity.getCurrentUrl(WebViewActivity.this));
                        ToastUtil.show(WebViewActivity.this, R.string.xm_sdk_imui_webpage_copy_link_prompt);
                        return;
                    case 1:
                        // An empty URL, or an intent no installed app can resolve, ends with a
                        // failure toast instead of calling startActivity, which would otherwise
                        // throw ActivityNotFoundException.
                        if (TextUtils.isEmpty(WebViewActivity.getCurrentUrl(WebViewActivity.this))) {
                            ToastUtil.show(WebViewActivity.this.getBaseContext(), R.string.xm_sdk_web_view_open_web_fail);
                            return;
                        }
                        Uri url = Uri.parse(WebViewActivity.getCurrentUrl(WebViewActivity.this));
                        Intent intent = new Intent("android.intent.action.VIEW", url);
                        if (!IntentUtils.isIntentAvailable(WebViewActivity.this.getApplicationContext(), intent)) {
                            ToastUtil.show(WebViewActivity.this.getBaseContext(), R.string.xm_sdk_web_view_open_web_fail);
                            return;
                        } else {
                            WebViewActivity.this.startActivity(intent);
                            return;
                        }
                    case 2:
                        // Reloads the page in place.
                        WebViewActivity.getWebView(WebViewActivity.this).reload();
                        return;
                    default:
                        return;
                }
            }
        };
        // The bar starts hidden; ChromeClient shows it on the first progress report below 100.
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // The whole web view setup block can be replaced through PatchProxy as one unit.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e1d5cbbd3829c7ae6c514aae23a8dde7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e1d5cbbd3829c7ae6c514aae23a8dde7", new Class[0], Void.TYPE);
        } else {
            ImageView buttonRefresh = (ImageView) findViewById(R.id.refresh);
            ImageView buttonBack = (ImageView) findViewById(R.id.go_back);
            ImageView buttonForward = (ImageView) findViewById(R.id.go_forward);
            this.webView = (SafeWebView) findViewById(R.id.webview);
            WebSettings webSettings = this.webView.getSettings();
            // Script and DOM storage are turned on so page scripts can run; the wide viewport with
            // overview mode fits a wide page to the screen width at first.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDomStorageEnabled(true);
            // Download links are routed to onDownloadStart instead of being loaded as pages.
            this.webView.setDownloadListener(this);
            this.webView.setWebViewClient(new PageClient());
            this.webView.setWebChromeClient(new ChromeClient());
            buttonRefresh.setOnClickListener(this);
            buttonBack.setOnClickListener(this);
            buttonForward.setOnClickListener(this);
            // Back and forward stay disabled until the first page finishes and updateNavigation
            // checks the history.
            buttonBack.setEnabled(false);
            buttonForward.setEnabled(false);
        }
        // The handler keeps both the activity (for starting intents) and the web view (for posting
        // loads).
        this.urlHandler = new UrlHandler(this, this.webView);
        this.urlHandler.checkUrl(url);
        // Runs last, once titleBar and the content layout both exist.
        applyCurrentTheme();
    }

    /**
     * The web view is detached from its parent and emptied before destroy is called, and
     * super.onDestroy comes after that teardown. A missing view is skipped.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f9fe465e121b6e84cb54abf412032ee0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f9fe465e121b6e84cb54abf412032ee0", new Class[0], Void.TYPE);
            return;
        }
        SafeWebView currentWebView = (SafeWebView) findViewById(R.id.webview);
        if (currentWebView != null) {
            ViewGroup parent = (ViewGroup) currentWebView.getParent();
            if (parent != null) {
                parent.removeView(currentWebView);
            }
            currentWebView.removeAllViews();
            currentWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (PatchProxy.isSupport(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, false, "27aa9fc74ad7a1020527bad263f692dd", 4611686018427387904L, new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, false, "27aa9fc74ad7a1020527bad263f692dd", new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE);
        } else if (!TextUtils.isEmpty(url) && (!url.endsWith("m3u8") || !url.startsWith("http"))) {
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards the pause to the web view by calling its no-argument "onPause" through ReflectUtils
     * after the activity's own onPause.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dde0293dcc8f728cfe4c069816980b8f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dde0293dcc8f728cfe4c069816980b8f", new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        SafeWebView currentWebView = (SafeWebView) findViewById(R.id.webview);
        if (currentWebView != null) {
            ReflectUtils.invokeMethod(currentWebView, "onPause", null, null);
        }
    }

    /**
     * Mirror of onPause: the activity resumes first, then the web view's no-argument "onResume" is
     * called through ReflectUtils.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fb43c2e6591f7053763e72a1d14dd66f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fb43c2e6591f7053763e72a1d14dd66f", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        SafeWebView currentWebView = (SafeWebView) findViewById(R.id.webview);
        if (currentWebView != null) {
            ReflectUtils.invokeMethod(currentWebView, "onResume", null, null);
        }
    }

    /**
     * Web view client that routes navigations through handleUrl and tracks whether a page is
     * loading. pageLoading is true from onPageStarted to onPageFinished and is read only by
     * shouldInterceptRequest.
     */
    private final class PageClient extends WebViewClient {
        public static ChangeQuickRedirect changeQuickRedirect;
        private boolean pageLoading;

        private PageClient() {
            if (PatchProxy.isSupport(new Object[]{WebViewActivity.this}, this, changeQuickRedirect, false, "ddc63be77cd9a051a88d7d94e68d9276", 4611686018427387904L, new Class[]{WebViewActivity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{WebViewActivity.this}, this, changeQuickRedirect, false, "ddc63be77cd9a051a88d7d94e68d9276", new Class[]{WebViewActivity.class}, Void.TYPE);
            } else {
                this.pageLoading = false;
            }
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, "b6cf21eb86cd8f9c1a5eebe7b22057b1", 4611686018427387904L, new Class[]{WebView.class, String.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, "b6cf21eb86cd8f9c1a5eebe7b22057b1", new Class[]{WebView.class, String.class}, Boolean.TYPE)).booleanValue();
            }
            return WebViewActivity.overrideUrlLoading(WebViewActivity.this, url);
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (PatchProxy.isSupport(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, "66a8d8332b5dede50f04e22c59878bab", 4611686018427387904L, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, "66a8d8332b5dede50f04e22c59878bab", new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE);
                return;
            }
            // Set before anything else so requests made while the page starts are treated as part
            // of the load.
            this.pageLoading = true;
            super.onPageStarted(view, url, favicon);
            // Navigation controls are locked and the toolbar is adjusted for the new URL each time
            // a page starts.
            WebViewActivity.resetNavigation(WebViewActivity.this);
            WebViewActivity.applyToolbarVisibility(WebViewActivity.this, url);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, "48ea11345dc56ae146916c55449e69ba", 4611686018427387904L, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, "48ea11345dc56ae146916c55449e69ba", new Class[]{WebView.class, String.class}, Void.TYPE);
                return;
            }
            super.onPageFinished(view, url);
            WebViewActivity.updateNavigation(WebViewActivity.this);
            // Records the finished page's address, then clears the loading flag.
            WebViewActivity.this.currentUrl = url;
            this.pageLoading = false;
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, "1737a034f34cb12ca70e524696b2375d", 4611686018427387904L, new Class[]{WebView.class, String.class}, WebResourceResponse.class)) {
                return (WebResourceResponse) PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, "1737a034f34cb12ca70e524696b2375d", new Class[]{WebView.class, String.class}, WebResourceResponse.class);
            } else if (!this.pageLoading && !TextUtils.isEmpty(url) && url.endsWith("m3u8") && url.startsWith("http")) {
                // HLS streams requested outside a page load are handed to an external player
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // The explicit MIME type lets the intent resolve to apps registered for this
                    // playlist type.
                    intent.setDataAndType(Uri.parse(url), "audio/x-mpegurl");
                    WebViewActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.shouldInterceptRequest(view, url);
            } else {
                return super.shouldInterceptRequest(view, url);
            }
        }
    }

    /**
     * Chrome client that drives the progress bar and the title shown in the title bar.
     */
    private final class ChromeClient extends WebChromeClient {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ChromeClient() {
            if (PatchProxy.isSupport(new Object[]{WebViewActivity.this}, this, changeQuickRedirect, false, "e1272becc4e9eaadafefd34bce8c6345", 4611686018427387904L, new Class[]{WebViewActivity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{WebViewActivity.this}, this, changeQuickRedirect, false, "e1272becc4e9eaadafefd34bce8c6345", new Class[]{WebViewActivity.class}, Void.TYPE);
            }
        }

        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
            if (PatchProxy.isSupport(new Object[]{view, new Integer(newProgress)}, this, changeQuickRedirect, false, "942a97a3027732499bdb11ca021542ec", 4611686018427387904L, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, new Integer(newProgress)}, this, changeQuickRedirect, false, "942a97a3027732499bdb11ca021542ec", new Class[]{WebView.class, Integer.TYPE}, Void.TYPE);
            } else if (newProgress == 100) {
                WebViewActivity.getProgressBar(WebViewActivity.this).setVisibility(View.GONE);
            } else {
                if (WebViewActivity.getProgressBar(WebViewActivity.this).getVisibility() == View.GONE) {
                    WebViewActivity.getProgressBar(WebViewActivity.this).setVisibility(View.VISIBLE);
                }
                WebViewActivity.getProgressBar(WebViewActivity.this).setProgress(newProgress);
            }
        }

        @Override
        public final void onReceivedTitle(WebView view, String title) {
            if (PatchProxy.isSupport(new Object[]{view, title}, this, changeQuickRedirect, false, "01a3ae3f56a7d6b08800e86d0efb8b8d", 4611686018427387904L, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, title}, this, changeQuickRedirect, false, "01a3ae3f56a7d6b08800e86d0efb8b8d", new Class[]{WebView.class, String.class}, Void.TYPE);
            } else if (TextUtils.isEmpty(title)) {
                WebViewActivity.this.titleBar.setTitle((CharSequence) WebViewActivity.getPageTitle(WebViewActivity.this));
            } else {
                WebViewActivity.this.titleBar.setTitle((CharSequence) title);
            }
        }
    }

    /**
     * Decides how each URL is opened: as an external intent, as a direct load, or via the portal's
     * auth page after writing login cookies. Its fields are set once in the constructor and are
     * not changed afterwards.
     */
    static final class UrlHandler {
        public static ChangeQuickRedirect changeQuickRedirect;
        WebViewActivity activity;
        SafeWebView webView;

        public UrlHandler(WebViewActivity activity, SafeWebView webView) {
            if (PatchProxy.isSupport(new Object[]{activity, webView}, this, changeQuickRedirect, false, "dda43345058e9c7830df12cd771ac32a", 4611686018427387904L, new Class[]{WebViewActivity.class, SafeWebView.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{activity, webView}, this, changeQuickRedirect, false, "dda43345058e9c7830df12cd771ac32a", new Class[]{WebViewActivity.class, SafeWebView.class}, Void.TYPE);
                return;
            }
            this.activity = activity;
            this.webView = webView;
        }

        /**
         * The load is posted to the web view's message queue, so it runs on the UI thread after
         * the current callback returns. Null and empty values are checked again when the task
         * runs, and the toolbar visibility is applied before loadUrl for the same URL.
         */
        private void openUrl(final String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "d44a94bccb21129a0fca32330198daf0", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "d44a94bccb21129a0fca32330198daf0", new Class[]{String.class}, Void.TYPE);
                return;
            }
            LogUtils.info("WebViewActivity.openUr,url= " + url);
            this.webView.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public final void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5900231ef58fa0e436acc0490eb48e05", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5900231ef58fa0e436acc0490eb48e05", new Class[0], Void.TYPE);
                    } else if (UrlHandler.this.webView != null && !TextUtils.isEmpty(url)) {
                        WebViewActivity.applyToolbarVisibility(UrlHandler.this.activity, url);
                        UrlHandler.this.webView.loadUrl(url);
                    }
                }
            });
        }

        /**
         * Writes five cookies for the given URL from the login session: uid, appId, deviceType 1,
         * date (the current time in ms) and token. Nothing happens for an empty argument. Cookie
         * acceptance is switched on first so the writes are kept. The log lines record only
         * whether any cookie existed before and after, not the values.
         */
        private void writeCookie(String hostPort) {
            String token;
            if (PatchProxy.isSupport(new Object[]{hostPort}, this, changeQuickRedirect, false, "99da2935cc9dd7f79b55bca9115ef01d", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{hostPort}, this, changeQuickRedirect, false, "99da2935cc9dd7f79b55bca9115ef01d", new Class[]{String.class}, Void.TYPE);
            } else if (!TextUtils.isEmpty(hostPort)) {
                CookieManager cookieManager = CookieManager.getInstance();
                LogUtils.info("WebViewActivity.writeCookie before,hasCookie: " + !TextUtils.isEmpty(cookieManager.getCookie(hostPort)));
                cookieManager.setAcceptCookie(true);
                if (PatchProxy.isSupport(new Object[]{cookieManager, hostPort}, this, changeQuickRedirect, false, "ed2e521c5d9c5de251ced39cdac9254e", 4611686018427387904L, new Class[]{CookieManager.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{cookieManager, hostPort}, this, changeQuickRedirect, false, "ed2e521c5d9c5de251ced39cdac9254e", new Class[]{CookieManager.class, String.class}, Void.TYPE);
                } else if (cookieManager != null && !TextUtils.isEmpty(hostPort)) {
                    LoginSession session = LoginSession.getInstance();
                    long uid = session.uid;
                    short appId = session.appId;
                    String loginToken = session.loginToken;
                    // The same millisecond value goes into both the digest and the date cookie.
                    long expire = System.currentTimeMillis();
                    // The token cookie is a digest of uid, login token and timestamp
                    String tokenSource = uid + loginToken + expire;
                    if (PatchProxy.isSupport(new Object[]{tokenSource}, null, DigestUtil.changeQuickRedirect, true, "9474bed7bf184750dce473e98ae6dc7f", 4611686018427387904L, new Class[]{String.class}, String.class)) {
                        token = (String) PatchProxy.accessDispatch(new Object[]{tokenSource}, null, DigestUtil.changeQuickRedirect, true, "9474bed7bf184750dce473e98ae6dc7f", new Class[]{String.class}, String.class);
                    } else {
                        // tokenSource is built by concatenation here, so getBytes runs on it using
                        // the platform's default charset.
                        token = tokenSource == null ? null : DigestUtil.digest(tokenSource.getBytes());
                    }
                    // Each setCookie call sets one name=value pair for the URL, so the five pairs
                    // are stored as separate cookies.
                    cookieManager.setCookie(hostPort, String.format("uid=%d", Long.valueOf(uid)));
                    cookieManager.setCookie(hostPort, String.format("appId=%d", Short.valueOf(appId)));
                    cookieManager.setCookie(hostPort, String.format("deviceType=%d", (byte) 1));
                    cookieManager.setCookie(hostPort, String.format("date=%d", Long.valueOf(expire)));
                    cookieManager.setCookie(hostPort, String.format("token=%s", token));
                }
                LogUtils.info("WebViewActivity.writeCookie after,hasCookie: " + !TextUtils.isEmpty(cookieManager.getCookie(hostPort)));
            }
        }

        /**
         * Builds "host:port" from a URL; the URL class returns -1 as the port when none is
         * written. Example: a URL with host h and no port gives "h:-1". A malformed URL is printed
         * and yields null.
         */
        private String getHostPort(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "670170e490aae7e4aeced11317ac8c4d", 4611686018427387904L, new Class[]{String.class}, String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "670170e490aae7e4aeced11317ac8c4d", new Class[]{String.class}, String.class);
            }
            try {
                URL u = new URL(url);
                if (u != null) {
                    return u.getHost() + ":" + u.getPort();
                }
                return null;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Returns true on every path: for an empty URL, after an external intent starts, and after
         * a load is posted. The portal prefix is tested first, so portal pages get cookies and
         * open directly without the auth redirect.
         */
        final boolean checkUrl(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "1ab17fc79ab65fa1c812b50b1c6be904", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "1ab17fc79ab65fa1c812b50b1c6be904", new Class[]{String.class}, Boolean.TYPE)).booleanValue();
            }
            LogUtils.info("WebViewActivity.checkUrl, " + url);
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            // Portal pages get the login cookies written for the portal base URL before the load
            // is posted.
            if (url.startsWith("http://pubportal.example/cms")) {
                LogUtils.info("WebViewActivity.checkUrl,pub platform's page, open directly");
                writeCookie("http://pubportal.example/cms");
                openUrl(url);
            } else {
                // Non-web schemes are opened as browsable intents without explicit component or selector
                if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
                    // parseUri with flags 0 turns the URL into an intent; the BROWSABLE category
                    // limits it to activities that accept links from a browser. A parse failure or
                    // a missing handler is only logged, and the URL then falls through to the web
                    // view paths below.
                    try {
                        Intent intent = Intent.parseUri(url, 0);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.setComponent(null);
                        intent.setSelector(null);
                        this.activity.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        LogUtils.error("webview : " + e.toString());
                    }
                }
                // URLs carrying the "&__SAit=1" marker load the portal's auth page with the
                // original URL as its "url" parameter, after the cookies are written. All other
                // URLs open directly, without cookies.
                if (!url.contains("&__SAit=1")) {
                    LogUtils.info("WebViewActivity.checkUrl,do not need auth, open page directly");
                    openUrl(url);
                } else {
                    // The one-argument URLEncoder.encode uses the platform's default encoding.
                    // Example: "x?a=1&__SAit=1" becomes "x%3Fa%3D1%26__SAit%3D1" after "url=".
                    String authUrl = String.format("%s/content/auth?url=%s", "http://pubportal.example/cms", URLEncoder.encode(url));
                    writeCookie("http://pubportal.example/cms");
                    openUrl(authUrl);
                }
            }
            // Reached after a load has been posted; the caller treats the URL as handled.
            return true;
        }
    }
}
