/*
 * Runs a page where the user types an eight-character birthday and submits it for verification.
 * onViewCreated binds the edit text, clear button and next button, asks for page info through
 * loadInfo with a PageInfoCallback, and shows the keyboard after 300 ms. A text watcher keeps the
 * clear button's visibility and the next button's enabled state in line with the text length,
 * except while inputLocked is set. Submitting locks the input and sends the text under the key
 * "birthday" through verify. VerifyCallback then hides the loading indicator, passes the result to
 * the fragment's callback, and unlocks or resets the input.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.interfaces.ActionCallback;
import com.meituan.android.yoda.interfaces.ResultCallback;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.CursorUtils;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.BaseEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

/**
 * Each method here first asks PatchProxy.isSupport whether a replacement is registered through
 * changeQuickRedirect. If one is, accessDispatch runs it and the local body is skipped.
 */
public class CompleteBirthdayFragment extends BaseFragment {
    // Robust hot-patch hook; when set, PatchProxy redirects the methods of this class
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These three views are assigned only in onViewCreated. Only clearEditFocus checks editText
     * for null, so the other methods must not run before the view exists.
     */
    private BaseEditText editText;
    private BaseButton nextButton;
    private View clearButton;

    // true while the input is disabled during a verification request
    private boolean inputLocked;

    public CompleteBirthdayFragment() {
        // Under the PatchProxy pattern, a supported replacement runs instead of the initialisation
        // in the else branch.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4a16493a61cd183cca710dc8e322d6b6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4a16493a61cd183cca710dc8e322d6b6", new Class[0], Void.TYPE);
        } else {
            // The field defaults to false anyway; this keeps the input unlocked when no
            // replacement runs.
            this.inputLocked = false;
        }
    }

    @Override
    public final int getPageType() {
        return 89;
    }

    @Override
    public final void clearInput(boolean z) {
        // The boolean argument is boxed as a Byte, 1 or 0, while the declared parameter type stays
        // Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2ae83f34bb1d81ac7d3741c661e6e384", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2ae83f34bb1d81ac7d3741c661e6e384", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (z) {
            // setText fires the text watcher, so clearing also hides the clear button and disables
            // the next button, unless the input is locked.
            this.editText.setText("");
        }
    }

    @Override
    public final int getSceneType() {
        return 0;
    }

    @Override
    public final String getPageCode() {
        return "c_9wa9xv1c";
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // The view is inflated with attachToRoot false, as Android expects for a fragment, because
        // the fragment manager attaches the returned view itself.
        return PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "b873dbd14470782ee92384100484a50a", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "b873dbd14470782ee92384100484a50a", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : layoutInflater.inflate(R.layout.yoda_fragment_completebirthday, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "dd4abff7470fecf32216456589268c71", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "dd4abff7470fecf32216456589268c71", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        // Views are looked up and listeners bound before loadInfo and the delayed keyboard call,
        // both of which use editText.
        this.editText = (BaseEditText) view.findViewById(R.id.yoda_completebirthday_editText);
        tagView(this.editText, "b_e6zw369p");
        this.clearButton = view.findViewById(R.id.yoda_completebirthday_clear_phone);
        // Only afterTextChanged does any work, so button state is recomputed once per edit, after
        // the text is final.
        this.editText.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public final void afterTextChanged(Editable editable) {
                if (PatchProxy.isSupport(new Object[]{editable}, this, changeQuickRedirect, false, "91add1e0e4c3c9cb852b86f72be00919", 4611686018427387904L, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{editable}, this, changeQuickRedirect, false, "91add1e0e4c3c9cb852b86f72be00919", new Class[]{Editable.class}, Void.TYPE);
                } else {
                    // The static helper takes the outer fragment explicitly, which gives it access
                    // to the private fields.
                    CompleteBirthdayFragment.updateButtonState(CompleteBirthdayFragment.this);
                }
            }
        });
        // Clearing goes through setText(""), so the watcher updates the buttons as it does for
        // typed edits.
        this.clearButton.setOnClickListener(v -> clearText(this, v));
        this.nextButton = (BaseButton) view.findViewById(R.id.yoda_completebirthday_verify_next);
        this.nextButton.setOnClickListener(v -> submitBirthday(this, v));
        tagView(this.nextButton, "b_2zo66yoa");
        // For the choose-other-type view, the click lambda only clears focus from the edit text.
        bindClickListener(view, R.id.yoda_completebirthday_choose_other_type, "b_eidl1in8", v -> clearEditFocus(this));
        // A separate PatchProxy check guards the page-info load. A replacement can swap out this
        // step alone while the rest of the setup above still runs.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ffd4fd63b05ee2f4fa582a8603577849", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ffd4fd63b05ee2f4fa582a8603577849", new Class[0], Void.TYPE);
        } else {
            // PageInfoCallback ignores success and routes errors to handleError with false as the
            // third argument.
            loadInfo(null, new PageInfoCallback(this));
        }
        // The keyboard is requested through runDelayed, 300 ms after the views above are bound,
        // not within this call.
        runDelayed(() -> showKeyboard(this), 300L);
    }

    /**
     * Nothing is recomputed while inputLocked is true, so the state set by setInputEnabled(false)
     * holds during a request. For example, the text "1990010" (7 characters) shows the clear
     * button but leaves next disabled, while "19900101" (8 characters) enables it.
     */
    public static void updateButtonState(CompleteBirthdayFragment completeBirthdayFragment) {
        if (PatchProxy.isSupport(new Object[0], completeBirthdayFragment, changeQuickRedirect, false, "d83121aca2c2476c27f9ac740225cf1c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], completeBirthdayFragment, changeQuickRedirect, false, "d83121aca2c2476c27f9ac740225cf1c", new Class[0], Void.TYPE);
        } else if (!completeBirthdayFragment.inputLocked) {
            // Only the character count is checked here. The content is not parsed as a date.
            if (completeBirthdayFragment.editText.getText().length() > 0) {
                // The clear button shows only when there is text.
                completeBirthdayFragment.clearButton.setVisibility(View.VISIBLE);
            } else {
                completeBirthdayFragment.clearButton.setVisibility(View.GONE);
            }
            // the next button is enabled only for a full 8-character date
            if (completeBirthdayFragment.editText.getText().length() == 8) {
                completeBirthdayFragment.setButtonEnabled(completeBirthdayFragment.nextButton, true);
            } else {
                completeBirthdayFragment.setButtonEnabled(completeBirthdayFragment.nextButton, false);
            }
        }
    }

    public static void clearText(CompleteBirthdayFragment completeBirthdayFragment, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, completeBirthdayFragment, changeQuickRedirect, false, "ae19b45b403a2aed5366bc018597505d", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, completeBirthdayFragment, changeQuickRedirect, false, "ae19b45b403a2aed5366bc018597505d", new Class[]{View.class}, Void.TYPE);
        } else {
            // An empty string fires the watcher, which hides this button and disables next.
            completeBirthdayFragment.editText.setText("");
        }
    }

    public static void enableInput(CompleteBirthdayFragment completeBirthdayFragment, boolean z) {
        // setInputEnabled(true) clears inputLocked, enables the edit text and enables the next
        // button regardless of the current text length.
        completeBirthdayFragment.setInputEnabled(true);
    }

    /**
     * VerifyCallback uses this accessor to empty the field after a failed verification.
     */
    public static BaseEditText getEditText(CompleteBirthdayFragment completeBirthdayFragment) {
        return completeBirthdayFragment.editText;
    }

    public static void submitBirthday(CompleteBirthdayFragment completeBirthdayFragment, View view) {
        // Two PatchProxy checks run in turn. The first covers the click handler with its view
        // argument, and the second covers the submit body with no arguments.
        if (PatchProxy.isSupport(new Object[]{view}, completeBirthdayFragment, changeQuickRedirect, false, "16c116b746c9ca52c80888ede5697eda", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, completeBirthdayFragment, changeQuickRedirect, false, "16c116b746c9ca52c80888ede5697eda", new Class[]{View.class}, Void.TYPE);
        } else if (PatchProxy.isSupport(new Object[0], completeBirthdayFragment, changeQuickRedirect, false, "7d92ebcd50bb15e70b3a51f69cfaf647", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], completeBirthdayFragment, changeQuickRedirect, false, "7d92ebcd50bb15e70b3a51f69cfaf647", new Class[0], Void.TYPE);
        } else {
            // The loading indicator appears and the input is locked before the request starts. The
            // disabled next button then cannot send a second request while this one is pending.
            completeBirthdayFragment.showLoading();
            completeBirthdayFragment.setInputEnabled(false);
            HashMap<String, String> hashMap = new HashMap<>();
            // The text is sent exactly as typed. The watcher's length-of-8 rule is the only check
            // before submit.
            hashMap.put("birthday", completeBirthdayFragment.editText.getText().toString());
            // VerifyCallback is responsible for hiding the loading indicator and for deciding
            // whether the input is unlocked again.
            completeBirthdayFragment.verify(hashMap, new VerifyCallback(completeBirthdayFragment));
        }
    }

    /**
     * This is the single place that sets inputLocked, and it keeps the flag the inverse of the
     * enabled state of the next button and the edit text.
     */
    private void setInputEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "21acda97774b5130b818ce339b5da23f", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "21acda97774b5130b818ce339b5da23f", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // When this is called with true, the next button becomes enabled even for text shorter
        // than 8 characters. It is corrected only when the watcher next runs.
        this.inputLocked = !enabled;
        setButtonEnabled(this.nextButton, enabled);
        this.editText.setEnabled(enabled);
    }

    public static void clearEditFocus(CompleteBirthdayFragment completeBirthdayFragment) {
        if (PatchProxy.isSupport(new Object[0], completeBirthdayFragment, changeQuickRedirect, false, "c736ce6f2db9abfe94d2dce42c48df9a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], completeBirthdayFragment, changeQuickRedirect, false, "c736ce6f2db9abfe94d2dce42c48df9a", new Class[0], Void.TYPE);
        } else if (completeBirthdayFragment.editText != null) {
            completeBirthdayFragment.editText.clearFocus();
        }
    }

    @Override
    public final void onReady() {
    }

    public static void showKeyboard(CompleteBirthdayFragment completeBirthdayFragment) {
        if (PatchProxy.isSupport(new Object[0], completeBirthdayFragment, changeQuickRedirect, false, "c639738784657fc8d41179b78679d5cf", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], completeBirthdayFragment, changeQuickRedirect, false, "c639738784657fc8d41179b78679d5cf", new Class[0], Void.TYPE);
        } else {
            // Focus is requested before asking for the soft input, so the keyboard targets this
            // field.
            completeBirthdayFragment.editText.requestFocus();
            CursorUtils.showSoftInput(completeBirthdayFragment.editText);
        }
    }

    /**
     * The only work this callback does is error handling. A successful page-info load changes
     * nothing on this page.
     */
    static final class PageInfoCallback implements ResultCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final CompleteBirthdayFragment fragment;

        public PageInfoCallback(CompleteBirthdayFragment completeBirthdayFragment) {
            this.fragment = completeBirthdayFragment;
        }

        @Override
        public final void onSuccess(String str, @NonNull Object obj) {
        }

        @Override
        public final void onError(String str, @NonNull Error error) {
            if (PatchProxy.isSupport(new Object[]{str, error}, this, changeQuickRedirect, false, "8e2c4f8e1b3f9c1d84232c922c3a6301", 4611686018427387904L, new Class[]{String.class, Error.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{str, error}, this, changeQuickRedirect, false, "8e2c4f8e1b3f9c1d84232c922c3a6301", new Class[]{String.class, Error.class}, Void.TYPE);
            } else {
                // false is passed as the third argument, whereas the verify failure path passes
                // true.
                this.fragment.handleError(str, error, false);
            }
        }
    }

    /**
     * Each outcome hides the loading indicator started in submitBirthday. The outcomes differ in
     * whether they forward to the fragment's callback and whether they unlock the input.
     */
    static final class VerifyCallback implements ActionCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final CompleteBirthdayFragment fragment;

        public VerifyCallback(CompleteBirthdayFragment completeBirthdayFragment) {
            this.fragment = completeBirthdayFragment;
        }

        @Override
        public final void onNextVerify(String str, int i, Bundle bundle) {
            if (PatchProxy.isSupport(new Object[]{str, new Integer(i), bundle}, this, changeQuickRedirect, false, "67837fbb85475cebddf6557991bf3359", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, Bundle.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{str, new Integer(i), bundle}, this, changeQuickRedirect, false, "67837fbb85475cebddf6557991bf3359", new Class[]{String.class, Integer.TYPE, Bundle.class}, Void.TYPE);
                return;
            }
            // Loading is hidden before forwarding, so whatever the callback shows next appears
            // without the indicator.
            this.fragment.hideLoading();
            // callback may be null. In that case the result is dropped, but the input is still
            // unlocked below.
            if (this.fragment.callback != null) {
                this.fragment.callback.onNextVerify(str, i, bundle);
            }
            // The input is unlocked after the callback returns. This re-enables the next button
            // while the 8-character text is still in place.
            CompleteBirthdayFragment.enableInput(this.fragment, true);
        }

        @Override
        public final void onAction(String str, int i, Bundle bundle) {
            if (PatchProxy.isSupport(new Object[]{str, new Integer(i), bundle}, this, changeQuickRedirect, false, "44e2fd910768fb000a1035f6cc8f1e65", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, Bundle.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{str, new Integer(i), bundle}, this, changeQuickRedirect, false, "44e2fd910768fb000a1035f6cc8f1e65", new Class[]{String.class, Integer.TYPE, Bundle.class}, Void.TYPE);
                return;
            }
            this.fragment.hideLoading();
            if (this.fragment.callback != null) {
                this.fragment.callback.onAction(str, i, bundle);
            }
            CompleteBirthdayFragment.enableInput(this.fragment, true);
        }

        @Override
        public final void onSuccess(String str, String str2) {
            if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, false, "c5f753268e35fb0e28a844aaa8b5d575", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, false, "c5f753268e35fb0e28a844aaa8b5d575", new Class[]{String.class, String.class}, Void.TYPE);
                return;
            }
            // On success the input is left locked and disabled, since the page is not expected to
            // accept another entry.
            this.fragment.hideLoading();
            if (this.fragment.callback != null) {
                this.fragment.callback.onSuccess(str, str2);
            }
        }

        @Override
        public final void onCancel(String str) {
            if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "503a4d4f2cae2f275ac67055d95e5286", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "503a4d4f2cae2f275ac67055d95e5286", new Class[]{String.class}, Void.TYPE);
                return;
            }
            // A cancel is not forwarded to the fragment's callback. The input is only unlocked so
            // the user can try again.
            this.fragment.hideLoading();
            CompleteBirthdayFragment.enableInput(this.fragment, true);
        }

        @Override
        public final void onFailure(String str, Error error) {
            if (PatchProxy.isSupport(new Object[]{str, error}, this, changeQuickRedirect, false, "dcaf573d5b649ce42eee045a776729fb", 4611686018427387904L, new Class[]{String.class, Error.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{str, error}, this, changeQuickRedirect, false, "dcaf573d5b649ce42eee045a776729fb", new Class[]{String.class, Error.class}, Void.TYPE);
                return;
            }
            this.fragment.hideLoading();
            // The input is reset only when handleError returns false; otherwise it stays locked.
            // The order matters: enableInput clears inputLocked first, so the watcher fired by
            // setText("") runs. It then hides the clear button and disables next, because the
            // length is 0. Reversing the two calls would leave next enabled on an empty field.
            if (!this.fragment.handleError(str, error, true)) {
                CompleteBirthdayFragment.enableInput(this.fragment, true);
                CompleteBirthdayFragment.getEditText(this.fragment).setText("");
            }
        }
    }
}
