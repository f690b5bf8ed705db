/*
 * Runs a page where the user enters an order number and submits it for verification. initView and
 * initListener wire up the views in that order. TradeNumberWatcher then keeps the clear icon and
 * the verify button in step with whether the input is empty. A verify tap sends the text through
 * verify(), and VerifyCallback hides the loading state, forwards most outcomes to the fragment's
 * callback and turns the button back on. PageInfoCallback handles the page-info load, and
 * HowToFindSpan turns the end of the tip text into a link that asks the callback to open a help
 * page.
 */
package com.meituan.android.yoda.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.ui.UiConfig;
import com.meituan.android.yoda.interfaces.ActionCallback;
import com.meituan.android.yoda.interfaces.ResultCallback;
import com.meituan.android.yoda.model.ActionReporter;
import com.meituan.android.yoda.plugins.PluginConfig;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.CursorUtils;
import com.meituan.android.yoda.util.TextHighlighter;
import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.android.yoda.widget.drawable.RoundRectDrawable;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.BaseEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

/**
 * Page where the user types a merchant order number. Submitting sends it as "orderId" with channel
 * "0", and the result callbacks are handled by VerifyCallback.
 */
public class TradeNumberFragment extends BaseFragment {
    private ArrayMap<String, String> extras = new ArrayMap<>(8);
    private BaseEditText editText;
    private View clearView;
    private BaseButton verifyButton;
    private TextView tipView;

    /**
     * The nested callback classes are static and keep an explicit fragment reference, so they
     * reach the private views only through these static accessors.
     */
    public static View getClearView(TradeNumberFragment fragment) {
        return fragment.clearView;
    }

    /**
     * Goes through updateVerifyButton and then BaseFragment.setButtonEnabled, so each enable or
     * disable path ends at the same place.
     */
    public static void setVerifyEnabled(TradeNumberFragment fragment, boolean enabled) {
        fragment.updateVerifyButton(enabled);
    }

    public static BaseButton getVerifyButton(TradeNumberFragment fragment) {
        return fragment.verifyButton;
    }

    public static BaseEditText getEditText(TradeNumberFragment fragment) {
        return fragment.editText;
    }

    @Override
    public final int getVerifyType() {
        return 90;
    }

    @Override
    public final String getPageName() {
        return "c_ju1938mx";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would attach it a second time.
        return inflater.inflate(R.layout.yoda_fragment_tradenumber, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initListener, because initListener dereferences editText,
        // verifyButton and clearView, which are assigned only in initView; reversing the calls
        // would throw a NullPointerException.
        initView(view);
        initListener();
        // Runs once per view creation. The result is handled by PageInfoCallback.
        loadInfo(null, new PageInfoCallback(this));
        // The "choose other type" entry is bound with its own event tag, and its handler here only
        // drops focus from the order-number field.
        bindClickListener(view, R.id.yoda_tradeNumber_choose_other_type, "b_eidl1in8", v -> clearEditFocus(this));
    }

    @Override
    public final void onShowChanged(boolean show) {
        // Clearing the field each time the page is shown makes TradeNumberWatcher hide the clear
        // icon and disable the verify button, so a returning user starts from an empty,
        // unsubmittable form.
        if (show) {
            editText.setText("");
        }
    }

    @Override
    public final void onHidden() {

    }

    @Override
    public final int getPageType() {
        return 0;
    }

    private void initView(View view) {
        // The label is checked for a parent, a paint and non-empty text because the highlight task
        // is built from the parent, the label and its current text.
        TextView label = view.findViewById(R.id.yoda_tradeNumber_title);
        // 标题有内容时，在其父布局上投递文字效果任务
        if (label != null && label.getParent() != null && label.getPaint() != null
                && !TextUtils.isEmpty(label.getText())) {
            // Posting the task puts it on the view's message queue, so it runs after this setup
            // returns rather than inside onViewCreated.
            label.post(TextHighlighter.createTask((ViewGroup) label.getParent(), label, label.getText().toString()));
        }

        RoundRectDrawable shape = new RoundRectDrawable().setColor(Color.parseColor("#BFBFBF")).setRadius(8.0F).setStrokeWidth(1.0F);
        shape.stroke = true;
        int iconSize = (int) ViewUtils.dp2px(12.0F);
        shape.setBounds(0, 0, iconSize, iconSize);

        // Each tagged view receives the event id given to tagView alongside it.
        editText = view.findViewById(R.id.yoda_tradeNumber_editText);
        tagView(editText, "b_ns1fq6zs");

        clearView = view.findViewById(R.id.yoda_tradeNumber_clearInput);
        verifyButton = view.findViewById(R.id.yoda_tradeNumber_verify_btn);
        tagView(verifyButton, "b_2zo66yoa");

        tipView = view.findViewById(R.id.yoda_tradeNumber_tip);
        String tip = "微信app-我-钱包-右上角-交易记录-\"示例商城/样例生活\"-商户单号(仅限最近12个月)，如何查看商户单号";
        // start is the length of the tip's prefix, so the styled range runs from just past the
        // last full-width comma to the end of the text; only that trailing clause becomes
        // clickable and coloured. If the tip text is edited, this prefix must change with it or
        // the span lands on the wrong characters.
        int start = "微信app-我-钱包-右上角-交易记录-\"示例商城/样例生活\"-商户单号(仅限最近12个月)，".length();
        int end = tip.length();
        SpannableString spannableTip = new SpannableString(tip);
        // The click span and the link colour use the same start and end, so the coloured text and
        // the tappable text always match.
        spannableTip.setSpan(new HowToFindSpan(this), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableTip.setSpan(new ForegroundColorSpan(UiConfig.getInstance().getLinkColor()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipView.setText(spannableTip);
        // A TextView delivers taps to a ClickableSpan only when it has LinkMovementMethod; without
        // this line HowToFindSpan.onClick would never run.
        tipView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initListener() {
        // The verify button and the clear icon share one listener, which tells them apart by view
        // id.
        verifyButton.setOnClickListener(clickListener);
        editText.addTextChangedListener(new TradeNumberWatcher(this));
        clearView.setOnClickListener(clickListener);

        // The keyboard request is delayed by 300 ms and runs through runDelayed rather than at
        // once.
        runDelayed(() -> showInputKeyboard(this), 300L);
    }

    private void updateVerifyButton(boolean isEnable) {
        setButtonEnabled(verifyButton, isEnable);
    }

    /**
     * The null check lets this be called before initView has assigned editText; showInputKeyboard
     * below has no such check and relies on being scheduled only after initView.
     */
    public static void clearEditFocus(TradeNumberFragment fragment) {
        if (fragment.editText != null) {
            fragment.editText.clearFocus();
        }
    }

    public static void showInputKeyboard(TradeNumberFragment fragment) {
        CursorUtils.showSoftInput(fragment.editText);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            // Ids are compared, not view references, so the verify and clear views need distinct
            // ids in the layout.
            if (v.getId() == verifyButton.getId()) {
                requestTradeNumber(TradeNumberFragment.this);
            } else if (v.getId() == clearView.getId()) {
                // Emptying the text runs TradeNumberWatcher, which hides the clear icon and
                // disables the verify button.
                TradeNumberFragment.this.editText.setText("");
            }
        }
    };

    /**
     * The order number is read from the field at tap time; the watcher enables the button only
     * while the text is non-empty.
     */
    public static void requestTradeNumber(TradeNumberFragment fragment) {
        fragment.showLoading();
        // The button is disabled before the request so it cannot be submitted twice. The
        // VerifyCallback callbacks turn it back on.
        fragment.updateVerifyButton(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", fragment.editText.getText().toString());
        params.put("channel", "0");
        fragment.verify(params, new VerifyCallback(fragment));
    }

    static final class TradeNumberWatcher implements TextWatcher {
        public static ChangeQuickRedirect patchRedirect;
        public final TradeNumberFragment fragment;

        public TradeNumberWatcher(TradeNumberFragment tradeNumberFragment) {
            this.fragment = tradeNumberFragment;
        }

        /**
         * This method is called to notify you that, within <code>s</code>,
         * the <code>count</code> characters beginning at <code>start</code>
         * have just replaced old text that had length <code>before</code>.
         * It is an error to attempt to make changes to <code>s</code> from
         * this callback.
         */
        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * This method is called to notify you that, within <code>s</code>,
         * the <code>count</code> characters beginning at <code>start</code>
         * are about to be replaced by new text with length <code>after</code>.
         * It is an error to attempt to make changes to <code>s</code> from
         * this callback.
         */
        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public final void afterTextChanged(Editable s) {
            // Every callback below opens with this same PatchProxy check: when isSupport reports
            // true, accessDispatch runs in place of the body and the method returns without
            // touching any view or the fragment.
            if (PatchProxy.isSupport(new Object[]{s}, this, patchRedirect, false,
                    "c0cf3be81bb0e121ddc98e3bc511fafd",
                    4611686018427387904L,
                    new Class[]{Editable.class},
                    Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{s}, this,
                        patchRedirect, false,
                        "c0cf3be81bb0e121ddc98e3bc511fafd",
                        new Class[]{Editable.class},
                        Void.TYPE);
                return;
            }
            // Empty means zero length, so a field holding only spaces still counts as filled and
            // enables submission.
            boolean isEmpty = (s.length() <= 0);
            View clearView = TradeNumberFragment.getClearView(fragment);
            clearView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            // One flag drives both outputs: empty text gives a GONE clear icon and a disabled
            // button, and any text gives a visible icon and an enabled button.
            TradeNumberFragment.setVerifyEnabled(fragment, !isEmpty);
        }
    }

    static final class PageInfoCallback implements ResultCallback {
        public static ChangeQuickRedirect patchRedirect;
        public final TradeNumberFragment fragment;

        public PageInfoCallback(TradeNumberFragment tradeNumberFragment) {
            this.fragment = tradeNumberFragment;
        }

        @Override
        public final void onError(String requestId, @NonNull Error error) {
            if (PatchProxy.isSupport(new Object[]{requestId, error}, this, patchRedirect, false,
                    "f15a0e48b39a3b3eab09b8fcb4098eff",
                    4611686018427387904L,
                    new Class[]{String.class, Error.class},
                    Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{requestId, error}, this,
                        patchRedirect, false,
                        "f15a0e48b39a3b3eab09b8fcb4098eff",
                        new Class[]{String.class, Error.class},
                        Void.TYPE);
                return;
            }
            // Loading is hidden before the error is handled; false is passed as handleError's
            // third argument here, while VerifyCallback.onFailure passes true.
            fragment.hideLoading();
            fragment.handleError(requestId, error, false);
        }

        @Override
        public final void onSuccess(String requestId, @NonNull Object result) {
            // The result is cast to YodaResult before the patch check, so this callback expects
            // loadInfo to deliver that type.
            YodaResult yodaResult = (YodaResult) result;
            if (PatchProxy.isSupport(new Object[]{requestId, yodaResult}, this, patchRedirect, false,
                    "fe3faa26c1021b935876728216396474",
                    4611686018427387904L,
                    new Class[]{String.class, YodaResult.class},
                    Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{requestId, yodaResult}, this,
                        patchRedirect, false,
                        "fe3faa26c1021b935876728216396474",
                        new Class[]{String.class, YodaResult.class},
                        Void.TYPE);
                return;
            }
            fragment.hideLoading();
            // 获取验证参数
            String tradeNumber = fragment.parseData(yodaResult, String.class);
            if (tradeNumber == null) {
                // A status of 0 with an error object goes to handleError. Otherwise a
                // network-error toast is shown, but only when isDataError reports false.
                if (yodaResult.status == 0 && yodaResult.error != null) {
                    fragment.handleError(requestId, yodaResult.error, false);
                } else {
                    boolean isDataError = fragment.isDataError();
                    if (!isDataError) {
                        Activity activity = fragment.getActivity();
                        ViewUtils.showToast(activity, R.string.yoda_error_net);
                    }
                }
            }
        }
    }

    static final class VerifyCallback implements ActionCallback {
        public static ChangeQuickRedirect patchRedirect;
        public final TradeNumberFragment fragment;

        public VerifyCallback(TradeNumberFragment tradeNumberFragment) {
            this.fragment = tradeNumberFragment;
        }

        @Override
        public final void onNextVerify(String requestId, int type, Bundle result) {
            if (PatchProxy.isSupport(new Object[]{requestId, Integer.valueOf(type), result}, this,
                    patchRedirect, false,
                    "6ff44e40678e74e690d012eb2698b81d",
                    4611686018427387904L,
                    new Class[]{String.class, Integer.TYPE, Bundle.class},
                    Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{requestId, Integer.valueOf(type), result}, this,
                        patchRedirect, false,
                        "6ff44e40678e74e690d012eb2698b81d",
                        new Class[]{String.class, Integer.TYPE, Bundle.class},
                        Void.TYPE);
                return;
            }
            // Loading is hidden first, the outcome is forwarded if a callback is set, and only
            // then is the button enabled again.
            fragment.hideLoading();
            if (fragment.callback != null) {
                fragment.callback.onNextVerify(requestId, type, result);
            }
            TradeNumberFragment.setVerifyEnabled(fragment, true);
        }

        @Override
        public final void onFailure(String requestId, Error error) {
            if (PatchProxy.isSupport(new Object[]{requestId, error}, this,
                    patchRedirect, false,
                    "539ed1c9080adeb7215c91ed78e78acd",
                    4611686018427387904L,
                    new Class[]{String.class, Error.class},
                    Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{requestId, error}, this,
                        patchRedirect, false,
                        "539ed1c9080adeb7215c91ed78e78acd",
                        new Class[]{String.class, Error.class},
                        Void.TYPE);
                return;
            }
            fragment.hideLoading();
            // handleError's boolean result decides what follows: on true nothing more is done
            // here, and on false the field is cleared and the button re-enabled for another
            // attempt.
            boolean needFinish = fragment.handleError(requestId, error, true);
            if (!needFinish) {
                BaseEditText editText = TradeNumberFragment.getEditText(fragment);
                // This setText("") runs the watcher, which disables the button for the now-empty
                // field; the next line enables it again, so after a failure the button is enabled
                // over empty input, and swapping the two lines would leave it disabled.
                editText.setText("");
                TradeNumberFragment.setVerifyEnabled(fragment, true);
            }
        }

        @Override
        public final void onSuccess(String requestId, String bussId) {
            if (PatchProxy.isSupport(new Object[]{requestId, bussId}, this,
                    patchRedirect, false,
                    "bf4454bb736d69fb12a2066918689868",
                    4611686018427387904L,
                    new Class[]{String.class, String.class},
                    Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{requestId, bussId}, this,
                        patchRedirect, false,
                        "bf4454bb736d69fb12a2066918689868",
                        new Class[]{String.class, String.class},
                        Void.TYPE);
                return;
            }
            // Unlike the other outcomes, success does not re-enable the verify button, so it stays
            // disabled after a successful submit.
            fragment.hideLoading();
            if (fragment.callback != null) {
                fragment.callback.onSuccess(requestId, bussId);
            }
        }

        @Override
        public final void onCancel(String requestId) {
            if (PatchProxy.isSupport(new Object[]{requestId}, this,
                    patchRedirect, false,
                    "ee11e46b11820535748bb9c4b342eed9",
                    4611686018427387904L,
                    new Class[]{String.class},
                    Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{requestId}, this,
                        patchRedirect, false,
                        "ee11e46b11820535748bb9c4b342eed9",
                        new Class[]{String.class},
                        Void.TYPE);
                return;
            }
            fragment.hideLoading();
            // A cancelled verification only clears the loading state and makes the button usable
            // again, without touching the entered text.
            TradeNumberFragment.setVerifyEnabled(fragment, true);
        }

        @Override
        public final void onAction(String requestId, int type, Bundle result) {
            if (PatchProxy.isSupport(new Object[]{requestId, Integer.valueOf(type), result}, this,
                    patchRedirect, false,
                    "019ae39fd0126ecdd4ed86eee77ff17f",
                    4611686018427387904L,
                    new Class[]{String.class, Integer.TYPE, Bundle.class},
                    Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{requestId, Integer.valueOf(type), result}, this,
                        patchRedirect, false,
                        "019ae39fd0126ecdd4ed86eee77ff17f",
                        new Class[]{String.class, Integer.TYPE, Bundle.class},
                        Void.TYPE);
                return;
            }
            fragment.hideLoading();
            if (fragment.callback != null) {
                fragment.callback.onAction(requestId, type, result);
            }
            // The action is forwarded before the button is re-enabled, as in onNextVerify.
            TradeNumberFragment.setVerifyEnabled(fragment, true);
        }
    }

    static final class HowToFindSpan extends ClickableSpan {
        public static ChangeQuickRedirect patchRedirect;
        public final TradeNumberFragment fragment;

        /**
         * Performs the click action associated with this span.
         */
        @Override
        public final void onClick(final View widget) {
            if (PatchProxy.isSupport(new Object[]{widget}, this, patchRedirect, false,
                    "e9a2f27088abf3fdfa9c21df4a34fe09",
                    4611686018427387906L,
                    new Class[]{View.class},
                    Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{widget}, this,
                        patchRedirect, false,
                        "e9a2f27088abf3fdfa9c21df4a34fe09",
                        new Class[]{View.class},
                        Void.TYPE);
                return;
            }
            // The click is reported as an event before anything else, so it is recorded even when
            // no callback is set.
            ActionReporter.from(fragment.createEvent("b_x17z9t6v")).report();
            if (fragment.callback != null) {
                Bundle bundle = new Bundle();
                // The URL is the plugin base URL with a fixed path and query appended, stored
                // under the "wenview_url" key as it stands.
                bundle.putString("wenview_url",
                        PluginConfig.getInstance().getBaseUrl() + "v2/app/orderIdExa?requestCode=xxx");
                // The fragment's own requestCode and a fixed action type are passed with the
                // bundle; what happens to the URL is left to the callback, and with no callback
                // set the tap only reports.
                fragment.callback.onAction(fragment.requestCode, 2147483644, bundle);
            }
        }

        /**
         * The span keeps a strong reference to the fragment, and it is held by the tip text for as
         * long as the tip view shows it.
         */
        public HowToFindSpan(TradeNumberFragment tradeNumberFragment) {
            super();
            this.fragment = tradeNumberFragment;
        }
    }
}
