/*
 * Shows a text box and a submit button, and sends the typed feedback with device details to the
 * settings service. The button is enabled only while the box holds text; a tap first checks the
 * trimmed text, then starts one network request and keeps its Subscription in
 * feedbackSubscription. That field is shared by submitFeedback, which refuses a second request
 * while the first is still subscribed, and by onDestroy, which unsubscribes it. On success the
 * screen shows a toast and closes itself; on failure it shows the server's message or a default
 * one and stays open.
 */
package com.meituan.qcs.r.android.module.feedback.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.meituan.qcs.r.android.module.feedback.R;
import com.meituan.taxi.android.network.api.ISettingService;
import com.meituan.qcs.rider.module.base.BaseActivity;
import com.meituan.qcs.rider.module.base.ViewConfig;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.uicomponents.widgets.toast.ToastHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class FeedBackActivity extends BaseActivity {
    /**
     * When PatchProxy.isSupport accepts a call, each guarded method passes its arguments to
     * PatchProxy.accessDispatch and returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Null until the first submission; afterwards it holds the latest request, which
     * submitFeedback checks for duplicates and onDestroy releases.
     */
    private Subscription feedbackSubscription;
    private EditText feedbackInput;
    private Button submitButton;

    /**
     * Launches the screen with an explicit intent that carries no extras, so the activity needs no
     * input to run.
     */
    public static void start(Context context) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "647580eaf93fd1889449535b09eeb65c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "647580eaf93fd1889449535b09eeb65c");
            return;
        }
        context.startActivity(new Intent(context, FeedBackActivity.class));
    }

    @Override
    public void configView(ViewConfig viewConfig) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{viewConfig}, this, changeQuickRedirect, false, "22751153d3bd58e53c0abed2ae53d8a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewConfig}, this, changeQuickRedirect, false, "22751153d3bd58e53c0abed2ae53d8a4");
        } else {
            // Makes the base class's bar visible and passes the feedback title resource to
            // setBottom.
            viewConfig.setVisible(true).setBottom(R.string.feedback_title);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3bbe689a12d53e81b315a649969a0552", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3bbe689a12d53e81b315a649969a0552");
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because initViews looks up the input and button
        // by id and findViewById would return null otherwise.
        setContentView(R.layout.activity_feedback);
        initViews();
    }

    @Override
    public void onDestroy() {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8395e646e6ed7ade13a3226ce610cd7c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8395e646e6ed7ade13a3226ce610cd7c");
            return;
        }
        // Unsubscribing stops a pending request from reaching its callback, which would otherwise
        // show a toast and call finish on an activity that is already being destroyed.
        if (feedbackSubscription != null) {
            feedbackSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void initViews() {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "06d69877617392544946bc9f785f18bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "06d69877617392544946bc9f785f18bb");
            return;
        }
        feedbackInput = (EditText) findViewById(R.id.et_feedback);
        submitButton = (Button) findViewById(R.id.btn_submit);
        // Starts disabled because the box begins empty; the watcher below keeps the button's state
        // in step with the text.
        submitButton.setEnabled(false);
        feedbackInput.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            // Any character, even a single space, enables the button; text made only of spaces is
            // caught later by isInputValid.
            @Override
            public void afterTextChanged(final Editable s) {
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "a56ff8156f72da9926c65f141768cec3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "a56ff8156f72da9926c65f141768cec3");
                } else if (!TextUtils.isEmpty(s)) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            // A tap submits only when isInputValid passes; otherwise that method has already shown
            // its toast and nothing is sent.
            @Override
            public void onClick(final View v) {
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "b5a8cead795a84ed632f315901ee2176", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "b5a8cead795a84ed632f315901ee2176");
                } else if (isInputValid()) {
                    submitFeedback();
                }
            }
        });
    }

    /**
     * Trims before testing, so input such as three spaces counts as empty: the invalid-input toast
     * is shown, false is returned and no request is made.
     */
    private boolean isInputValid() {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "612f51e8b68469c0eef920ead52a6956", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "612f51e8b68469c0eef920ead52a6956");
        } else if (TextUtils.isEmpty(feedbackInput.getText().toString().trim())) {
            ToastHelper.showEmphasize(this, R.string.feedback_input_invalid);
            return false;
        } else {
            return true;
        }
    }

    private void submitFeedback() {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f2012a8b92617e60537a7c90d44be0ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f2012a8b92617e60537a7c90d44be0ee");
            return;
        }
        // Guards against double taps: while the previous request's subscription still reports it
        // is subscribed, this call returns without sending anything.
        if (feedbackSubscription != null && !feedbackSubscription.isUnsubscribed()) {
            return;
        }
        // The same trimmed text that isInputValid accepted is the text that gets sent.
        final String text = feedbackInput.getText().toString().trim();
        // Joins brand, model and OS release with commas; for example brand abc, model X1 and
        // release 11 give abc,X1,11.
        StringBuffer deviceInfo = new StringBuffer(Build.BRAND);
        deviceInfo.append(",")
                .append(Build.MODEL).append(",")
                .append(Build.VERSION.RELEASE);
        // Both are fixed literals sent with every submission rather than values read at runtime.
        final String appVersion = "2.7.80.0";
        final int osType = 1;
        // Creates the service from the shared network singleton and sends the four fields. It
        // moves delivery to the main thread so the callbacks can show toasts and finish the
        // activity. The returned Subscription is kept for the double-tap guard and for onDestroy.
        feedbackSubscription = NetworkServiceSingleton.getInstance()
                .create(ISettingService.class)
                .submitFeedback(text, osType, appVersion, deviceInfo.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<Object>() {
                    public static ChangeQuickRedirect patchRedirect;

                    // The result body is ignored; any successful response shows the success toast
                    // and closes the screen.
                    @Override
                    public void onResponse(final Object result) {
                        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "f26d5f3c902ad5c7ab7f75c11d1dbaa3", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "f26d5f3c902ad5c7ab7f75c11d1dbaa3");
                            return;
                        }
                        ToastHelper.showSuccess(FeedBackActivity.this, R.string.feedback_submit);
                        FeedBackActivity.this.finish();
                    }

                    @Override
                    public void onFailed(ApiException e) {
                        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "506f0cb115501f9fb13a06896e3fe920", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "506f0cb115501f9fb13a06896e3fe920");
                            return;
                        }
                        // A null or empty server message falls back to the generic network-failure
                        // string; the activity stays open with the text intact, so the user can
                        // tap submit again.
                        String msg = TextUtils.isEmpty(e.msg) ? FeedBackActivity.this.getString(R.string.net_request_failed) : e.msg;
                        ToastHelper.showFail(FeedBackActivity.this, msg);
                    }
                });
    }
}
