/*
 * Shows a web page inside the app for the URL taken from the intent, and closes at once when no
 * URL is given. onCreate builds the WebView, sets up its settings, and attaches two clients. One
 * client copies each page title into the activity title. The other keeps link navigation in the
 * same view. Back presses and the up arrow both step back through the page history before leaving
 * the activity.
 */
package com.meituan.passport;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.meituan.SafeWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PassportWebViewActivity extends BaseActivity {

  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Stays null when onCreate finishes early for lack of a URL, which is why onBackPressed checks
   * for null.
   */
  private WebView webView;

  public PassportWebViewActivity() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cf33f23571324aef84773f9802fa8266", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cf33f23571324aef84773f9802fa8266", new Class[0], Void.TYPE);
    }
  }

  /**
   * Walks back through the WebView history first; only when there is nothing to go back to does
   * the activity close.
   */
  @Override
  public void onBackPressed() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "abc5a297227b51be439454a64431e34c", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "abc5a297227b51be439454a64431e34c", new Class[0], Void.TYPE);
    } else {
      if (webView != null && webView.canGoBack()) {
        webView.goBack();
      } else {
        super.onBackPressed();
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "f69c3ebceb1dbc99d856a4f16db31395", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "f69c3ebceb1dbc99d856a4f16db31395", new Class[]{Bundle.class}, Void.TYPE);
      return;
    }
    super.onCreate(savedInstanceState);
    setContentView(R.layout.passport_activity_login);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.passport_actionbar_back);
    FrameLayout container = (FrameLayout) findViewById(R.id.activity_container);
    String url = null;
    // A url extra takes priority over the data URI. The URI is used only when it has a path and a
    // non-empty url query parameter; otherwise url stays null.
    if (getIntent().hasExtra("url")) {
      url = getIntent().getStringExtra("url");
    } else {
      Uri uri = getIntent().getData();
      if (uri != null && uri.getPath() != null &&
          !TextUtils.isEmpty(uri.getQueryParameter("url"))) {
        url = uri.getQueryParameter("url");
      }
    }
    // With an empty or missing URL the activity finishes and no WebView is created.
    if (TextUtils.isEmpty(url)) {
      finish();
      return;
    }
    webView = new SafeWebView(this);
    webView.setId(R.id.webview);
    // Any exception from enabling JavaScript is swallowed, so the page still loads, just without
    // scripts.
    try {
      webView.getSettings().setJavaScriptEnabled(true);
    } catch (Exception e) {
    }
    // A cached copy is used whenever one exists, even if stale; the network is used only when
    // nothing is cached.
    webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    // Together with the wide viewport setting, this lays the page out at its own viewport width
    // and zooms out to fit the screen.
    webView.getSettings().setLoadWithOverviewMode(true);
    webView.getSettings().setUseWideViewPort(true);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    container.addView(webView, layoutParams);
// 使用匿名内部类实现WebChromeClient，用网页标题作为页面标题
    WebChromeClient temp = new WebChromeClient() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public final void onReceivedTitle(WebView view, String title) {
        if (PatchProxy.isSupport(new Object[]{view, title}, this, changeQuickRedirect, false, "f1fd82492c4efdb13f290c217bc3ee15", 4611686018427387904L, new Class[]{WebView.class, String.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{view, title}, this, changeQuickRedirect, false, "f1fd82492c4efdb13f290c217bc3ee15", new Class[]{WebView.class, String.class}, Void.TYPE);
        } else {
          super.onReceivedTitle(view, title);
          // Updates the activity title, and so the action bar title, each time the loaded page
          // reports its title.
          PassportWebViewActivity.this.setTitle(title);
        }
      }
    };
    webView.setWebChromeClient(temp);
    webView.loadUrl(url);
    webView.setWebViewClient(new WebViewClient() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading each link in this same view is what builds the history that onBackPressed walks.
        if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, "536ffafe62712e455949fb4f6025c7fd", 4611686018427387904L, new Class[]{WebView.class, String.class}, Boolean.TYPE)) {
          return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, "536ffafe62712e455949fb4f6025c7fd", new Class[]{WebView.class, String.class}, Boolean.TYPE)).booleanValue();
        } else {
          // 使用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器器加载页面
          view.loadUrl(url);
          // 相应完成返回true
          return true;
        }
      }
    });
  }

  /**
   * The up arrow is routed through onBackPressed, so it goes back one page before closing.
   * Returning true marks the event as handled.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "3305ab466a86a6ee4e98ee67741e0fb8", 4611686018427387904L, new Class[]{MenuItem.class}, Boolean.TYPE)) {
      return ((Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "3305ab466a86a6ee4e98ee67741e0fb8", new Class[]{MenuItem.class}, Boolean.TYPE)).booleanValue();
    } else {
      switch (item.getItemId()) {
        case android.R.id.home:
          onBackPressed();
          return true;
        default:
          return super.onOptionsItemSelected(item);
      }
    }
  }
}
