/*
 * Collects free-text feedback and sends it to the settings service. onCreate binds the input and a
 * submit button that starts disabled; FeedbackTextListener enables the button whenever the text is
 * non-empty. A submit click runs checkInput, which rejects whitespace-only text with a toast, and
 * then submitFeedback, which sends the trimmed text with a "brand,model,release" device string.
 * FeedbackSubmitCallback shows the server's error message or a generic failure, or on success
 * shows a confirmation toast and closes the screen.
 */
package com.meituan.taxi.android.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.meituan.qcs.r.module.base.TitleBar;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.network.api.ISettingService;
import com.meituan.taxi.android.ui.base.BaseActivity;
import com.meituan.taxi.android.ui.widget.TextChangeListener;
import com.meituan.taxi.android.ui.widget.ToastUtils;
import com.trello.rxlifecycle.ActivityEvent;

public class FeedBackActivity extends BaseActivity {
    /**
     * PatchProxy checks in this activity's methods consult this field to decide whether to
     * dispatch through PatchProxy instead of running the body.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Bound in onCreate; both checkInput and submitFeedback read its text.
     */
    private EditText feedbackInput;
    /**
     * Starts disabled in onCreate and is toggled by FeedbackTextListener.
     */
    private Button submitButton;

    public FeedBackActivity() {
        // Apart from this redirect check, construction does nothing; the fields are filled in
        // onCreate.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "ffd42bc7cabbb550b04fbe39fd5cf96e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "ffd42bc7cabbb550b04fbe39fd5cf96e", new Class[0], Void.TYPE);
        }
    }

    /**
     * Opens the feedback screen with an explicit Intent from the caller's context.
     */
    public static void start(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, quickRedirect, true, "ac02221327645b268a97377a88e6b2fc", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, quickRedirect, true, "ac02221327645b268a97377a88e6b2fc", new Class[]{Context.class}, Void.TYPE);
        } else {
            context.startActivity(new Intent(context, FeedBackActivity.class));
        }
    }

    @Override
    public final void configureToolbar(TitleBar titleBar) {
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, quickRedirect, false, "1618fd36f80205f8efcbcedc5700bba2", 4611686018427387904L, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, quickRedirect, false, "1618fd36f80205f8efcbcedc5700bba2", new Class[]{TitleBar.class}, Void.TYPE);
        } else {
            titleBar.setBackEnabled(true).setTitle(R.string.settings_feedback);
        }
    }

    /**
     * Trims before testing, so "   " enables the button through the untrimmed listener check but
     * fails here, showing the invalid-input toast and returning false.
     */
    private boolean checkInput() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "6d476c996847a47ad4dafc7997a64608", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "6d476c996847a47ad4dafc7997a64608", new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (TextUtils.isEmpty(this.feedbackInput.getText().toString().trim())) {
            ToastUtils.show(this, R.string.settings_input_invalid);
            return false;
        }
        return true;
    }

    private void submitFeedback() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "ebf1849eae680d4974eecff1e193f714", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "ebf1849eae680d4974eecff1e193f714", new Class[0], Void.TYPE);
            return;
        }
        // The same trim as checkInput, so the text sent matches the text that was validated.
        String trim = this.feedbackInput.getText().toString().trim();
        // Builds the device string as brand, model and OS release joined by commas, for example
        // "BRAND,MODEL,RELEASE".
        StringBuffer stringBuffer = new StringBuffer(Build.BRAND);
        stringBuffer.append(",").append(Build.MODEL).append(",").append(Build.VERSION.RELEASE);
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so the
        // callback can't reach a destroyed screen; results are observed on the main thread because
        // the callback shows toasts.
        NetworkServiceProvider.getInstance().create(ISettingService.class).submitFeedback(trim, 1, "1.4.12", stringBuffer.toString()).compose(bindUntilEvent(ActivityEvent.DESTROY)).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new FeedbackSubmitCallback(this));
    }

    /**
     * Only the submit button's id reacts, and submitFeedback runs only after checkInput passes.
     */
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "dc93cd72a1550b9bddcc3a965b919407", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "dc93cd72a1550b9bddcc3a965b919407", new Class[]{View.class}, Void.TYPE);
        } else if (view.getId() == R.id.btn_submit && checkInput()) {
            submitFeedback();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, quickRedirect, false, "9ebb50b27f05e7b5c59fc17af195b3cd", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, quickRedirect, false, "9ebb50b27f05e7b5c59fc17af195b3cd", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_feedback);
        // A redirect here returns before any view is bound.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "385aa20036eee9e0e1212d90758b1801", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "385aa20036eee9e0e1212d90758b1801", new Class[0], Void.TYPE);
            return;
        }
        this.feedbackInput = (EditText) findViewById(R.id.et_feedback);
        this.submitButton = (Button) findViewById(R.id.btn_submit);
        // Disabled until the first non-empty text change, so an untouched form can't be submitted.
        this.submitButton.setEnabled(false);
        this.submitButton.setOnClickListener(this::onClick);
        this.feedbackInput.addTextChangedListener(new FeedbackTextListener(this));
    }

    // Enables the submit button only while there is text.
    private static final class FeedbackTextListener extends TextChangeListener {
        public static ChangeQuickRedirect quickRedirect;
        private final FeedBackActivity activity;

        FeedbackTextListener(FeedBackActivity activity) {
            this.activity = activity;
        }

        /**
         * Tests the untrimmed string, so whitespace alone enables the button; checkInput catches
         * that case on click.
         */
        @Override
        public final void onTextChanged(String str) {
            if (PatchProxy.isSupport(new Object[]{str}, this, quickRedirect, false, "c8169b668a33adf605b8faea6d6845b8", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{str}, this, quickRedirect, false, "c8169b668a33adf605b8faea6d6845b8", new Class[]{String.class}, Void.TYPE);
            } else if (!TextUtils.isEmpty(str)) {
                activity.submitButton.setEnabled(true);
            } else {
                activity.submitButton.setEnabled(false);
            }
        }
    }

    /**
     * Receives the submit result on the main thread and acts on the owning activity.
     */
    private static final class FeedbackSubmitCallback extends ApiCallback<Object> {
        public static ChangeQuickRedirect quickRedirect;
        private final FeedBackActivity activity;

        FeedbackSubmitCallback(FeedBackActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onError(ApiException apiException) {
            if (PatchProxy.isSupport(new Object[]{apiException}, this, quickRedirect, false, "f18b61cabd1df5ffc09ef02f47e3e41b", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{apiException}, this, quickRedirect, false, "f18b61cabd1df5ffc09ef02f47e3e41b", new Class[]{ApiException.class}, Void.TYPE);
            } else {
                // The server message is shown when present, otherwise the generic network failure
                // string.
                Toast.makeText(activity, TextUtils.isEmpty(apiException.msg) ? activity.getString(R.string.net_request_failed) : apiException.msg, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * A confirmation toast is shown first, and then the activity finishes, which returns the
         * user to the previous screen.
         */
        @Override
        public final void onSuccess(Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, quickRedirect, false, "c6287053827fb127710ad90b91ff28fe", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{obj}, this, quickRedirect, false, "c6287053827fb127710ad90b91ff28fe", new Class[]{Object.class}, Void.TYPE);
                return;
            }
            Toast.makeText(activity, R.string.settings_submit_success, Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
