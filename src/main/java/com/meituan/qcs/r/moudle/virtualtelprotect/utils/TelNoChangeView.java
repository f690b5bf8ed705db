/*
 * Builds the body of a dialog where the user types a replacement phone number. It inflates its
 * layout, binds an edit field, a tip text, a divider and a clear icon, and watches every edit. On
 * each change the watcher checks the text with VirtualTelProtectUtils. Non-empty invalid input
 * switches the tip and colours into a warning state. The owning QcsDialog's continue action is
 * enabled only for valid input, the clear icon is shown for non-empty text, and the number is
 * reformatted while the cursor is kept near the edit. The continue action follows validity only
 * after setDialogContianer has been called. getInputTel returns the text as displayed, with any
 * formatting applied.
 */
package com.meituan.qcs.r.moudle.virtualtelprotect.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.qcs.r.moudle.virtualtelprotect.R;
import com.meituan.qcs.uicomponents.widgets.dialog.QcsDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TelNoChangeView extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    private EditText telEditText;
    private TextView changeTipsView;
    private TextView dividerView;
    private ImageView clearIcon;
    private QcsDialog dialogContainer;

    /**
     * Chains to the three-argument constructor, so the layout is already inflated and bound before
     * the patch check here runs.
     */
    public TelNoChangeView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "9467fba91795e2e1e147aef11228d5db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "9467fba91795e2e1e147aef11228d5db");
        }
    }

    public TelNoChangeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "e519161b6bf0d6dc998efabacaa201ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "e519161b6bf0d6dc998efabacaa201ed");
        }
    }

    /**
     * The view is inflated and bound only when no patch takes over this constructor; otherwise the
     * fields stay null.
     */
    public TelNoChangeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "b934159ae3b2cbfae7847eca9745a9c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "b934159ae3b2cbfae7847eca9745a9c6");
            return;
        }
        initView(context);
    }

    /**
     * May stay unset or be null; the watcher skips the continue-button update in that case.
     */
    public void setDialogContianer(QcsDialog dialogContainer) {
        this.dialogContainer = dialogContainer;
    }

    /**
     * 获取输入的手机号
     */
    public String getInputTel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "56f8d1a55c6781be9aec76c3f7836a12", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "56f8d1a55c6781be9aec76c3f7836a12");
        }
        // Yields an empty string rather than null when the field is unbound or holds no text.
        return telEditText != null && telEditText.getText() != null
                ? telEditText.getText().toString() : "";
    }

    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "20da2d0e1eda27966b77ffd8f5a93124", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "20da2d0e1eda27966b77ffd8f5a93124");
            return;
        }
        // Inflating with this as the parent attaches the layout as children, which the
        // findViewById calls in bindViews depend on.
        LayoutInflater.from(context).inflate(R.layout.virtual_tel_dialog_change_no, this);
        bindViews();
    }

    private void bindViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5bbb19024879874df5145b43e7ac2cbe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5bbb19024879874df5145b43e7ac2cbe");
            return;
        }
        telEditText = findViewById(R.id.tel_no);
        changeTipsView = findViewById(R.id.tel_no_change_tips);
        dividerView = findViewById(R.id.divider_tv);
        clearIcon = findViewById(R.id.iv_clear);

        // The watcher is attached after all four views are found, because it touches the tip,
        // divider and clear icon on every change.
        telEditText.addTextChangedListener(new TelNoTextWatcher());

        clearIcon.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "fe1cd4b31817b04e062eb87f2171bade", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "fe1cd4b31817b04e062eb87f2171bade");
                    return;
                }
                // Clearing fires the watcher with empty text, which hides the icon, restores the
                // normal tip and disables continue.
                telEditText.setText(null);
            }
        });
    }

    private void setWarningState(boolean isWarning) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isWarning ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "05d4f904d08510a6074638957115deb8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isWarning ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "05d4f904d08510a6074638957115deb8");
            return;
        }
        // A single flag picks the tip text, the tip colour and the divider colour together, so the
        // three always agree.
        changeTipsView.setText(isWarning ? R.string.virtualtelprotect_change_no_tip_warning : R.string.virtualtelprotect_change_no_tip);
        changeTipsView.setTextColor(getResources().getColor(isWarning ? R.color.virtualtelprotect_change_tip_warning : R.color.virtualtelprotect_change_tip_normal));
        dividerView.setBackgroundColor(getResources().getColor(isWarning ? R.color.qcs_c5_2 : R.color.qcs_c1_8));
    }


    /**
     * The edit range comes from onTextChanged: start is where the edit began, and lenBefore is how
     * many characters it replaced, which is 0 for typing and 1 for a single deletion.
     */
    private void formatTelNo(CharSequence s, int start, int lenBefore) {
        if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(lenBefore)}, this, changeQuickRedirect, false, "b586cb6b1da1cd9d8717c770788dac09", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(lenBefore)}, this, changeQuickRedirect, false, "b586cb6b1da1cd9d8717c770788dac09");
            return;
        }
        StringBuilder sb = VirtualTelProtectUtils.formatTelNo(s.toString());

        // This equality test also ends the re-entry caused by setText below: the second watcher
        // pass sees text that is already formatted and leaves it alone.
        if (!sb.toString().equals(s.toString())) {
            // The cursor starts just after the one character typed at start. Typing at start 3
            // when the formatter now has a space there (lenBefore 0) gives index 5, past the space
            // and the digit. Deleting there gives 3. With no space at start, typing gives 4 and a
            // one-character deletion gives 3.
            int index = start + 1;
            if (sb.charAt(start) == ' ') {
                if (lenBefore == 0) {
                    index++;
                } else {
                    index--;
                }
            } else {
                if (lenBefore == 1) {
                    index--;
                }
            }

            // Replacing the text calls onTextChanged again from inside this method before
            // setSelection runs.
            telEditText.setText(sb.toString());
            telEditText.setSelection(index);
        }
    }

    /**
     * Only onTextChanged does work; the other two callbacks are empty.
     */
    private class TelNoTextWatcher implements TextWatcher {
        public static ChangeQuickRedirect changeQuickRedirect;

        private TelNoTextWatcher() {
            if (PatchProxy.isSupport(new Object[]{TelNoChangeView.this}, this, changeQuickRedirect, false, "a8c0c65f1dde1e58b898694d567daf62", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{TelNoChangeView.this}, this, changeQuickRedirect, false, "a8c0c65f1dde1e58b898694d567daf62");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int lenBefore, int lenAfter) {
            if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(lenBefore), new Integer(lenAfter)}, this, changeQuickRedirect, false, "be0380099805516ca902de6dca2832c3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(lenBefore), new Integer(lenAfter)}, this, changeQuickRedirect, false, "be0380099805516ca902de6dca2832c3");
                return;
            }
            // Empty input shows the normal tip rather than a warning; only non-empty text that
            // fails validation warns.
            setWarningState(!TextUtils.isEmpty(s) && !VirtualTelProtectUtils.isValidPhoneNo(s.toString()));
            if (dialogContainer != null) {
                // Continue is enabled only for non-empty text that passes isValidPhoneNo, using
                // the same check as the warning state.
                dialogContainer.setContinueEnabled(!TextUtils.isEmpty(s) && VirtualTelProtectUtils.isValidPhoneNo(s.toString()));
            }

            if (TextUtils.isEmpty(s)) {
                // INVISIBLE rather than GONE keeps the icon's space, so the field does not shift
                // when it hides.
                clearIcon.setVisibility(INVISIBLE);
            } else {
                clearIcon.setVisibility(VISIBLE);
                // Formatting runs only for non-empty text, so clearing the field never reaches
                // formatTelNo.
                formatTelNo(s, start, lenBefore);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
