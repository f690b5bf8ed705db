/*
 * Bridges a web page's card-scan request to the CardScanner singleton and sends the outcome back
 * through the jsCallback and jsCallbackError methods inherited from BaseJsHandler. exec picks a
 * JsAdapter from the request, registers one shared listener, asks the adapter for a
 * RecognizeConfig and starts scanning. The listener later asks the same adapter to format the
 * result. Both listener paths unregister the listener after replying, so each registration answers
 * once. The handler is also the JsHost that LegacyJsAdapter reports parameter errors to.
 */
package com.meituan.android.edfu.cardscanner.JsHandler;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.android.edfu.cardscanner.config.RecognizeConfig;
import com.meituan.android.edfu.cardscanner.constants.ErrorMessages;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class CardScanJsHandler extends BaseJsHandler implements JsHost {
    /**
     * Read at the start of every constructor and method below; when PatchProxy.isSupport accepts
     * it, the call goes to PatchProxy.accessDispatch and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "CardScanJsHandler";
    /**
     * Created once in the constructor and reused by every exec call; it reads jsAdapter only when
     * a callback fires, so it formats with whichever adapter the latest exec chose.
     */
    private CardScanner.ResultListener callback;
    private static final String KEY_APP_ID = "appID";
    /**
     * Set at the start of each exec; onResult depends on it being non-null when a result arrives.
     */
    private JsAdapter jsAdapter;

    public CardScanJsHandler() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5698ced427fb021f0f227dbf88cdbb12", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "5698ced427fb021f0f227dbf88cdbb12");
            return;
        }
        this.callback = new CardScanner.ResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.meituan.android.edfu.cardscanner.CardScanner.ResultListener
            public void onResult(int i, RecognizeResult recognizeResult) {
                Object[] args = {Integer.valueOf(i), recognizeResult};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "6727b2f0985bb4f5e241f2666a175ff6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "6727b2f0985bb4f5e241f2666a175ff6");
                    return;
                }
                // Passes an empty message, so the adapter alone decides how code i appears; for
                // example LegacyJsAdapter turns code 0 into resultCode 1.
                JSONObject result = CardScanJsHandler.this.jsAdapter.buildResult(i, "", recognizeResult);
                CardScanJsHandler.this.jsCallback(result);
                // Removes this listener once the reply is sent, so the handler answers at most
                // once per registration.
                CardScanner.getInstance().unregisterListener(CardScanJsHandler.this.callback);
            }

            @Override // com.meituan.android.edfu.cardscanner.CardScanner.ResultListener
            public void onError(int i, String str) {
                Object[] args = {Integer.valueOf(i), str};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "15e527af2fb86adfd65f74948f629d90", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "15e527af2fb86adfd65f74948f629d90");
                    return;
                }
                // Errors bypass the adapter and go straight to the error callback with the
                // scanner's code and text.
                CardScanJsHandler.this.jsCallbackError(i, str);
                CardScanner.getInstance().unregisterListener(CardScanJsHandler.this.callback);
            }
        };
    }

    @Override
    public void exec() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a83bb380d2d2b93f4c548c2f52481d29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a83bb380d2d2b93f4c548c2f52481d29");
            return;
        }
        // Requests whose jsBean().d contains appID use the newer parameters: type 17 selects
        // NewIdCardJsAdapter and any other type DefaultJsAdapter. Without appID, LegacyJsAdapter
        // is used and gets this handler as its JsHost.
        if (jsBean().d.contains(KEY_APP_ID)) {
            if (jsBean().e.optInt("type") == 17) {
                this.jsAdapter = new NewIdCardJsAdapter();
            } else {
                this.jsAdapter = new DefaultJsAdapter();
            }
        } else {
            this.jsAdapter = new LegacyJsAdapter(this);
        }
        if (jsHost().i() != null) {
            CardScanner.getInstance().setResultListener(this.callback);
            RecognizeConfig config = this.jsAdapter.buildConfig(jsBean());
            // A null config means the adapter rejected the parameters; LegacyJsAdapter has already
            // reported error 4 through onJsError, so nothing more is sent here.
            if (config == null) {
                return;
            }
            CardScanner.getInstance().start(jsHost().i(), config);
            return;
        }
        // Reached only when jsHost().i() is null: no scan starts and the page gets error 1000 with
        // the text from ErrorMessages.
        jsCallbackError(1000, ErrorMessages.getMessage(1000));
    }

    /**
     * Adapters call this to report a failure; the code and message are forwarded unchanged to
     * jsCallbackError.
     */
    @Override // com.meituan.android.edfu.cardscanner.JsHandler.JsHost
    public void onJsError(int i, String str) {
        Object[] args = {Integer.valueOf(i), str};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3c0794983b227be5343628001d1a18c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "3c0794983b227be5343628001d1a18c8");
        } else {
            jsCallbackError(i, str);
        }
    }

    @Override
    public String getSignature() {
        return "fQdvfG9rhcwTbEvYdmIiIL7vnutK2Y4fZ6X4uEYukGMk88RZ9Nt6/zKS1Nhs9zo6ojtDvgw6LhWWJz7lIzGBTg==";
    }
}
