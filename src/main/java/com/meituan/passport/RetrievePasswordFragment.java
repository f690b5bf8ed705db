/*
 * Hosts a page in a SafeWebView built in code and ties it to two RxJava pipelines set up in
 * onViewCreated. The uuid stream from ServiceLocator is mapped to a page URL, materialized and
 * shared. Items passing RetrieveUrlFilter are mapped and loaded into the WebView, while those
 * passing RetrieveUrlErrorFilter become an ErrorTipDialog whose cancel pops the back stack. Every
 * URL the WebView starts loading goes into a PublishSubject, is filtered, and reaches a reset
 * action while the lifecycle allows. The static helpers build the risk-reset URL from a uuid, test
 * a URL for the reset-success marker, extract the user value to swap in ResetPasswordFragment, and
 * show the tip dialog.
 */
package com.meituan.passport;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meituan.SafeWebView;
import com.meituan.passport.dialogs.AlertDialogFragment;
import com.meituan.passport.service.AppSession;
import com.meituan.passport.service.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 找回密码Fragment
 *
 */
public class RetrievePasswordFragment extends RxFragment {
    /**
     * Consulted by every PatchProxy check in the outer class, including the static helpers.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public RetrievePasswordFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4a814874a32988981bfb46832793ed0d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4a814874a32988981bfb46832793ed0d", new Class[0], Void.TYPE);
        }
    }


    /**
     * The notification is not inspected; every unpatched call returns a fresh dialog whose message
     * and button come from setupDialog.
     */
    public static ErrorTipDialog newErrorTipDialog(rx.Notification apiResult) {
        return PatchProxy.isSupport(new Object[]{apiResult}, null, changeQuickRedirect, true, "d2f4a388985f840c1f4959dc3100ca2c", 4611686018427387904L, new Class[]{rx.Notification.class}, ErrorTipDialog.class) ? (ErrorTipDialog) PatchProxy.accessDispatch(new Object[]{apiResult}, null, changeQuickRedirect, true, "d2f4a388985f840c1f4959dc3100ca2c", new Class[]{rx.Notification.class}, ErrorTipDialog.class) : new ErrorTipDialog();
    }

    /**
     * Null-safe substring test for the risk-reset marker with status 0 anywhere in the URL; a null
     * URL, another status or a missing marker yields false.
     */
    public static Boolean isResetUrl(String str) {
        return PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, "ddf3644abc6c813b9ad2a16c8c08e2d1", 4611686018427387904L, new Class[]{String.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, "ddf3644abc6c813b9ad2a16c8c08e2d1", new Class[]{String.class}, Boolean.class) : Boolean.valueOf(str != null && str.contains("://portal.example/platform/webview/ok?method=riskreset&status=0"));
    }

    /**
     * The fragment is passed explicitly; the dialog is shown on that fragment's manager under the
     * tag tips, so the fragment must be attached.
     */
    public static void showErrorTip(RetrievePasswordFragment retrievePasswordFragment, ErrorTipDialog errorTipDialog) {
        if (PatchProxy.isSupport(new Object[]{errorTipDialog}, retrievePasswordFragment, changeQuickRedirect, false, "3c8f82394049f843103fca6e9a523b3c", 4611686018427387904L, new Class[]{ErrorTipDialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{errorTipDialog}, retrievePasswordFragment, changeQuickRedirect, false, "3c8f82394049f843103fca6e9a523b3c", new Class[]{ErrorTipDialog.class}, Void.TYPE);
        } else {
            errorTipDialog.show(retrievePasswordFragment.getFragmentManager(), "tips");
        }
    }

    /**
     * Reads the value after the first "user" up to the next '&' or the end. For
     * x?a=1&user=abc&b=2, indexOf gives 6 and endIndex 14, so the substring from 11 to 14 is abc.
     * A match at index 0, no match, or fewer than five characters before the end or the next '&'
     * does nothing.
     */
    public static void openResetPassword(RetrievePasswordFragment retrievePasswordFragment, String str) {
        if (PatchProxy.isSupport(new Object[]{str}, retrievePasswordFragment, changeQuickRedirect, false, "86a1de530fb51fc2eaf5c25ed20d8968", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, retrievePasswordFragment, changeQuickRedirect, false, "86a1de530fb51fc2eaf5c25ed20d8968", new Class[]{String.class}, Void.TYPE);
            return;
        }
        int indexOf = str.indexOf("user");
        if (indexOf > 0) {
            int endIndex = str.indexOf("&", indexOf);
            if (endIndex < 0) {
                endIndex = str.length();
            }
            // When endIndex equals indexOf + 5, as with a URL ending in user=, the value is the
            // empty string and the reset screen still opens.
            if (endIndex >= indexOf + 5) {
                // skip "user=" and read the value up to the next '&'
                String substring = str.substring(indexOf + 5, endIndex);
                // The top back-stack entry is popped before the replace, so the reset screen takes
                // that entry's place instead of stacking above it. The new transaction is recorded
                // under resetPassword so back can undo it.
                retrievePasswordFragment.getFragmentManager().popBackStack();
                ResetPasswordFragment resetPasswordFragment = new ResetPasswordFragment();
                Bundle bundle = new Bundle();
                bundle.putString("user", substring);
                bundle.putInt("resetpasswordType", 0);
                resetPasswordFragment.setArguments(bundle);
                retrievePasswordFragment.getFragmentManager().beginTransaction().replace(R.id.activity_container, resetPasswordFragment).addToBackStack("resetPassword").commit();
            }
        }
    }

    /**
     * The content parameter is JSON text. For uuid abc it is
     * {"method":"riskreset","params":{"platform":4,"partner":116,"uuid":"abc","os":"android"}},
     * and Uri.Builder encodes it as a query value. The session from ServiceLocator must be
     * available for utm_term.
     */
    public static String buildRiskResetUrl(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, "2be7ebf5063bf96ddb779c312cfbbd54", 4611686018427387904L, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, "2be7ebf5063bf96ddb779c312cfbbd54", new Class[]{String.class}, String.class);
        }
        AppSession session = ServiceLocator.getInstance().getSession();
        Uri.Builder buildUpon = Uri.parse("https://portal.example/platform/webview").buildUpon();
        JsonObject jsonObject = new JsonObject();
        JsonObject jsonObject2 = new JsonObject();
        jsonObject2.addProperty("platform", (Number) 4);
        jsonObject2.addProperty("partner", (Number) 116);
        jsonObject2.addProperty("uuid", str);
        jsonObject2.addProperty("os", "android");
        jsonObject.addProperty("method", "riskreset");
        jsonObject.add("params", jsonObject2);
        buildUpon.appendQueryParameter("content", new Gson().toJson(jsonObject));
        buildUpon.appendQueryParameter("f", "android");
        buildUpon.appendQueryParameter("utm_term", String.valueOf(session.getUtmTerm()));
        return buildUpon.toString();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "8435e8b914123cf8b29833e420d40899", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "8435e8b914123cf8b29833e420d40899", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // The id lets onViewCreated find the view again, and viewGroup must be non-null because
        // its context is used.
        SafeWebView safeWebView = new SafeWebView(viewGroup.getContext());
        safeWebView.setId(R.id.webview);
        return safeWebView;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "a013b5d1aef5584841f7242a974921d0", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "a013b5d1aef5584841f7242a974921d0", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        getActivity().setTitle(R.string.passport_retrieve_password);
        // Carries each URL the WebView starts loading into the reset pipeline. That pipeline
        // subscribes before the URL pipeline below can load anything, so no page start is missed.
        final rx.subjects.PublishSubject<String> urlSubject = rx.subjects.PublishSubject.create();
        WebView webView = (WebView) view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(2);
        // Passwords and form input typed into the page are not stored by the WebView.
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final boolean shouldOverrideUrlLoading(WebView webView2, String str) {
                if (PatchProxy.isSupport(new Object[]{webView2, str}, this, changeQuickRedirect, false, "e679b4e00761716262c3746c8550e9ec", 4611686018427387904L, new Class[]{WebView.class, String.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{webView2, str}, this, changeQuickRedirect, false, "e679b4e00761716262c3746c8550e9ec", new Class[]{WebView.class, String.class}, Boolean.TYPE)).booleanValue();
                }
                Uri parse = Uri.parse(str);
                String scheme = parse.getScheme();
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    try {
                        RetrievePasswordFragment.this.startActivity(new Intent("android.intent.action.VIEW", parse));
                        return true;
                    } catch (Exception e) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public final void onPageStarted(WebView webView2, String str, Bitmap bitmap) {
                if (PatchProxy.isSupport(new Object[]{webView2, str, bitmap}, this, changeQuickRedirect, false, "ea6239e3144f1276f5b67af9cc4b4c10", 4611686018427387904L, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{webView2, str, bitmap}, this, changeQuickRedirect, false, "ea6239e3144f1276f5b67af9cc4b4c10", new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE);
                } else {
                    // Runs for every page start, including the first load, feeding urlSubject.
                    urlSubject.onNext(str);
                }
            }
        });
        // Page-start URLs pass ResetUrlFilter, are bounded by the fragment lifecycle through the
        // transformer, and reach ResetPasswordAction built with this fragment.
        urlSubject.filter(ResetUrlFilter.create()).compose(lifecycleTransformer()).subscribe(ResetPasswordAction.create(this));
        // materialize turns the uuid stream's values, error and completion into Notification
        // items, so an error reaches the branches as an ordinary item. share lets both branches
        // below reuse one upstream subscription.
        rx.Observable<rx.Notification<String>> source = ServiceLocator.getInstance().getUuidProvider().uuidObservable.map(RiskResetUrlMapper.create()).materialize().share();
        rx.Observable<String> urlStream = source.filter(RetrieveUrlFilter.create()).map(RetrieveUrlMapper.create()).compose(bindToLifecycle());
        // This first subscriber starts the shared upstream; LoadUrlAction loads each mapped URL
        // into the WebView.
        urlStream.subscribe(LoadUrlAction.create(webView));
        // Error notifications are mapped to an ErrorTipDialog and shown on this fragment, while
        // bound to its lifecycle.
        source.filter(RetrieveUrlErrorFilter.create()).map(ErrorTipDialogMapper.create()).compose(bindToLifecycle()).subscribe(ShowErrorTipAction.create(this));
    }

    /**
     * Tip dialog with one acknowledge button; cancelling it by that button or the back key also
     * pops the back stack immediately.
     */
    public static class ErrorTipDialog extends AlertDialogFragment.SimpleTipsWithKnownButton {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ErrorTipDialog() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "76f823678b98ce0dcd35ce567616fbdd", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "76f823678b98ce0dcd35ce567616fbdd", new Class[0], Void.TYPE);
            }
        }

        @Override
        public final void setupDialog(AlertDialog.Builder builder) {
            if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, "f7dc78041ec7b90bd28d1c9a86de570a", 4611686018427387904L, new Class[]{AlertDialog.Builder.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, "f7dc78041ec7b90bd28d1c9a86de570a", new Class[]{AlertDialog.Builder.class}, Void.TYPE);
                return;
            }
            // The superclass setup runs first, and the negative button and IO-error message set
            // afterwards replace any it set for those slots.
            super.setupDialog(builder);
            builder.setNegativeButton(R.string.passport_known, new DialogInterface.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, "607e36412704bb2b051b010bdde60616", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, "607e36412704bb2b051b010bdde60616", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        // Using cancel means onCancel runs, so pressing the button also pops the
                        // back stack.
                        dialogInterface.cancel();
                    }
                }
            }).setMessage(R.string.passport_tips_io_error);
        }

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "7aeb720ffdbf08584434bcc6864e0db0", 4611686018427387904L, new Class[]{DialogInterface.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "7aeb720ffdbf08584434bcc6864e0db0", new Class[]{DialogInterface.class}, Void.TYPE);
            } else {
                // Removes the top back-stack entry synchronously, before the cancel handling
                // returns.
                getFragmentManager().popBackStackImmediate();
            }
        }
    }
}
