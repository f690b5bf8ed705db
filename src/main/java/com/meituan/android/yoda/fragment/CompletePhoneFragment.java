/*
 * Shows a screen where the user fills in the hidden digits of a masked phone number and submits it
 * for verification. Once the view exists, loadInfo fetches the data, the "prompt" JSON is parsed
 * into a Prompt, and its mobile is split on asterisk runs to set the input view's prefix, suffix
 * and cell count. Filling every cell enables the next button, and the keyboard's submit action
 * clicks it. A click sends the full number under "filledMobile" through verify and passes each
 * outcome to the shared callback.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.ActionCallback;
import com.meituan.android.yoda.interfaces.ResultCallback;
import com.meituan.android.yoda.model.ActionReporter;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.TextInputView;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 补全手机号界面
 */
public final class CompletePhoneFragment extends BaseFragment {

    /**
     * Matches one or more consecutive asterisks, so each masked run in a number counts as a single
     * separator.
     */
    private static final Pattern ASTERISK_PATTERN;

    private BaseButton nextButton;
    private TextInputView phoneInputView;

    public CompletePhoneFragment() {
    }

    static {
        ASTERISK_PATTERN = Pattern.compile("\\*+");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Assumes the arguments bundle was set and carries the request code that the inherited
        // requestCode field holds.
        requestCode = bundle.getString("request_code");
        // Android does not allow retaining nested fragments, so the instance is retained only when
        // this fragment has no parent.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_completephone, container, false);
    }

    @Override
    public final void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadInfo(null, new ResultCallback() {
            @Override
            public void onSuccess(String requestCode, @NonNull Object result) {
                YodaResult yodaResult = (YodaResult) result;
                hideLoading();
                try {
                    // A missing "prompt" key or bad data throws here; the catch then lets control
                    // fall through to the status and error check below.
                    final Prompt prompt = parsePrompt(yodaResult.data.get("prompt").toString());
                    // The early return skips error handling only when a non-empty mobile was
                    // parsed.
                    if (prompt != null && !TextUtils.isEmpty(prompt.mobile)) {
                        fillMaskedMobile(prompt.mobile);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A status of 0 with an error object goes to handleError without the submit flag;
                // any other failed case shows only a network toast.
                if (yodaResult.status == 0 && yodaResult.error != null) {
                    handleError(requestCode, yodaResult.error, false);
                } else {
                    ViewUtils.showToast(getActivity(), R.string.yoda_error_net);
                }
            }

            @Override
            public void onError(String requestCode, @NonNull Error error) {
                hideLoading();
                handleError(requestCode, error, false);
            }
        });
        // Input focus is requested after a 200 ms delay instead of at once.
        runDelayed(() -> focusPhoneInput(this), 200L);
    }

    @Override
    public final void releaseViews() {
        // Detaches the click listener and ends any pending text composition; null checks cover
        // views that were never created.
        if (nextButton != null) {
            nextButton.setOnClickListener(null);
        }
        if (phoneInputView != null) {
            phoneInputView.finishComposing();
        }
    }

    private void initViews(View root) {
        nextButton = (BaseButton) root.findViewById(R.id.yoda_cPhone_btn_next);
        tagView(nextButton, "b_2zo66yoa");
        nextButton.setOnClickListener(v -> submitPhone(this, v));

        phoneInputView = (TextInputView) root.findViewById(R.id.yoda_cp_textInputView);
        tagView(phoneInputView, "b_7t9qb9in");
        // setKeyboardType returns the input view, so the remaining settings are applied to that
        // same phoneInputView.
        TextInputView inputView = phoneInputView.setKeyboardType(InputType.TYPE_CLASS_NUMBER);
        inputView.hideKeyboardOnFull = true;
        // The flag reports whether every cell is filled, and it drives whether the next button is
        // enabled.
        inputView.changeListener = isNumberFull -> updateNextButton(this, isNumberFull);
        inputView.submitListener = () -> clickNextButton(this);

        bindClickListener(root, R.id.yoda_cp_choose_other_type, "b_eidl1in8", null);
    }

    /**
     * Returns null when Gson fails, after logging the raw info string, so callers must check for
     * null.
     */
    private Prompt parsePrompt(String info) {
        Prompt prompt = null;
        try {
            prompt = new Gson().fromJson(info, new TypeToken<Prompt>() {
            }.getType());
        } catch (Exception e) {
            ActionReporter.ErrorLogger.getInstance().log("补全手机号info解析失败", CompletePhoneFragment.this, info);
            e.printStackTrace();
        }

        return prompt;
    }

    //填充默认手机号码
    private void fillMaskedMobile(String mobile) {
        // For example, "138****5678" splits into ["138", "5678"], which gives prefix "138", suffix
        // "5678" and 11 - 3 - 4 = 4 cells. A number that starts with asterisks splits into ["",
        // digits] and takes this branch with an empty prefix.
        String[] mobileArr = ASTERISK_PATTERN.split(mobile);
        if (mobileArr.length > 1) {
            phoneInputView.setPrefix(mobileArr[0]).setSuffix(mobileArr[1])
                    .setCellCount(mobile.length() - mobileArr[0].length() - mobileArr[1].length())
                    .requestRelayout()
                    .enableKeyboard();
        } else if (mobileArr.length > 0) {//星号在最前面或者最后面
            if (mobile.startsWith("*")) {
                phoneInputView.setSuffix(mobileArr[0])
                        .setCellCount(mobile.length() - mobileArr[0].length())
                        .requestRelayout()
                        .enableKeyboard();
            } else {
                // Java's split drops trailing empty strings, so "138****" gives ["138"] and lands
                // here with prefix "138" and 7 - 3 = 4 cells.
                phoneInputView.setPrefix(mobileArr[0])
                        .setCellCount(mobile.length() - mobileArr[0].length())
                        .requestRelayout()
                        .enableKeyboard();
            }
        }
    }

    @Override
    public final int getBizType() {
        return 87;
    }

    @Override
    public final int getStatusCode() {
        return 0;
    }

    @Override
    public final String getPageCid() {
        return "c_03dwpoxt";
    }

    @Override
    public final void onUserVisibilityChanged(final boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Clears the entered digits each time the screen becomes visible again, so stale input
            // is never resubmitted.
            phoneInputView.clear();
        }
    }

    private static void updateNextButton(CompletePhoneFragment completePhoneFragment, Boolean isNumberFull) {
        completePhoneFragment.setButtonEnabled(completePhoneFragment.nextButton, isNumberFull);
        // Moves focus to the button only after the last cell is filled, ready for the keyboard
        // submit action.
        if (isNumberFull) {
            completePhoneFragment.nextButton.requestFocus();
        }
    }

    private static void clickNextButton(CompletePhoneFragment completePhoneFragment) {
        // Clicking through the button keeps a keyboard submit on the same path as a tap, including
        // disabling the button.
        completePhoneFragment.nextButton.performClick();
    }

    private static void focusPhoneInput(CompletePhoneFragment completePhoneFragment) {
        completePhoneFragment.phoneInputView.requestFocus();
    }

    private static void submitPhone(final CompletePhoneFragment completePhoneFragment, View v) {
        completePhoneFragment.showLoading();
        // The button stays disabled while the request runs, so repeated taps cannot send duplicate
        // submissions.
        completePhoneFragment.setButtonEnabled(completePhoneFragment.nextButton, false);
        final HashMap<String, String> map = new HashMap<>();
        // The value sent is whatever full string the input view builds from its prefix, the typed
        // cells and its suffix.
        map.put("filledMobile", completePhoneFragment.phoneInputView.getFullStr());
        completePhoneFragment.verify(map, new ActionCallback() {
            @Override
            public void onSuccess(String requestCode, String result) {
                // On success the button is not re-enabled, because the flow continues outside this
                // screen through the callback.
                completePhoneFragment.hideLoading();
                if (completePhoneFragment.callback != null) {
                    completePhoneFragment.callback.onSuccess(requestCode, result);
                }
            }

            @Override
            public void onNextVerify(final String requestCode, int action, Bundle data) {
                completePhoneFragment.hideLoading();
                if (completePhoneFragment.callback != null) {
                    completePhoneFragment.callback.onNextVerify(requestCode, action, data);
                }
                // After a next-verify or action result, the button is enabled again so the user
                // can retry from this screen.
                completePhoneFragment.setButtonEnabled(completePhoneFragment.nextButton, true);
            }

            @Override
            public void onAction(String requestCode, int action, Bundle data) {
                completePhoneFragment.hideLoading();
                if (completePhoneFragment.callback != null) {
                    completePhoneFragment.callback.onAction(requestCode, action, data);
                }
                completePhoneFragment.setButtonEnabled(completePhoneFragment.nextButton, true);
            }

            @Override
            public void onFailure(String requestCode, Error error) {
                completePhoneFragment.hideLoading();
                // The button is re-enabled only when handleError reports that it did not handle
                // the error itself.
                if (!completePhoneFragment.handleError(requestCode, error, true)) {
                    completePhoneFragment.setButtonEnabled(completePhoneFragment.nextButton, true);
                }
            }

            @Override
            public void onCancel(String requestCode) {
                completePhoneFragment.hideLoading();
                // A cancelled request only clears the loading state and lets the user submit
                // again.
                completePhoneFragment.setButtonEnabled(completePhoneFragment.nextButton, true);
            }
        });
    }
}
