/*
 * Launches the verification page and other pages by intent, and relays the verification outcome
 * back to a YodaResponseListener. enqueueVerify pushes a VerifyRequest into a shared
 * PublishSubject. Once 500 ms pass with no newer request, the latest one reaches
 * VerifyRequestAction on the main thread, which calls handleRequest, which opens the verify URL
 * through startVerifyPage and reports the call. startVerifyPage registers a one-shot local
 * receiver for the result action before starting the activity. That receiver maps the errorCode
 * extra to onError, onCancel or onYodaResponse and then unregisters itself.
 */
package com.meituan.android.yoda.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.activity.YodaKNBActivity;
import com.meituan.android.yoda.model.YodaLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

public class SchemeUtil {
    private static final int DELAY_MS = 500;
    private static final String RESULT_ACTION = "com.meituan.android.yoda.result";
    private static final String TAG = "SchemeUtil";
    private static final String URL_KEY = "url";
    private static final String VERIFY_URL = "yoda://www.meituan.com/v2/verify";
    private static final String WEB_URL = "imeituan://www.meituan.com/web";
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Created lazily by getSubject and then shared by all later enqueueVerify calls; it stays null
     * until the first enqueue.
     */
    private static rx.subjects.PublishSubject subject;

    public static void startVerifyPage(final Context context, String str, final String str2, int i, int i2, final YodaResponseListener yodaResponseListener) {
        Object[] objArr = {context, str, str2, new Integer(i), new Integer(i2), yodaResponseListener};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // When PatchProxy reports a replacement for this method, the call is handed to it and the
        // body below is skipped; the guards of the same shape further down work the same way.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "6150cd1b15855d030a3901f5fa8926ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "6150cd1b15855d030a3901f5fa8926ea");
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(str).buildUpon().appendQueryParameter("requestCode", str2).appendQueryParameter("env", String.valueOf(i)).appendQueryParameter("themeResId", String.valueOf(i2)).build());
        intent.setPackage(context.getPackageName());
        // NEW_TASK lets the activity start even when the given context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // android.content.BroadcastReceiver
            public void onReceive(Context context2, Intent intent2) {
                com.meituan.android.yoda.retrofit.Error error;
                Object[] objArr2 = {context2, intent2};
                ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "3ad70be126486c3846c275afbc4d0019", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "3ad70be126486c3846c275afbc4d0019");
                    return;
                }
                // A missing errorCode defaults to -2, so a broadcast without it is reported as an
                // internal error. Code -1 passes the error extra, 0 is a cancel and 1 a success.
                // Any other code calls no listener method, but the receiver is still unregistered.
                int errorCode = intent2.getIntExtra("errorCode", -2);
                try {
                    switch (errorCode) {
                        case -2:
                            if (yodaResponseListener != null) {
                                yodaResponseListener.onError(str2, new com.meituan.android.yoda.retrofit.Error(-2, "内部错误"));
                                break;
                            }
                            break;
                        case -1:
                            try {
                                // If the extra cannot be read as an Error, the exception is
                                // printed and onError receives null.
                                error = (com.meituan.android.yoda.retrofit.Error) intent2.getSerializableExtra("error");
                            } catch (Exception e) {
                                e.printStackTrace();
                                error = null;
                            }
                            if (yodaResponseListener != null) {
                                yodaResponseListener.onError(str2, error);
                                break;
                            }
                            break;
                        case 0:
                            if (yodaResponseListener != null) {
                                yodaResponseListener.onCancel(str2);
                                break;
                            }
                            break;
                        case 1:
                            // Passed on as is, so the listener gets null when the broadcast
                            // carries no responseCode.
                            String stringExtra = intent2.getStringExtra("responseCode");
                            if (yodaResponseListener != null) {
                                yodaResponseListener.onYodaResponse(str2, stringExtra);
                                break;
                            }
                            break;
                    }
                } catch (Exception unused) {
                    // listener failures are ignored so the receiver is always unregistered
                }
                // Unregistering after the first result makes the receiver one-shot, so later
                // result broadcasts no longer reach this listener.
                LocalBroadcastManager.getInstance(context2).unregisterReceiver(this);
            }
        };
        // The verify page answers through the app's local broadcasts, which no other app can send
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(RESULT_ACTION));
        context.startActivity(intent);
    }

    /**
     * Queues the request on the shared subject instead of opening the page at once. Only the last
     * request in a burst spaced less than 500 ms apart is handled. For example, calls at 0 ms and
     * 300 ms open one page, for the second request, at about 800 ms. The first request's listener
     * is never called.
     */
    public static void enqueueVerify(final Context context, String str, int i, int i2, YodaResponseListener yodaResponseListener) {
        Object[] objArr = {context, str, new Integer(i), new Integer(i2), yodaResponseListener};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "6aa7c408d9fc7ecf4cf0e04c40078235", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "6aa7c408d9fc7ecf4cf0e04c40078235");
            return;
        }
        getSubject().onNext(new VerifyRequest(context, str, i, i2, yodaResponseListener));
    }

    /**
     * Does nothing for a null context or an empty url. Otherwise it sends an intent carrying only
     * the imeituan web scheme as data and the target url as an extra, leaving the choice of
     * activity to whichever handles that scheme.
     */
    public static void openWebPage(Context context, String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "d0788321aa34d653658517bfb739953c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "d0788321aa34d653658517bfb739953c");
        } else if (context == null || TextUtils.isEmpty(str)) {
        } else {
            Intent intent = new Intent();
            intent.setData(Uri.parse(WEB_URL));
            intent.putExtra("url", str);
            context.startActivity(intent);
        }
    }

    /**
     * Unlike openWebPage, this names YodaKNBActivity explicitly and logs the url before starting
     * it; a null context or an empty url is ignored.
     */
    public static void openKNBPage(Context context, String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "14284359cf3dae5dec09716f281b5441", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "14284359cf3dae5dec09716f281b5441");
        } else if (context == null || TextUtils.isEmpty(str)) {
        } else {
            YodaLogger.log(TAG, "startYodaKNBPage, url = " + str, true);
            Intent intent = new Intent(context, YodaKNBActivity.class);
            intent.putExtra("url", str);
            context.startActivity(intent);
        }
    }

    // Requests are debounced by 500 ms and handled on the main thread.
    private static synchronized rx.subjects.PublishSubject getSubject() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "afa597f8ffbfc4175cf6adf695f98485", 4611686018427387904L)) {
            return (rx.subjects.PublishSubject) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "afa597f8ffbfc4175cf6adf695f98485");
        }
        // The synchronized lazy check creates the subject, together with its single subscription
        // to VerifyRequestAction, only once even when first calls race.
        if (subject == null) {
            subject = rx.subjects.PublishSubject.create();
            subject.debounce(500L, TimeUnit.MILLISECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(VerifyRequestAction.getInstance());
        }
        return subject;
    }

    /**
     * Called by VerifyRequestAction with each debounced item; null and anything that is not a
     * VerifyRequest are ignored.
     */
    public static void handleRequest(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "567d01dc894132bfc7df5fbcc44cd8bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "567d01dc894132bfc7df5fbcc44cd8bb");
        } else if (obj == null || !(obj instanceof VerifyRequest)) {
        } else {
            VerifyRequest verifyRequest = (VerifyRequest) obj;
            // The URL is fixed to VERIFY_URL, so a queued request can set the code, env and theme
            // but not the page.
            startVerifyPage(verifyRequest.context, VERIFY_URL, verifyRequest.requestCode, verifyRequest.env, verifyRequest.themeResId, verifyRequest.listener);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("requestCode", verifyRequest.requestCode);
            // The report is sent after startVerifyPage returns and is keyed by the same
            // requestCode that the listener callbacks receive.
            FaceReportUtil.report("yoda_mtsi_intercept_call", 200, 10, jsonObject);
        }
    }

    /**
     * Holds the arguments of one enqueueVerify call while it waits in the subject for the debounce
     * to pass.
     */
    private static class VerifyRequest {
        public static ChangeQuickRedirect patchRedirect;
        public Context context;
        public YodaResponseListener listener;
        public String requestCode;
        public int env;
        public int themeResId;

        public VerifyRequest(Context context, String str, int i, int i2, YodaResponseListener yodaResponseListener) {
            this.context = context;
            this.requestCode = str;
            this.env = i;
            this.themeResId = i2;
            this.listener = yodaResponseListener;
        }
    }
}
