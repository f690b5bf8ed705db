/*
 * Hosts a web page in a fragment built on EHBaseKNBWebFragment. newInstance turns a URL into the
 * argument bundle and records its "url" value in a static field shared by all instances. onCreate
 * runs the base setup and then four steps in order: the title bar config, the extra
 * JsHandlerFactory domain, WebView debugging in debug mode, and an optional web config from
 * ServiceLocator. The two a() callbacks and onDestroy each log an event with a URL through
 * CarrierLogger.
 */
package com.meituan.qcs.r.module.knb.view;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;

import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.ui.e;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.knb.IKnbConfig;
import com.meituan.qcs.r.module.knb.R;
import com.meituan.qcs.r.module.knb.EnvConfig;
import com.meituan.qcs.r.module.knb.KnbIntentUtil;
import com.meituan.qcs.r.module.knb.KnbConfigHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.ehcore.EHBaseKNBWebFragment;

import java.lang.reflect.Field;
import java.util.Set;

public class KNBFragment extends EHBaseKNBWebFragment {
    /**
     * Every method here except getCurrentUrl first asks PatchProxy about this redirect; when it
     * reports support, the call is dispatched to it and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "KNBFragment";

    /**
     * Entry that registerValidDomain adds to JsHandlerFactory's VALID_DOMAINS set through
     * reflection.
     */
    public static final String QCSR_DOMAIN = "qcsr";
    /**
     * This field is static, so it holds the URL from the most recent newInstance call, or ""
     * before any call. onDestroy logs that value, which can come from a later instance than the
     * one being destroyed.
     */
    private static String currentUrl = "";

    public static KNBFragment newInstance(@NonNull String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, patchRedirect, true, "c85e604ad01d7069de2a5403c79b4dcf", 4611686018427387904L)) {
            return (KNBFragment) PatchProxy.accessDispatch(new Object[]{url}, null, patchRedirect, true, "c85e604ad01d7069de2a5403c79b4dcf");
        }
        KNBFragment kNBFragment = new KNBFragment();
        // KnbIntentUtil builds the arguments from the raw URL. The bundle's "url" key, or "" when
        // the key is absent, becomes currentUrl.
        Bundle bundle = KnbIntentUtil.parseIntentBundle(url);
        kNBFragment.setArguments(bundle);
        currentUrl = bundle.getString("url", "");
        return kNBFragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "d811b2c9d884525636edf18e94f3cb9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "d811b2c9d884525636edf18e94f3cb9e");
            return;
        }
        super.onCreate(bundle);
        // These steps run after super.onCreate so the base fragment is set up first. They run
        // again on every creation, including recreation after a state restore.
        this.initTitleBar();
        this.registerValidDomain();
        this.enableWebDebugging();
        this.applyConfig();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, patchRedirect, false, "8fdf75f406b7e4378e2817e571d06e65", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, patchRedirect, false, "8fdf75f406b7e4378e2817e571d06e65");
            return;
        }
        super.onViewCreated(view, bundle);
    }

    private void applyConfig() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7f7f7557877ea343127bf4953342cb6c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7f7f7557877ea343127bf4953342cb6c");
            return;
        }
        // A missing service or a null web config returns early and leaves f_3 untouched.
        IKnbConfig iKnbConfig = ServiceLocator.getDefaultService(IKnbConfig.class);
        if (iKnbConfig == null || iKnbConfig.getWebConfig() == null) {
            return;
        }
        f_3.a(iKnbConfig.getWebConfig());
    }

    private void enableWebDebugging() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c15abd59981e1a0441124c82f6a3c0e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c15abd59981e1a0441124c82f6a3c0e2");
        } else if (EnvConfig.isDebugMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                WebView.setWebContentsDebuggingEnabled(true);
            } catch (Exception ignored) {
            }
        }
    }

    public void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1b989abe64013a99ab2a4dfeaae8ce74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1b989abe64013a99ab2a4dfeaae8ce74");
            return;
        }
        // The object receives a widget built on getContext(), then this module's back, progress
        // bar, load-error layout, share and search resources, before being handed to i().
        // getContext() is non-null here because the fragment is attached before onCreate runs.
        e titleConfig = new e();
        titleConfig.a(new com.dianping.titans.widget.b(getContext()));
        titleConfig.a(R.drawable.knb_ic_back);
        titleConfig.f(R.drawable.knb_progressbar);
        titleConfig.g(R.layout.knb_load_error);
        titleConfig.d(R.drawable.knb_ic_back);
        titleConfig.b(R.drawable.knb_ic_share);
        titleConfig.c(R.drawable.knb_ic_search);
        i().a(titleConfig);
    }

    private void registerValidDomain() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d4777b5abb3db27b3ef58dbcc84bd297", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d4777b5abb3db27b3ef58dbcc84bd297");
            return;
        }
        // Reflection reads the static VALID_DOMAINS field (hence get(null)) and adds QCSR_DOMAIN.
        // Because the field is a Set, repeating this on every onCreate adds no duplicate. Any
        // failure, such as a missing field, a wrong type or a set that rejects add, is caught and
        // printed only in debug mode.
        try {
            Field declaredField = JsHandlerFactory.class.getDeclaredField("VALID_DOMAINS");
            declaredField.setAccessible(true);
            ((Set) declaredField.get(null)).add(QCSR_DOMAIN);
        } catch (Exception ex) {
            if (EnvConfig.isDebugMode()) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void c() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0099fbfb2044a60e142b4a79226be412", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0099fbfb2044a60e142b4a79226be412");
        } else {
            f_3.f();
        }
    }

    private String buildTokenCookie() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d587f804a4a4c4a184de1e5517ed5a9d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d587f804a4a4c4a184de1e5517ed5a9d");
        }
        // The cookie value is whatever getToken returns, appended without encoding.
        return "qcstoken=" + getToken();
    }

    public String getToken() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "06f846479da5957aeb1d3f1648782171", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "06f846479da5957aeb1d3f1648782171");
        }
        // The value comes from the config held by the KnbConfigHolder singleton, read fresh on
        // each call.
        return KnbConfigHolder.getInstance().getConfig().getCarrierUrl();
    }

    /**
     * This method skips the patch check and returns the shared static URL.
     */
    public static String getCurrentUrl() {
        return currentUrl;
    }

    @Override
    public void a(String str, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{str, bitmap}, this, patchRedirect, false, "807c1599a6437610c6fcd655a7a617e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str, bitmap}, this, patchRedirect, false, "807c1599a6437610c6fcd655a7a617e7");
            return;
        }
        super.a(str, bitmap);
        CarrierLogger.logEventDefault("KNBFragment", "webview_request_page", "H5 url: " + str);
    }

    @Override
    public void a(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, patchRedirect, false, "596b9eb6ea4176ba696a46af1e1fc435", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, patchRedirect, false, "596b9eb6ea4176ba696a46af1e1fc435");
            return;
        }
        super.a(str);
        CarrierLogger.logEventDefault("KNBFragment", "webview_load_complete", "H5 url: " + str);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "76b2e57d0c4fb107fab09564e04c4236", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "76b2e57d0c4fb107fab09564e04c4236");
            return;
        }
        // The log uses the static currentUrl, not this fragment's own arguments.
        super.onDestroy();
        CarrierLogger.logEventDefault("KNBFragment", "webview_close", "H5 url: " + currentUrl);
    }
}
