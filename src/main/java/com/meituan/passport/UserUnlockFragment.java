/*
 * Shows the account unlock web page inside a dialog and turns the pages it navigates to into an
 * outcome for whoever set the callback. onCreate reads the username and message arguments, builds
 * and configures knbHelper, and installs a URL listener. onCreateView adds knbHelper's web view to
 * the inflated layout, and onViewCreated loads the unlock URL for the current network environment
 * with the username filled in. Non-HTTP schemes are sent to an outside app, while HTTP and HTTPS
 * URLs go through handleUrlResult. Cancelling the dialog reports failure, and the other lifecycle
 * events are forwarded to knbHelper after the superclass runs.
 */
package com.meituan.passport;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.utils.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class UserUnlockFragment extends DialogFragment {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * getUnlockUrl swaps these hosts into UNLOCK_URL. HOST appears in that URL exactly once, so
     * each replace changes only that spot.
     */
    public static final String HOST = "passport.service.example";
    public static final String HOST_TEST = "passport.fe.test.internal.example";
    public static final String HOST_STAGING = "passport.fe.st.service.example";
    /**
     * The first 4 and 5 characters of these two constants, "http" and "https", are also what the
     * URL listener compares a scheme against.
     */
    public static final String HTTP_SCHEME = "http://";
    public static final String HTTPS_SCHEME = "https://";

    /**
     * %s is the only format specifier, so String.format fills in just the username and the braces
     * stay literal text. For username "a b", onViewCreated loads a URL ending in
     * params:{username:a%20b}}, because Uri.encode escapes the space.
     */
    public static final String UNLOCK_URL = HTTPS_SCHEME + HOST
            + "/useraccount/new/unlock?f=android&content={method:unlock,v:2,params:{username:%s}}";

    /**
     * Used as the text of every failure Exception sent to callback.
     */
    private String message;
    /**
     * Fills the %s of UNLOCK_URL and is passed to handleUrlResult for each HTTP or HTTPS URL.
     */
    private String username;

    /**
     * Created and set up in onCreate, so onCreateView, onViewCreated and every lifecycle forward
     * rely on onCreate having run first.
     */
    private com.sankuai.meituan.android.knb.s knbHelper;
    /**
     * Taken from knbHelper in onCreate. onViewCreated passes it the formatted unlock URL.
     */
    private com.sankuai.meituan.android.knb.s.a knbWebViewHolder;

    /**
     * May be null. Every report checks for that, so results that arrive before a callback is set
     * are dropped.
     */
    private UserUnlockHelper.ResultCallback callback;

    /** The unlock's outcome for its opener (UserLockDialogFragment): a failure ends it with the error. */
    public final rx.Observable<String> result = rx.Observable.create(subscriber -> setCallback((success, error) -> {
        // Success completes the stream without emitting any item. Each subscription installs its
        // own callback through setCallback and replaces the previous one, so only the latest
        // subscriber hears results.
        if (success) {
            subscriber.onCompleted();
        } else {
            subscriber.onError(error);
        }
    }));


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // As in every method here, a redirect supported by PatchProxy replaces the whole body.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                "47e69a913ce0ad3f12e03bd43aae4227", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                    "47e69a913ce0ad3f12e03bd43aae4227");
            return;
        }
        super.onCreate(savedInstanceState);
        // The style is set here, before the dialog is created, so the PassportDialogFragment theme
        // applies to it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.PassportDialogFragment);

        // The arguments are required: getArguments() is read below with no null check, so the
        // username and message keys come from whoever created the fragment.
        knbHelper = com.sankuai.meituan.android.knb.q.a(1);
        knbHelper.a(getActivity(), getArguments());
        knbHelper.a(false);
        knbHelper.h().b();
        knbWebViewHolder = knbHelper.i();
        username = getArguments().getString("username");
        message = getArguments().getString("message");
        knbHelper.a(new com.sankuai.meituan.android.knb.listener.b() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            /**
             * 拦截规则: 1. 空URL直接拦截; 2. 非HTTP/HTTPS交由外部app打开并拦截;
             *           3. HTTP/HTTPS先检查回调结果, 再正常加载
             */
            public boolean b(String uriStr) {
                if (PatchProxy.isSupport(new Object[]{uriStr}, this, changeQuickRedirect, false,
                        "081ac7e0077e762b8eff87df0285de48", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{uriStr}, this, changeQuickRedirect, false,
                            "081ac7e0077e762b8eff87df0285de48");
                }
                // A null URL is consumed here, so handleUrlResult never receives null from this
                // path.
                if (uriStr == null) {
                    return true;
                }
                Uri uri = Uri.parse(uriStr);
                String scheme = uri.getScheme();
                // The scheme is compared with "http" and "https", ignoring case. A tel: link fails
                // both checks and is handed to an outside app, and a URL with no scheme gives
                // null, which also fails both.
                if (!HTTP_SCHEME.substring(0, 4).equalsIgnoreCase(scheme)
                        && !HTTPS_SCHEME.substring(0, 5).equalsIgnoreCase(scheme)) {
                    // A failure to start an outside activity, such as having no app that handles
                    // the URL, is only reported, and the URL is still consumed by returning true.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        UserUnlockFragment.this.startActivity(intent);
                    } catch (Exception e) {
                        ErrorReporter.report(e);
                    }
                    return true;
                }
                // handleUrlResult may finish the activity or remove this fragment before false is
                // returned.
                handleUrlResult(uriStr, username);
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect,
                false, "e409c24cafbf5f55f88d375b2d933fcb", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this,
                    changeQuickRedirect, false, "e409c24cafbf5f55f88d375b2d933fcb");
        }
        // The layout is inflated without attaching, because the framework attaches the returned
        // view. knbHelper's web view is then added as its last child.
        ViewGroup fragmentLayout = (ViewGroup) inflater.inflate(R.layout.passport_fragment_user_unlock, container,
                false);
        View webView = knbHelper.a(inflater, fragmentLayout);
        fragmentLayout.addView(webView);
        return fragmentLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false,
                "bc6b458fb826c56263d1d46fc9f14eb0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false,
                    "bc6b458fb826c56263d1d46fc9f14eb0");
            return;
        }
        String unlockUrl = getUnlockUrl();
        // Only the username is escaped by Uri.encode before it goes into the query. The template
        // itself is used as built by getUnlockUrl.
        knbWebViewHolder.a(String.format(unlockUrl, Uri.encode(username)));
        // The web view may be null, so the white background is set only when it exists.
        com.dianping.titans.ui.a webView = knbHelper.g();
        if (webView != null) {
            webView.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Replaces any earlier callback. Subscribing to result calls this, so the newest subscriber
     * wins.
     */
    public void setCallback(UserUnlockHelper.ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Turns a page URL into an outcome by reading its status and method query parameters.
     */
    private void handleUrlResult(String url, String username) {
        if (PatchProxy.isSupport(new Object[]{url, username}, this, changeQuickRedirect, false,
                "3c4b92c3835ab867f52ae737db36a5d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, username}, this, changeQuickRedirect, false,
                    "3c4b92c3835ab867f52ae737db36a5d7");
            return;
        }
        // A detached fragment or a null URL counts as a failure right away, before any parsing.
        if (!isAdded() || url == null) {
            if (callback != null) {
                callback.onResult(false, new Exception(message));
            }
            return;
        }
        Uri uri = Uri.parse(url);
        String status = uri.getQueryParameter("status");
        String method = uri.getQueryParameter("method");
        // Only status "0" with a non-empty method acts. For example, ?method=unlockCancel&status=0
        // reports failure, while ?method=unlockCancel&status=1 or a URL with no method leaves
        // everything unchanged.
        if (!TextUtils.isEmpty(method) && TextUtils.equals("0", status)) {

            switch (method) {
                // A reset-password result finishes the activity when it is a LoginActivity that is
                // not already finishing. Under any other host activity, or a finishing
                // LoginActivity, only this fragment is removed. No callback result is sent on this
                // branch.
                case "resetPasswordResult":
                    if (getActivity() instanceof LoginActivity && !getActivity().isFinishing()) {
                        getActivity().finish();
                    } else if (getActivity() != null) {
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.remove(this);
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                        // commitAllowingStateLoss lets the removal go through even after the
                        // activity's state has been saved.
                        transaction.commitAllowingStateLoss();
                    }
                    break;
                // unlockCancel and every unknown method fall through to the same failure report.
                case "unlockCancel":
                default:
                    if (callback != null) {
                        callback.onResult(false, new Exception(message));
                    }
                    break;
            }

        }
    }

    /**
     * Returns the template for the current network environment with %s still unfilled. The caller
     * formats in the username.
     */
    private String getUnlockUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "f4e61978d2f71cd1ca2190badf8ee742", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "f4e61978d2f71cd1ca2190badf8ee742");
        }
        // non-production environments use their own hosts over plain HTTP
        switch (PluginManager.getInstance().getEnvironment().getNetEnv()) {
            case 2:
                return UNLOCK_URL.replace(HOST, HOST_STAGING).replace(HTTPS_SCHEME, HTTP_SCHEME);
            case 3:
                return UNLOCK_URL.replace(HOST, HOST_TEST).replace(HTTPS_SCHEME, HTTP_SCHEME);
            // Any other value, including unknown ones, keeps the HTTPS production URL.
            default:
                return UNLOCK_URL;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false,
                "68c46c87808dbf816a8183f91548162f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false,
                    "68c46c87808dbf816a8183f91548162f");
            return;
        }
        // When the dialog is cancelled, failure is reported with message after the superclass has
        // handled the cancel.
        super.onCancel(dialog);
        if (callback != null) {
            callback.onResult(false, new Exception(message));
        }

    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "36d956ce33347c5c2742fdcc54843551", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "36d956ce33347c5c2742fdcc54843551");
            return;
        }
        // This override and each one below run the superclass first and then pass the same event
        // to knbHelper.
        super.onResume();
        knbHelper.b();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false,
                "81ec9a9f08e73a523a9b584a5228d807", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false,
                    "81ec9a9f08e73a523a9b584a5228d807");
            return;
        }
        super.onSaveInstanceState(outState);
        // The same outState is handed to knbHelper after the superclass has written its entries.
        knbHelper.a(outState);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "c7f554477d624eb0d642651cc1fb43d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "c7f554477d624eb0d642651cc1fb43d3");
            return;
        }
        super.onPause();
        knbHelper.c();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "906ac845190eb7b2ebc9a885891714fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "906ac845190eb7b2ebc9a885891714fb");
            return;
        }
        super.onStop();
        knbHelper.d();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "7e64049ca139fabec668b0b7c660ba21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "7e64049ca139fabec668b0b7c660ba21");
            return;
        }
        super.onDestroy();
        // knbHelper is called only after super.onDestroy returns.
        knbHelper.e();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false,
                "acd5420a03c202fad4593f28be7830b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false,
                    "acd5420a03c202fad4593f28be7830b8");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // The request code, result code and data are forwarded unchanged after the superclass sees
        // them.
        knbHelper.a(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect,
                false, "151ff37cb097f56770984008ac6b0eb0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect,
                    false, "151ff37cb097f56770984008ac6b0eb0");
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code, permissions and grant results are forwarded unchanged after the
        // superclass call.
        knbHelper.a(requestCode, permissions, grantResults);
    }

}
