/*
 * Shows a URL in an activity that holds one KNBFragment in R.id.fragment_stub, passing the URL in
 * EXTRA_URL. showWebView first tries to start from the foreground activity reported by
 * ForegroundTracker, using REQUEST_CODE, and falls back to the given context. showWebViewForResult
 * starts from the caller's activity with the caller's request code. onCreate and onNewIntent both
 * go through loadFragment, which checks the URL and puts in a fresh fragment. Activity results and
 * back presses are forwarded to that fragment.
 */
package com.meituan.qcs.r.module.knb.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.preconditions.CheckerRegistry;
import com.meituan.qcs.rider.module.base.BaseActivity;
import com.meituan.qcs.r.module.knb.R;
import com.meituan.qcs.r.module.knb.WebViewServiceImp;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WebViewActivity extends BaseActivity {
    /**
     * Each method except d() hands its call to this patch redirect when PatchProxy reports
     * support, and skips its own body.
     */
    public static ChangeQuickRedirect patchRedirect = null;
    public static final String EXTRA_URL = "extra_url";
    /**
     * When showWebView launches from the foreground activity, results go back to that activity
     * with this code, not to the caller of showWebView.
     */
    public static final int REQUEST_CODE = 1001;

    /**
     * This field is assigned only in loadFragment. onActivityResult and onBackPressed depend on
     * loadFragment having run during onCreate.
     */
    private KNBFragment fragment;

    /**
     * The context argument is used only when there is no top activity or starting from it throws.
     * For example, called from a service while the app is in front, the app's top activity opens
     * the page.
     */
    public static void showWebView(Context context, String url) {
        if (PatchProxy.isSupport(new Object[]{context, url}, null, patchRedirect, true, "aa7ddd516a823d1eddef4024eb57f28e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, url}, null, patchRedirect, true, "aa7ddd516a823d1eddef4024eb57f28e");
            return;
        }
        if (tryShowWithActivity(url)) {
            return;
        }
        showWithContext(context, url);
    }

    public static void showWebViewForResult(Activity activity, String str, int i) {
        if (PatchProxy.isSupport(new Object[]{activity, str, new Integer(i)}, null, patchRedirect, true, "d8fab9543265018524dcd2cdc28152f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, str, new Integer(i)}, null, patchRedirect, true, "d8fab9543265018524dcd2cdc28152f6");
            return;
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, str);
        activity.startActivityForResult(intent, i);
    }

    private static boolean tryShowWithActivity(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, patchRedirect, true, "af500f395c7a0ab748a6ff7e0197f94e", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{str}, null, patchRedirect, true, "af500f395c7a0ab748a6ff7e0197f94e");
        }
        // The method returns true only when the activity was started. A null top activity or an
        // exception logs a "knb_show" event and returns false, so the caller falls back to
        // showWithContext.
        Activity topActivity = ForegroundTracker.getInstance().getTopActivity();
        if (topActivity == null) {
            CarrierLogger.logEventDefault("qcs_r", "knb_show", "showWithActivity activity is null");
            return false;
        }
        try {
            Intent intent = new Intent(topActivity, WebViewActivity.class);
            intent.putExtra(EXTRA_URL, str);
            topActivity.startActivityForResult(intent, REQUEST_CODE);
            return true;
        } catch (Exception e) {
            CarrierLogger.logEventDefault("qcs_r", "knb_show", "showWithActivity activity exception:" + e.getMessage());
            return false;
        }
    }

    private static void showWithContext(Context context, String str) {
        if (PatchProxy.isSupport(new Object[]{context, str}, null, patchRedirect, true, "1309bd78809804a3b46e40b37b378fa2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, str}, null, patchRedirect, true, "1309bd78809804a3b46e40b37b378fa2");
            return;
        }
        // This is the last fallback, so a null context only logs and opens nothing.
        if (context == null) {
            CarrierLogger.logEventDefault("qcs_r", "knb_show", "showWithContext context is null");
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, str);
        // a non-activity context needs a new task to start an activity
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "459cfcf3fc6cb668945f98a4176cc0e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "459cfcf3fc6cb668945f98a4176cc0e8");
            return;
        }
        super.onCreate(bundle);
        // The layout is set first because the fragment transaction in loadFragment targets
        // R.id.fragment_stub inside it.
        setContentView(R.layout.knb_activity_webview);
        this.loadFragment();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, patchRedirect, false, "71769aa4997f93a0a12c3ba0721f5774", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, patchRedirect, false, "71769aa4997f93a0a12c3ba0721f5774");
            return;
        }
        super.onNewIntent(intent);
        // An intent without EXTRA_URL leaves the current page alone. setIntent is needed because
        // getIntent would otherwise still return the first intent, and loadFragment would reload
        // the old URL.
        if (intent == null || !intent.hasExtra(EXTRA_URL)) {
            return;
        }
        setIntent(intent);
        this.loadFragment();
    }

    private void loadFragment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2a2652b8866fccd72b4317ae15553dff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2a2652b8866fccd72b4317ae15553dff");
            return;
        }
        String stringExtra = getIntent().getStringExtra(EXTRA_URL);
        // The URL is checked with the checker registered for WebViewServiceImp. newInstance also
        // overwrites KNBFragment's static current URL. commitAllowingStateLoss lets the replace go
        // through after state is saved, such as an onNewIntent call while stopped, but that change
        // is then missing from the saved state.
        CheckerRegistry.getChecker(WebViewServiceImp.class).checkNotEmpty(stringExtra);
        this.fragment = KNBFragment.newInstance(stringExtra);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_stub, this.fragment).commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), intent}, this, patchRedirect, false, "f98530ba4f11ac04958f31e5f572a339", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), intent}, this, patchRedirect, false, "f98530ba4f11ac04958f31e5f572a339");
            return;
        }
        super.onActivityResult(i, i2, intent);
        // The result is passed to the fragment after the activity's own handling.
        this.fragment.onActivityResult(i, i2, intent);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "51c61c600b895df021103fca21511f35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "51c61c600b895df021103fca21511f35");
        } else {
            // super is never called, so the activity does not finish by default. What back does is
            // left to the fragment's c().
            this.fragment.c();
        }
    }

    public boolean d() {
        return false;
    }
}
