/*
 * Handles an incoming Intent by reading the path of its data Uri, matching that path to a
 * RedirectTarget, finishing itself and then starting the matching screen. onCreate and onNewIntent
 * both go through handleIntent, so a reused instance treats each new Intent the same way as the
 * first. A missing Uri, an unmatched path, a NewOrder target or a Web link without an inner_url
 * query value starts nothing and only closes the activity. Each method first offers the call to
 * PatchProxy when changeQuickRedirect is set, and runs its own body only if PatchProxy.isSupport
 * declines it.
 */
package com.meituan.taxi.android.ui.jump;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.ui.base.BaseActivity;
import com.meituan.taxi.android.ui.webview.WebViewActivity;
import com.meituan.taxi.android.ui.workbench.MainActivity;

import java.util.EnumSet;

public class RedirectActivity extends BaseActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8023)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8023);
        } else {
            super.onCreate(savedInstanceState);
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 8024)) {
            PatchProxy.accessDispatchVoid(new Object[]{intent}, this, changeQuickRedirect, false, 8024);
        } else {
            super.onNewIntent(intent);
            handleIntent(intent);
        }
    }

    private void handleIntent(Intent intent) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 8025)) {
            PatchProxy.accessDispatchVoid(new Object[]{intent}, this, changeQuickRedirect, false, 8025);
            return;
        }
        // Without a data Uri there is no path to route, so the activity closes at once.
        Uri data = intent.getData();
        if (data == null) {
            finish();
            return;
        }

        // A null path or one that matches no enum name gives a null target, and the activity
        // simply closes.
        RedirectTarget target = RedirectTarget.fromPath(data.getPath());
        if (target == null) {
            finish();
            return;
        }

        Intent targetIntent = null;

        // Each case leaves targetIntent null when it has nothing to open; NewOrder always does, so
        // it ends the same way as an unmatched link.
        switch (target) {
            case WorkBench:
                targetIntent = buildWorkBenchIntent(data);
                break;
            case NewOrder:
                break;
            case Web:
                targetIntent = buildWebIntent(data);
                break;
        }

        // The activity finishes before it starts the target, so this screen is removed whether or
        // not anything is launched.
        finish();

        if (targetIntent != null) {
            startActivity(targetIntent);
        }
    }

    private Intent buildWorkBenchIntent(Uri uri) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 8026)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 8026);
        } else {
            // The Uri is not read, so every WorkBench link opens MainActivity the same way.
            return new Intent(this, MainActivity.class);
        }
    }

    private Intent buildWebIntent(Uri uri) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 8027)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 8027);
        } else {
            Intent webIntent = new Intent(this, WebViewActivity.class);
            // getQueryParameter returns the decoded inner_url value, which is passed on unchanged
            // as extra_url. A link without it yields null and opens nothing.
            String urlEncoded = uri.getQueryParameter("inner_url");
            if (urlEncoded != null) {
                webIntent.putExtra("extra_url", urlEncoded);
                return webIntent;
            }
            return null;
        }
    }

    /**
     * Link targets, matched by name against the normalized Uri path.
     */
    public enum RedirectTarget {
        WorkBench,
        Web,
        NewOrder;

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Lower-cases the path and strips every underscore and slash, then compares it with each
         * name while ignoring case. Example: "/work_bench" becomes "workbench" and matches
         * WorkBench, and "/Web/" becomes "web" and matches Web. "/web/page", however, becomes
         * "webpage", matches nothing and returns null.
         */
        public static RedirectTarget fromPath(String path) {
            RedirectTarget target = null;
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 8030)) {
                return (RedirectTarget) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 8030);
            } else {
                if (path != null) {
                    path = path.toLowerCase().replace("_", "").toLowerCase().replace("/", "");
                    for (RedirectTarget t : EnumSet.allOf(RedirectTarget.class)) {
                        if (t.name().equalsIgnoreCase(path)) {
                            target = t;
                            break;
                        }
                    }
                }
                return target;
            }
        }
    }
}
