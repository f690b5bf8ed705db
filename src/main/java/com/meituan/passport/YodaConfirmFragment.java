/*
 * Turns a login failure that asks for an extra web confirmation into a dialog holding a WebView,
 * and turns that page's result back into a verify-login request. confirmOnError reacts only to an
 * ApiException with code 101157 and non-empty data: it parses the data into YodaConfirmData and
 * adds this fragment with it. It then returns a chain that waits for the first ConfirmCodes on
 * resultSubject, fetches from LoginRepository and calls AccountApi.verifyLogin. The fragment POSTs
 * param plus the encoded succCallbackUrl to jumpUrl and watches each page start. Codes reach
 * resultSubject from the page; cancelling errors resultSubject instead.
 */
package com.meituan.passport;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.SafeWebView;
import com.meituan.passport.api.AccountApi;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.service.LoginRepository;
import com.meituan.passport.service.ServiceLocator;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.YodaConfirmData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * resultSubject is the only link between the WebView page and the Observable returned by
 * confirmOnError. confirmData is set only in onViewCreated, so any helper reading it must run
 * after the view exists.
 */
public class YodaConfirmFragment extends RxDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read from the "confirm_data" argument in onViewCreated; it is null before then, and also
     * when that argument is missing.
     */
    private YodaConfirmData confirmData;
    /**
     * A PublishSubject, so codes emitted before a subscriber arrives are not replayed; the chain
     * in confirmOnError keeps only the first value, via take(1).
     */
    private PublishSubject<ConfirmCodes> resultSubject;

    public YodaConfirmFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cf5f313a430ba5653ef894f18a333541", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cf5f313a430ba5653ef894f18a333541", new Class[0], Void.TYPE);
        } else {
            // Created in the constructor rather than in onCreate, so confirmOnError can use it
            // right after construction, before the fragment is attached.
            this.resultSubject = PublishSubject.create();
        }
    }

    /**
     * Reads only the request_code and response_code query parameters; a parameter that is absent
     * leaves its field null. For example, a URL whose query is request_code=a&response_code=b
     * gives requestCode "a" and responseCode "b".
     */
    public static ConfirmCodes parseCodes(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, "e187cb2e9fc988b693c981f8e82560e8", 4611686018427387904L, new Class[]{String.class}, ConfirmCodes.class)) {
            return (ConfirmCodes) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, "e187cb2e9fc988b693c981f8e82560e8", new Class[]{String.class}, ConfirmCodes.class);
        }
        Uri parse = Uri.parse(str);
        ConfirmCodes confirmCodes = new ConfirmCodes();
        confirmCodes.requestCode = parse.getQueryParameter("request_code");
        confirmCodes.responseCode = parse.getQueryParameter("response_code");
        return confirmCodes;
    }

    /**
     * Substring match, not equality: any URL that contains succCallbackUrl anywhere counts,
     * including one with extra query parameters, and a null URL gives false. It reads confirmData,
     * so it needs onViewCreated to have run.
     */
    public static Boolean isSuccessCallback(YodaConfirmFragment yodaConfirmFragment, String str) {
        return PatchProxy.isSupport(new Object[]{str}, yodaConfirmFragment, changeQuickRedirect, false, "c798899087d22b6701403c8702b48f1a", 4611686018427387904L, new Class[]{String.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{str}, yodaConfirmFragment, changeQuickRedirect, false, "c798899087d22b6701403c8702b48f1a", new Class[]{String.class}, Boolean.class) : Boolean.valueOf(str != null && str.contains(yodaConfirmFragment.confirmData.succCallbackUrl));
    }

    /**
     * Expects pair.first to be ConfirmCodes and pair.second to be a String, the same shape
     * pairCodes builds. It passes responseCode, the userTicket from the error data, requestCode
     * and that string, in that argument order.
     */
    public static Observable verifyLogin(AccountApi accountApi, YodaConfirmData yodaConfirmData, Pair pair) {
        if (PatchProxy.isSupport(new Object[]{accountApi, yodaConfirmData, pair}, null, changeQuickRedirect, true, "8065f158a3bed99282697c21c76393e0", 4611686018427387904L, new Class[]{AccountApi.class, YodaConfirmData.class, Pair.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{accountApi, yodaConfirmData, pair}, null, changeQuickRedirect, true, "8065f158a3bed99282697c21c76393e0", new Class[]{AccountApi.class, YodaConfirmData.class, Pair.class}, Observable.class);
        }
        return accountApi.verifyLogin(((ConfirmCodes) pair.first).responseCode, yodaConfirmData.userTicket, ((ConfirmCodes) pair.first).requestCode, (String) pair.second);
    }

    /**
     * Ignores the throwable and returns an Observable that completes without items, so an upstream
     * error ends the chain without emitting anything.
     */
    public static Observable emptyOnError(Throwable th) {
        if (PatchProxy.isSupport(new Object[]{th}, null, changeQuickRedirect, true, "05ff9d83af3b3f3a2709dd2f585e5a52", 4611686018427387904L, new Class[]{Throwable.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{th}, null, changeQuickRedirect, true, "05ff9d83af3b3f3a2709dd2f585e5a52", new Class[]{Throwable.class}, Observable.class);
        }
        return Observable.empty();
    }

    /**
     * Calls LoginRepository.fetch() and maps each fetched value with a CodesPairFunction built
     * from these codes, so the mapping step has the codes at hand.
     */
    public static Observable fetchWithCodes(LoginRepository loginRepository, ConfirmCodes confirmCodes) {
        return PatchProxy.isSupport(new Object[]{loginRepository, confirmCodes}, null, changeQuickRedirect, true, "477c3c22b916a655a9c2509521822d53", 4611686018427387904L, new Class[]{LoginRepository.class, ConfirmCodes.class}, Observable.class) ? (Observable) PatchProxy.accessDispatch(new Object[]{loginRepository, confirmCodes}, null, changeQuickRedirect, true, "477c3c22b916a655a9c2509521822d53", new Class[]{LoginRepository.class, ConfirmCodes.class}, Observable.class) : loginRepository.fetch().map(CodesPairFunction.create(confirmCodes));
    }

    /**
     * Builds the Pair shape that verifyLogin unpacks, with the codes first and the string second.
     */
    public static Pair pairCodes(ConfirmCodes confirmCodes, String str) {
        return PatchProxy.isSupport(new Object[]{confirmCodes, str}, null, changeQuickRedirect, true, "6178a9e53f5d0b457afb23ebac130743", 4611686018427387904L, new Class[]{ConfirmCodes.class, String.class}, Pair.class) ? (Pair) PatchProxy.accessDispatch(new Object[]{confirmCodes, str}, null, changeQuickRedirect, true, "6178a9e53f5d0b457afb23ebac130743", new Class[]{ConfirmCodes.class, String.class}, Pair.class) : new Pair<>(confirmCodes, str);
    }

    /**
     * Only one case changes the outcome; every other throwable, including an ApiException with
     * another code or empty data, is returned unchanged through Observable.error.
     */
    public static Observable<User> confirmOnError(Throwable th, FragmentActivity fragmentActivity) {
        YodaConfirmFragment newInstance;
        if (PatchProxy.isSupport(new Object[]{th, fragmentActivity}, null, changeQuickRedirect, true, "faa9390ec9d08c931f3e2103eb669ab4", 4611686018427387904L, new Class[]{Throwable.class, FragmentActivity.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{th, fragmentActivity}, null, changeQuickRedirect, true, "faa9390ec9d08c931f3e2103eb669ab4", new Class[]{Throwable.class, FragmentActivity.class}, Observable.class);
        }
        if (th instanceof ApiException) {
            ApiException accountException = (ApiException) th;
            // Error 101157 carries the data for the extra confirmation page
            if (accountException.code == 101157 && !TextUtils.isEmpty(accountException.data)) {
                // Assumes the data is a JSON object. Malformed text makes the parser throw, and
                // another JSON type makes getAsJsonObject throw, so those failures escape as
                // exceptions rather than as Observable.error.
                JsonObject asJsonObject = new JsonParser().parse(accountException.data).getAsJsonObject();
                Gson gson = GsonHolder.getInstance().getGson();
                // The shared Gson may not be built yet, so it is initialised on demand and fetched
                // again.
                if (gson == null) {
                    GsonHolder.getInstance().init();
                    gson = GsonHolder.getInstance().getGson();
                }
                YodaConfirmData yodaConfirmData = gson.fromJson(asJsonObject, YodaConfirmData.class);
                // All four fields are required: jumpUrl and param build the POST, succCallbackUrl
                // detects completion, and userTicket goes to verifyLogin. If any of them is null
                // or empty, the original error is returned and no page is shown.
                if (TextUtils.isEmpty(yodaConfirmData.jumpUrl) || TextUtils.isEmpty(yodaConfirmData.param) || TextUtils.isEmpty(yodaConfirmData.succCallbackUrl) || TextUtils.isEmpty(yodaConfirmData.userTicket)) {
                    return Observable.error(th);
                }
                if (PatchProxy.isSupport(new Object[]{yodaConfirmData}, null, changeQuickRedirect, true, "6f8ecdd1d9e003f29d636f58846501ea", 4611686018427387904L, new Class[]{YodaConfirmData.class}, YodaConfirmFragment.class)) {
                    newInstance = (YodaConfirmFragment) PatchProxy.accessDispatch(new Object[]{yodaConfirmData}, null, changeQuickRedirect, true, "6f8ecdd1d9e003f29d636f58846501ea", new Class[]{YodaConfirmData.class}, YodaConfirmFragment.class);
                } else {
                    // The data travels as a Parcelable argument, which the fragment keeps across
                    // recreation and reads back in onViewCreated.
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("confirm_data", yodaConfirmData);
                    newInstance = new YodaConfirmFragment();
                    newInstance.setArguments(bundle);
                }
                // commitAllowingStateLoss lets the add go ahead even after the activity has saved
                // its state, although the dialog can then be lost on restore. The transaction runs
                // asynchronously, so the fragment is not yet showing while the chain below is
                // built.
                fragmentActivity.getSupportFragmentManager().beginTransaction().add(newInstance, "yoda").commitAllowingStateLoss();
                AccountApi accountApi = ServiceLocator.getInstance().getApiFactory().create(AccountApi.class);
                LoginRepository loginRepository = ServiceLocator.getInstance().getLoginRepository();
                // Order of the chain: it takes the first ConfirmCodes from resultSubject, and
                // take(1) completes after it. An error from resultSubject goes to the
                // EmptyOnErrorFunction handler. The codes then go to the LoginRepository fetch,
                // and its result goes to verifyLogin together with the parsed YodaConfirmData.
                return (PatchProxy.isSupport(new Object[0], newInstance, changeQuickRedirect, false, "a32e05b03314fdc63aff47e782e58d2e", 4611686018427387904L, new Class[0], Observable.class) ? (Observable) PatchProxy.accessDispatch(new Object[0], newInstance, changeQuickRedirect, false, "a32e05b03314fdc63aff47e782e58d2e", new Class[0], Observable.class) : newInstance.resultSubject.take(1)).onErrorResumeNext(EmptyOnErrorFunction.create()).flatMap(FetchWithCodesFunction.create(loginRepository)).flatMap(VerifyLoginFunction.create(accountApi, yodaConfirmData));
            }
        }
        return Observable.error(th);
    }

    /**
     * The codes are emitted before the dialog is dismissed; dismissAllowingStateLoss does not
     * throw if the activity has already saved its state.
     */
    public static void deliverCodes(YodaConfirmFragment yodaConfirmFragment, ConfirmCodes confirmCodes) {
        if (PatchProxy.isSupport(new Object[]{confirmCodes}, yodaConfirmFragment, changeQuickRedirect, false, "dcf29d879b3612ad21c32fabd2571f12", 4611686018427387904L, new Class[]{ConfirmCodes.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{confirmCodes}, yodaConfirmFragment, changeQuickRedirect, false, "dcf29d879b3612ad21c32fabd2571f12", new Class[]{ConfirmCodes.class}, Void.TYPE);
            return;
        }
        yodaConfirmFragment.resultSubject.onNext(confirmCodes);
        yodaConfirmFragment.dismissAllowingStateLoss();
    }

    @Override // android.support.v4.app.DialogFragment, android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "36da798e5d29336bea27bb6e91dd6e93", 4611686018427387904L, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "36da798e5d29336bea27bb6e91dd6e93", new Class[]{DialogInterface.class}, Void.TYPE);
            return;
        }
        // onError terminates resultSubject, so no later codes can be delivered, and the chain from
        // confirmOnError hands that error to its onErrorResumeNext function.
        super.onCancel(dialog);
        this.resultSubject.onError(null);
    }

    @Override // android.support.v4.app.Fragment
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "2d35112eae18f44cc3d9a85d0c6d626e", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "2d35112eae18f44cc3d9a85d0c6d626e", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // Style 0 is DialogFragment.STYLE_NORMAL, combined with the PassportBase theme.
        setStyle(0, R.style.PassportBase);
    }

    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "a585af5ebc4d558d3313a2a0637bf207", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "a585af5ebc4d558d3313a2a0637bf207", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // The whole dialog content is one SafeWebView with the id R.id.webview, which
        // onViewCreated looks up again.
        WebView safeWebView = new SafeWebView(getActivity());
        safeWebView.setId(R.id.webview);
        return safeWebView;
    }

    @Override // android.support.v4.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "e3269dd4ab39042c4ba931ada3823799", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "e3269dd4ab39042c4ba931ada3823799", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        // A missing argument shows an error tip dialog tagged "tips"; the method goes on
        // afterwards.
        this.confirmData = (YodaConfirmData) getArguments().getParcelable("confirm_data");
        if (this.confirmData == null) {
            new RetrievePasswordFragment.ErrorTipDialog().show(getFragmentManager(), "tips");
        }
        // Bridges WebViewClient callbacks into Rx: the URL of each page start is pushed here and
        // handled by the chain built below.
        PublishSubject<String> pageUrlSubject = PublishSubject.create();
        WebView webView = (WebView) view.findViewById(R.id.webview);
        // Enabling JavaScript sits in a try block, so a failure there does not stop the rest of
        // the setup or the page load.
        try {
            webView.getSettings().setJavaScriptEnabled(true);
        } catch (Exception e) {
        }
        // Cache mode 2 is WebSettings.LOAD_NO_CACHE, so the confirmation page is not served from
        // cache; saved passwords and form data are also switched off.
        webView.getSettings().setCacheMode(2);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSaveFormData(false);
        // Together these lay the page out at its own wide viewport and zoom out to fit the screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Non-web schemes are handed to other apps
            @Override // android.webkit.WebViewClient
            public final boolean shouldOverrideUrlLoading(WebView webView2, String str) {
                if (PatchProxy.isSupport(new Object[]{webView2, str}, this, changeQuickRedirect, false, "3b4610e800747a6984d02a07133ab590", 4611686018427387904L, new Class[]{WebView.class, String.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{webView2, str}, this, changeQuickRedirect, false, "3b4610e800747a6984d02a07133ab590", new Class[]{WebView.class, String.class}, Boolean.TYPE)).booleanValue();
                }
                // http and https, in any letter case, stay in the WebView because the method
                // returns false. Any other scheme is offered to an ACTION_VIEW activity, and true
                // is returned even when starting it fails, so the WebView never loads such a URL
                // itself.
                Uri parse = Uri.parse(str);
                String scheme = parse.getScheme();
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    return false;
                }
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", parse);
                    YodaConfirmFragment.this.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return true;
                }
            }

            @Override // android.webkit.WebViewClient
            public final void onPageStarted(WebView webView2, String str, Bitmap bitmap) {
                if (PatchProxy.isSupport(new Object[]{webView2, str, bitmap}, this, changeQuickRedirect, false, "ab003539d426a35a6de637893de1cf4d", 4611686018427387904L, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{webView2, str, bitmap}, this, changeQuickRedirect, false, "ab003539d426a35a6de637893de1cf4d", new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE);
                } else {
                    // Reporting at page start lets the chain see the callback URL as soon as
                    // navigation to it begins, before that page finishes loading.
                    pageUrlSubject.onNext(str);
                }
            }
        });
        // materialize wraps each onNext, onError and onCompleted as a Notification value, which
        // the ConfirmResultFilter and ConfirmResultMapper steps then select from and unwrap.
        // bindToLifecycle ends the subscription with the fragment's lifecycle, before the action
        // built with this fragment receives each result.
        pageUrlSubject.filter(SuccessCallbackUrlFilter.create(this)).map(PageUrlMapper.create()).materialize().share().filter(ConfirmResultFilter.create()).map(ConfirmResultMapper.create()).compose(bindToLifecycle()).subscribe(ConfirmCodesAction.create(this));
        // The subscription above is made before loading, so the PublishSubject does not miss the
        // first page start. The body is param, then &succCallbackUrl=, then the encoded callback
        // URL, in the platform default charset; for example, param "a=1" and callback "x/y?z" give
        // "a=1&succCallbackUrl=x%2Fy%3Fz".
        webView.postUrl(this.confirmData.jumpUrl, (this.confirmData.param + "&succCallbackUrl=" + Uri.encode(this.confirmData.succCallbackUrl)).getBytes());
    }

    /**
     * Plain holder for the two codes read from the callback URL. The constructor is private, so
     * instances are made inside YodaConfirmFragment, as parseCodes does.
     */
    static class ConfirmCodes {
        public String requestCode;
        public String responseCode;

        private ConfirmCodes() {
        }
    }
}
