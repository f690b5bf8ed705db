/*
 * Hosts one KNBFragment full screen and passes it a url. startWebView puts the url into the launch
 * intent. onCreate then writes a login token cookie for the H5 base host and copies the intent
 * extras plus the decoded url into the fragment arguments. It also logs the open and places the
 * fragment in R.id.fragment_stub. Back presses and activity results are forwarded to the stored
 * fragment, which onCreate must have set.
 */
package com.meituan.taxi.android.ui.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.meituan.qcs.analytics.Analytics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.event.EventBuilder;
import com.meituan.taxi.android.ui.base.BaseActivity;
import com.meituan.taxi.android.user.QcsTokenManager;
import com.meituan.taxi.android.utils.Constants;

import java.net.URLDecoder;

public class WebViewActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private KNBFragment fragment;

    public WebViewActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dda373e00758b6c19a352dd371ef829d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dda373e00758b6c19a352dd371ef829d", new Class[0], Void.TYPE);
        }
    }

    /**
     * Other screens start the page from here. The raw url goes under "extra_url", the key onCreate
     * reads, and it is decoded there, so percent escapes reach the fragment already resolved.
     */
    public static void startWebView(Activity activity, String url) {
        if (PatchProxy.isSupport(new Object[]{activity, url}, null, changeQuickRedirect, true, "fd5e8296d71ac2200aec17a6aa654098", 4611686018427387904L, new Class[]{Activity.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, url}, null, changeQuickRedirect, true, "fd5e8296d71ac2200aec17a6aa654098", new Class[]{Activity.class, String.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("extra_url", url);
        activity.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent}, this, changeQuickRedirect, false, "dcb7ef0b70357385f99f0a50b50aa456", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent}, this, changeQuickRedirect, false, "dcb7ef0b70357385f99f0a50b50aa456", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // Every result is forwarded to the fragment whatever its requestCode, so the fragment sees
        // results for any request.
        super.onActivityResult(requestCode, resultCode, intent);
        this.fragment.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "81f5ce5c8da50921e44c99080c76c6ad", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "81f5ce5c8da50921e44c99080c76c6ad", new Class[0], Void.TYPE);
        } else {
            // super.onBackPressed is never called, so the activity closes on back only if
            // fragment.c() leads to that.
            this.fragment.c();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle;
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "be337fc999a1d4ea96569687eb082a5c", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "be337fc999a1d4ea96569687eb082a5c", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before the transaction below, which places the fragment into
        // R.id.fragment_stub from this layout.
        setContentView(R.layout.activity_webview);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "57c8d124f8951ce5fe3ed9c070313cf1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "57c8d124f8951ce5fe3ed9c070313cf1", new Class[0], Void.TYPE);
        } else {
            // Before Lollipop, CookieSyncManager must exist before CookieManager is used, and it
            // is synced by hand; later releases persist the cookie with flush().
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(this);
            }
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(Constants.H5Urls.getBaseUrl().split("//")[1], "qcstoken=" + QcsTokenManager.getInstance().getToken());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            }
        }
        String className = KNBFragment.class.getName();
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0ce960489ff14917088c411a2b42dc26", 4611686018427387904L, new Class[0], Bundle.class)) {
            bundle = (Bundle) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0ce960489ff14917088c411a2b42dc26", new Class[0], Bundle.class);
        } else {
            bundle = new Bundle();
            // getExtras is null when the intent carries no extras.
            if (getIntent().getExtras() != null) {
                bundle.putAll(getIntent().getExtras());
            }
            String url = getIntent().getStringExtra("extra_url");
            // This runs after putAll so the decoded value replaces any "url" extra; decoding turns
            // "a%20b" and "a+b" into "a b". A missing extra_url makes decode throw on null.
            bundle.putString("url", URLDecoder.decode(url));
            // The log records the url as received, not the decoded form.
            Analytics.log("OpenWeb", new EventBuilder().put("url", url).build());
        }
        // instantiate builds the fragment through its no-argument constructor and sets bundle as
        // its arguments.
        this.fragment = (KNBFragment) KNBFragment.instantiate(this, className, bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_stub, this.fragment).commit();
    }
}
