/*
 * Runs a captcha dialog: it shows a server-supplied image and title, takes the typed code and
 * hands it to CaptchaVerifyCallback for checking. onViewCreated finds the views, reads the
 * "request_code" argument, wires the three click handlers and starts the first loadCaptcha fetch.
 * A confirm tap disables the confirm button until this fragment's own onSuccess or onError turns
 * it back on. onSuccess closes the dialog and forwards the result. onError either loads a fresh
 * image, closes and forwards the error, or only shows a tip, depending on the error code. Apart
 * from getPageType and getPageId, every method first asks PatchProxy whether to divert the call,
 * and if so skips its own body.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.callbacks.CaptchaVerifyCallback;
import com.meituan.android.yoda.interfaces.YodaCallback;
import com.meituan.android.yoda.interfaces.ResultCallback;
import com.meituan.android.yoda.config.ErrorCodeConfig;
import com.meituan.android.yoda.config.ui.UiConfig;
import com.meituan.android.yoda.model.ActionReporter;
import com.meituan.android.yoda.network.NetworkClient;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.CursorUtils;
import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.android.yoda.widget.view.BaseEditText;
import com.meituan.android.yoda.widget.view.BaseImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Captcha Fragment
 */
public final class CaptchaDialogFragment extends BaseDialogFragment implements YodaCallback<String> {
    /**
     * Shared by every PatchProxy.isSupport and accessDispatch call in this class; the anonymous
     * callback in loadCaptcha declares its own field of the same name.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * 验证码View
     */
    private BaseImageView captchaImage;
    /**
     * 验证码输入Text
     */
    private BaseEditText inputView;
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * Cancel Button
     */
    private TextView leftButton;
    /**
     * Confirm Button
     */
    private TextView rightButton;
    /**
     * Loading View
     */
    private View loadingView;
    
    /**
     * The body is only the PatchProxy check. Android recreates fragments through a public
     * no-argument constructor, so state has to arrive through arguments rather than here.
     */
    public CaptchaDialogFragment() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "01cb86cffd91fe406273d84c9dc015dc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "01cb86cffd91fe406273d84c9dc015dc", new Class[0], Void.TYPE);
        }
    }

    /**
     * attachToRoot is false because the fragment framework attaches the returned view to the
     * container itself.
     */
    @Override @Nullable public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, quickRedirect, false, "20aa90e97b2ed4255987da974c8d3437", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, quickRedirect, false, "20aa90e97b2ed4255987da974c8d3437", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        return layoutInflater.inflate(R.layout.yoda_fragment_captcha, viewGroup, false);
    }

    /**
     * @param view Fragment View
     */
    private void initViews(final View view) {
        // Must run before anything reads the view fields; onViewCreated calls it before wiring
        // listeners or calling loadCaptcha, which touches loadingView.
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "548730d0050417f16e5fcad1a62d00c1", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "548730d0050417f16e5fcad1a62d00c1", new Class[]{View.class}, Void.TYPE);
            return;
        }
        this.titleView = (TextView)view.findViewById(R.id.yoda_captcha_title);
        this.captchaImage = (BaseImageView)view.findViewById(R.id.yoda_captcha_image);
        this.loadingView = view.findViewById(R.id.yoda_captcha_loading_progress);
        this.inputView = (BaseEditText)view.findViewById(R.id.yoda_captcha_input);
        // The converted value is computed once and applied to all four sides of both buttons, so
        // the two buttons stay identical in size apart from their text.
        int padding = (int)ViewUtils.dp2px(10.0f);
        this.leftButton = (TextView)view.findViewById(R.id.yoda_captcha_left_btn);
        // The label is hard-coded text, not a string resource, so it does not follow the app's
        // locale resources.
        this.leftButton.setText("取消");
        // The text scales with the user's font size setting.
        this.leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        this.leftButton.setPadding(padding, padding, padding, padding);
        // Both buttons take their color from the UiConfig singleton when the views are bound, so a
        // later change to the primary color does not repaint this open dialog.
        this.leftButton.setTextColor(UiConfig.getInstance().getPrimaryColor());
        this.rightButton = (TextView)view.findViewById(R.id.yoda_captcha_right_btn);
        this.rightButton.setText("确定");
        this.rightButton.setPadding(padding, padding, padding, padding);
        this.rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        this.rightButton.setTextColor(UiConfig.getInstance().getPrimaryColor());
    }

    /**
     * Order matters: super first, then initViews so the fields are non-null, then the setup below
     * that depends on them.
     */
    @Override public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, quickRedirect, false, "74b53c66d82aa46393f1271c6a240273", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, quickRedirect, false, "74b53c66d82aa46393f1271c6a240273", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        initViews(view);
        // A second PatchProxy gate covers the rest of the setup; if it diverts, no request code is
        // read, no listeners are set and no captcha is fetched.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "bafc0086dc1866dcf63ce006a397563e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "bafc0086dc1866dcf63ce006a397563e", new Class[0], Void.TYPE);
            return;
        }
        // The fragment must be created with an arguments Bundle; the request code read here is
        // what both loadCaptcha and the verify call send.
        this.requestCode = getArguments().getString("request_code");
        // Each view is passed to bindReportView together with its own identifier string.
        bindReportView(this.captchaImage, "b_luhnbo0a");
        bindReportView(this.inputView, "b_ns7kwk2a");
        this.captchaImage.setOnClickListener(this::onCaptchaImageClick);
        this.leftButton.setOnClickListener(this::onCancelClick);
        this.rightButton.setOnClickListener(this::onConfirmClick);
        // The first image is requested as soon as the views are ready; later images come from
        // image taps or from onError.
        loadCaptcha();
    }


    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, quickRedirect, false, "3715e709cbbeab83a756b0817c467dde", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, quickRedirect, false, "3715e709cbbeab83a756b0817c467dde", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // setStyle is called in onCreate, before the dialog is built, because a style set after
        // that has no effect. The first argument 0 is DialogFragment.STYLE_NORMAL.
        super.onCreate(bundle);
        setStyle(0, R.style.YodaAlertDialogStyle);
    }

    @Override
    public void releaseViews() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "c520ee84e808e28ab94fc20173f7ca78", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "c520ee84e808e28ab94fc20173f7ca78", new Class[0], Void.TYPE);
            return;
        }

        // Only the image, input and title references are dropped, and the image's click listener
        // is cleared. The buttons and loadingView keep their references, which is why setLoading
        // and setConfirmEnabled can still reach them.
        if (this.captchaImage != null) {
            this.captchaImage.setOnClickListener(null);
            this.captchaImage = null;
        }
        if (this.inputView != null) {
            this.inputView = null;
        }
        if (this.titleView != null) {
            this.titleView = null;
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "5d6a163bee2e15b5755b9af175527e5c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "5d6a163bee2e15b5755b9af175527e5c", new Class[0], Void.TYPE);
            return;
        }

        // The soft keyboard is hidden while inputView is still attached, before the dismissal
        // detaches the dialog.
        CursorUtils.hideSoftInput(this.inputView);
        super.dismissAllowingStateLoss();
    }

    @Override
    public int getPageType() {
        // A fixed constant with no PatchProxy check, unlike the other overrides.
        return 1;
    }

    @Override
    public String getPageId() {
        return "c_dg0f08gv";
    }

    private void loadCaptcha() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "a0a18bb417c3b3e5dabc7a05ed125b53", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "a0a18bb417c3b3e5dabc7a05ed125b53", new Class[0], Void.TYPE);
        } else {
            // The spinner is shown before the isInvalid check, so an early return leaves the
            // loading state on.
            setLoading(true);
            if (isInvalid()) return;
            NetworkClient.getInstance().fetchCaptcha(this.requestCode, this.action, new ResultCallback() {
                public static ChangeQuickRedirect quickRedirect;
                // On a failed fetch the spinner goes away and the image view reappears with
                // whatever bitmap it already held; no tip is shown.
                @Override public final void onError(String str, @NonNull Error error) {
                    if (PatchProxy.isSupport(new Object[]{str, error}, this, quickRedirect, false, "12e49c03ea4d922a5c7bc640860b5dc4", 4611686018427387904L, new Class[]{String.class, Error.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{str, error}, this, quickRedirect, false, "12e49c03ea4d922a5c7bc640860b5dc4", new Class[]{String.class, Error.class}, Void.TYPE);
                        return;
                    }
                    CaptchaDialogFragment.this.setLoading(false);
                }
                @Override public final void onSuccess(String str, @NonNull Object obj) {
                    // The cast happens before the PatchProxy check, so a payload that is not a
                    // CaptchaResult throws ClassCastException here in either path.
                    NetworkClient.CaptchaResult result = (NetworkClient.CaptchaResult)obj;
                    if (PatchProxy.isSupport(new Object[]{str, result}, this, quickRedirect, false, "9d00eb8036eaf35bad02603640601c81", 4611686018427387904L, new Class[]{String.class, NetworkClient.CaptchaResult.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{str, result}, this, quickRedirect, false, "9d00eb8036eaf35bad02603640601c81", new Class[]{String.class, NetworkClient.CaptchaResult.class}, Void.TYPE);
                        return;
                    }
                    // Each view is null-checked because releaseViews may have cleared it before
                    // the response arrived.
                    if (CaptchaDialogFragment.this.captchaImage != null) {
                        CaptchaDialogFragment.this.captchaImage.setImageBitmap(result.bitmap);
                    }
                    if (CaptchaDialogFragment.this.inputView != null) {
                        // The old entry is cleared so the user types against the new image.
                        CaptchaDialogFragment.this.inputView.setText("");
                    }
                    if (CaptchaDialogFragment.this.titleView != null) {
                        CaptchaDialogFragment.this.titleView.setText(result.title);
                    }
                    // Loading ends only after the bitmap and title are set, so the image becomes
                    // visible already showing its new content.
                    CaptchaDialogFragment.this.setLoading(false);
                }
            });
        }
    }

    private void onCaptchaImageClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "c2b21ccee380335a3fcd860d7968814e", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "c2b21ccee380335a3fcd860d7968814e", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Tapping the image requests a new captcha and shows the spinner again.
        loadCaptcha();
    }

    private void onCancelClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "78b569bb3a08e82a01740346f89391d2", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "78b569bb3a08e82a01740346f89391d2", new Class[]{View.class}, Void.TYPE);
            return;
        }
        cancel();
    }

    private void onConfirmClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "840cf4840db38e06f072105f931be242", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "840cf4840db38e06f072105f931be242", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The click is reported before validation, so empty submissions are reported too.
        ActionReporter.from(createReportParams("b_08apldau")).report();
        String code;
        // A cleared inputView counts as an empty entry and leads to the empty-input tip.
        if (this.inputView == null) {
            code = "";
        } else {
            code = this.inputView.getText().toString().trim();
        }
        // The emptiness check runs on the trimmed text, so a whitespace-only entry shows the
        // empty-input tip.
        if (TextUtils.isEmpty(code)) {
            ViewUtils.showTipRes(this.rightButton, R.string.yoda_captcha_is_null);
        } else {
            // Disabled to stop repeat submissions; onSuccess and onError below are the places that
            // enable it again. This fragment is passed in as the callback.
            setConfirmEnabled(false);
            new CaptchaVerifyCallback(getActivity(), this, code.trim(), this.action).verify(this.requestCode);
        }
    }

    /**
     * The flag is boxed as a Byte only for the PatchProxy argument array. The method body uses the
     * boolean directly.
     */
    private void setLoading(boolean z) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(z ? (byte)1 : (byte)0)}, this, quickRedirect, false, "80e1f0b942411e894bd976a533a59a05", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(z ? (byte)1 : (byte)0)}, this, quickRedirect, false, "80e1f0b942411e894bd976a533a59a05", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The spinner and the image are always toggled opposite each other, so only one of them
        // takes space.
        this.loadingView.setVisibility(z ? View.VISIBLE : View.GONE);
        if (this.captchaImage != null) {
            this.captchaImage.setVisibility(z ? View.GONE : View.VISIBLE);
        }
    }

    private void setConfirmEnabled(boolean isClickable) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isClickable ? (byte)1 : (byte)0)}, this, quickRedirect, false, "8b4bb16037b3d4c683ecf5694513241c", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isClickable ? (byte)1 : (byte)0)}, this, quickRedirect, false, "8b4bb16037b3d4c683ecf5694513241c", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.rightButton != null) {
            // Enabling here is the only way the confirm button comes back after onConfirmClick
            // disables it.
            this.rightButton.setEnabled(isClickable);
        }
    }

    @Override
    public void onSuccess(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, quickRedirect, false, "f74a4cb7874f350606defa9bf8361260", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2}, this, quickRedirect, false, "f74a4cb7874f350606defa9bf8361260", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }

        // The dialog closes before the button is enabled and the listener is notified, and str and
        // str2 are forwarded unchanged. With no resultListener set, success only closes the
        // dialog.
        close();
        setConfirmEnabled(true);
        if (this.resultListener != null) {
            this.resultListener.onSuccess(str, str2);
        }
    }

    @Override
    public void onError(String str, Error error) {
        if (PatchProxy.isSupport(new Object[]{str, error}, this, quickRedirect, false, "7696490c2d6ff6d516968b007fd5b584", 4611686018427387904L, new Class[]{String.class, Error.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, error}, this, quickRedirect, false, "7696490c2d6ff6d516968b007fd5b584", new Class[]{String.class, Error.class}, Void.TYPE);
            return;
        }

        // The button is enabled again first, so the user can retry in every branch below.
        setConfirmEnabled(true);
        // For this one literal code, the server message is shown as a tip and a new image is
        // fetched; the dialog stays open and the listener is not told.
        if (error.code == 121020) {
            ViewUtils.showTip(this.rightButton, error.message);
            loadCaptcha();
        } else if (ErrorCodeConfig.isFatalError(error.code)) {
            close();
            ViewUtils.showToastMessage(getActivity(), error.message);
            if (this.resultListener != null) {
                this.resultListener.onError(str, error);
            }
        } else {
            // Any other error only shows a tip; the dialog and the current image stay, so the user
            // can correct the entry and confirm again.
            ViewUtils.showTip(this.rightButton, error.message);
        }
    }


}
