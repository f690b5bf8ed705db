package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.util.CursorUtils;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.BaseEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

/**
 * Birthday-entry verification page. Input is locked while a verify request is in flight, and the
 * next button follows the length of the typed text.
 */
public class CompleteBirthdayFragment extends BaseFragment {
    // Robust hot-patch hook; when set, PatchProxy redirects the methods of this class
    public static ChangeQuickRedirect changeQuickRedirect;

    private BaseEditText editText;
    private BaseButton nextButton;
    private View clearButton;

    // true while the input is disabled during a verification request
    private boolean inputLocked;

    public CompleteBirthdayFragment() {
        // Without a patch, the only work is resetting the lock, so a new fragment starts with
        // input enabled.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4a16493a61cd183cca710dc8e322d6b6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4a16493a61cd183cca710dc8e322d6b6", new Class[0], Void.TYPE);
        } else {
            this.inputLocked = false;
        }
    }

    @Override
    public final int getPageType() {
        return 89;
    }

    @Override
    public final void clearInput(boolean z) {
        // The Boolean is boxed as a Byte of 1 or 0 for the patch dispatch.
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2ae83f34bb1d81ac7d3741c661e6e384", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2ae83f34bb1d81ac7d3741c661e6e384", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (z) {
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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "b873dbd14470782ee92384100484a50a", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "b873dbd14470782ee92384100484a50a", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : layoutInflater.inflate(R.layout.yoda_fragment_completebirthday, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "dd4abff7470fecf32216456589268c71", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "dd4abff7470fecf32216456589268c71", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        this.editText = (BaseEditText) view.findViewById(R.id.yoda_completebirthday_editText);
        tagView(this.editText, "b_e6zw369p");
        this.clearButton = view.findViewById(R.id.yoda_completebirthday_clear_phone);
        // The watcher dereferences clearButton and nextButton, so both must be assigned before the
        // user can type.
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
                    CompleteBirthdayFragment.updateButtonState(CompleteBirthdayFragment.this);
                }
            }
        });
        // Emptying the field runs the watcher, which hides this button and disables next.
        this.clearButton.setOnClickListener(v -> clearText(this, v));
        this.nextButton = (BaseButton) view.findViewById(R.id.yoda_completebirthday_verify_next);
        this.nextButton.setOnClickListener(v -> submitBirthday(this, v));
        tagView(this.nextButton, "b_2zo66yoa");
        bindClickListener(view, R.id.yoda_completebirthday_choose_other_type, "b_eidl1in8", v -> clearEditFocus(this));
        // A separate patch point lets the page-info load be replaced while the rest of the setup
        // still runs.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ffd4fd63b05ee2f4fa582a8603577849", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ffd4fd63b05ee2f4fa582a8603577849", new Class[0], Void.TYPE);
        } else {
            loadInfo(null, new CompleteBirthdayFragment$2(this));
        }
        // Focus and the soft keyboard are requested 300 ms after view creation rather than during
        // it.
        runDelayed(() -> showKeyboard(this), 300L);
    }

    public static void updateButtonState(CompleteBirthdayFragment completeBirthdayFragment) {
        if (PatchProxy.isSupport(new Object[0], completeBirthdayFragment, changeQuickRedirect, false, "d83121aca2c2476c27f9ac740225cf1c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], completeBirthdayFragment, changeQuickRedirect, false, "d83121aca2c2476c27f9ac740225cf1c", new Class[0], Void.TYPE);
        } else if (!completeBirthdayFragment.inputLocked) {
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
            completeBirthdayFragment.editText.setText("");
        }
    }

    /**
     * The flag is not read, so input is always re-enabled.
     */
    public static void enableInput(CompleteBirthdayFragment completeBirthdayFragment, boolean z) {
        completeBirthdayFragment.setInputEnabled(true);
    }

    /**
     * Lets the result callbacks reach the field to clear it after a failed verify.
     */
    public static BaseEditText getEditText(CompleteBirthdayFragment completeBirthdayFragment) {
        return completeBirthdayFragment.editText;
    }

    public static void submitBirthday(CompleteBirthdayFragment completeBirthdayFragment, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, completeBirthdayFragment, changeQuickRedirect, false, "16c116b746c9ca52c80888ede5697eda", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, completeBirthdayFragment, changeQuickRedirect, false, "16c116b746c9ca52c80888ede5697eda", new Class[]{View.class}, Void.TYPE);
        } else if (PatchProxy.isSupport(new Object[0], completeBirthdayFragment, changeQuickRedirect, false, "7d92ebcd50bb15e70b3a51f69cfaf647", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], completeBirthdayFragment, changeQuickRedirect, false, "7d92ebcd50bb15e70b3a51f69cfaf647", new Class[0], Void.TYPE);
        } else {
            // Input is locked before verify starts, so the next button is off and a repeat tap
            // cannot send a second request.
            completeBirthdayFragment.showLoading();
            completeBirthdayFragment.setInputEnabled(false);
            HashMap<String, String> hashMap = new HashMap<>();
            // The field text is sent unchanged under "birthday"; updateButtonState only lets it
            // through at exactly 8 characters.
            hashMap.put("birthday", completeBirthdayFragment.editText.getText().toString());
            completeBirthdayFragment.verify(hashMap, new CompleteBirthdayFragment$3(completeBirthdayFragment));
        }
    }

    private void setInputEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "21acda97774b5130b818ce339b5da23f", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "21acda97774b5130b818ce339b5da23f", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The lock is set first so any text change triggered below is ignored by updateButtonState
        // while disabled.
        this.inputLocked = !enabled;
        // Enabling turns next on whatever the text length; the next text change recomputes it.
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
            // Focus comes before the soft-input request so the keyboard opens for this field.
            completeBirthdayFragment.editText.requestFocus();
            CursorUtils.showSoftInput(completeBirthdayFragment.editText);
        }
    }
}
