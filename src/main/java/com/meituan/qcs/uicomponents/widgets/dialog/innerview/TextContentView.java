/*
 * Shows a main content text with an optional reminder line beneath it, both from an inflated
 * layout, in a vertical LinearLayout. The constructors chain to the three-argument one, which
 * calls initView to inflate the layout and bind contentTv and remindTv. The setters write into
 * these views and guard against them being null. setRemindDetail ties the reminder's visibility to
 * whether its text is empty. onAttachedToWindow posts a check that chooses the content's gravity
 * from its line count, and the numbered setter variants only forward to the matching base setter.
 */
package com.meituan.qcs.uicomponents.widgets.dialog.innerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.qcs.uicomponents.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TextContentView extends LinearLayout {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Main text; the Runnable posted in onAttachedToWindow resets its gravity on every attach.
     */
    private TextView contentTv;
    /**
     * Reminder line, whose visibility setRemindDetail controls.
     */
    private TextView remindTv;

    public TextContentView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "685ce2ccfe4c8ac1fba74f1941aec55e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "685ce2ccfe4c8ac1fba74f1941aec55e");
            return;
        }
    }

    public TextContentView(Context context, AttributeSet attrs) {
        // this(...) runs before the patch check, so initView has already executed through the
        // three-argument constructor by the time this check is reached.
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, quickRedirect, false, "a4f820dbe21bf380b9730cfafc854d3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, quickRedirect, false, "a4f820dbe21bf380b9730cfafc854d3a");
            return;
        }
    }

    public TextContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, quickRedirect, false, "26d5822cbe7ec2a796d321bc6f52ae5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, quickRedirect, false, "26d5822cbe7ec2a796d321bc6f52ae5d");
            return;
        }
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "d6377a1e5af0bb77ad19369c25dbdf52", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "d6377a1e5af0bb77ad19369c25dbdf52");
            return;
        }
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.qcs_layout_dialog_text_content, this);
        // Both lookups must come after inflate, which attaches the layout's children to this view.
        contentTv = findViewById(R.id.qcs_dialog_content);
        remindTv = findViewById(R.id.qcs_dialog_content_remind);
    }

    public TextView getDetailContentTv() {
        return contentTv;
    }

    public TextView getDetailRemindTv() {
        return remindTv;
    }

    public void setContentDetail(@NonNull String detail) {
        if (PatchProxy.isSupport(new Object[]{detail}, this, quickRedirect, false, "0d126764513edcece3728b21370b0f08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{detail}, this, quickRedirect, false, "0d126764513edcece3728b21370b0f08");
            return;
        }
        // The guard covers the case where initView never ran; a null detail, despite the
        // annotation, just clears the text.
        if (contentTv != null) {
            contentTv.setText(detail);
        }
    }

    public void setContentDetail(@StringRes int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, quickRedirect, false, "38d16358e19dbd6c681ded970d3faaef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, quickRedirect, false, "38d16358e19dbd6c681ded970d3faaef");
            return;
        }
        if (contentTv != null) {
            // An id that isn't a string resource makes setText throw Resources.NotFoundException.
            contentTv.setText(resId);
        }
    }

    public void setContentDetail3(@NonNull String detail) {
        if (PatchProxy.isSupport(new Object[]{detail}, this, quickRedirect, false, "584ab02466013515d44a61cf94443007", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{detail}, this, quickRedirect, false, "584ab02466013515d44a61cf94443007");
            return;
        }
        // Forwards unchanged, so it behaves exactly like setContentDetail(String).
        setContentDetail(detail);
    }

    public void setContentDetail2(@StringRes int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, quickRedirect, false, "0b76b6f630cc3b38dde614625b8e38b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, quickRedirect, false, "0b76b6f630cc3b38dde614625b8e38b9");
            return;
        }
        // Forwards unchanged, so it behaves exactly like setContentDetail(int).
        setContentDetail(resId);
    }

    public void setRemindDetail(String remind) {
        if (PatchProxy.isSupport(new Object[]{remind}, this, quickRedirect, false, "d8b896e613e4343733c225f3a7572598", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{remind}, this, quickRedirect, false, "d8b896e613e4343733c225f3a7572598");
            return;
        }
        if (remindTv != null) {
            // TextUtils.isEmpty is true for both null and zero-length text, so either one hides
            // the reminder and any other text shows it.
            if (!TextUtils.isEmpty(remind)) {
                if (remindTv.getVisibility() != VISIBLE) {
                    remindTv.setVisibility(VISIBLE);
                }
            } else {
                // Only a VISIBLE reminder is switched to GONE, so one left INVISIBLE stays
                // INVISIBLE when emptied. Both checks also skip redundant setVisibility calls.
                if (remindTv.getVisibility() == VISIBLE) {
                    remindTv.setVisibility(GONE);
                }
            }
            // The text is written in every branch, so a null or empty remind also clears the old
            // reminder text.
            remindTv.setText(remind);
        }
    }

    public void setRemindDetail2(@Nullable String remind) {
        if (PatchProxy.isSupport(new Object[]{remind}, this, quickRedirect, false, "fbb3c1d62246e3fc2735479b2e6af5e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{remind}, this, quickRedirect, false, "fbb3c1d62246e3fc2735479b2e6af5e6");
            return;
        }
        // Forwards unchanged; null is accepted here just as in setRemindDetail.
        setRemindDetail(remind);
    }

    public void setRemindTvListener(@Nullable OnClickListener onRemindTvClickListener) {
        if (PatchProxy.isSupport(new Object[]{onRemindTvClickListener}, this, quickRedirect, false, "198dafbe7d7f08ddc0e113b080bef327", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{onRemindTvClickListener}, this, quickRedirect, false, "198dafbe7d7f08ddc0e113b080bef327");
            return;
        }
        if (remindTv != null) {
            // A null listener removes an earlier one, and a non-null listener makes the reminder
            // clickable.
            remindTv.setOnClickListener(onRemindTvClickListener);
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "3d4e92ff0586b98ca13b2b389653ff8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "3d4e92ff0586b98ca13b2b389653ff8b");
            return;
        }
        // Long content (3+ lines) is left-aligned, short content is centered
        contentTv.post(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "7d92e770f5db7632d58b2491b04c082f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "7d92e770f5db7632d58b2491b04c082f");
                    return;
                }
                // Example: text wrapping to exactly 3 lines meets the threshold and is
                // left-aligned, while 2 lines stay centred. The check runs once per attach, so
                // later text changes keep the old gravity until the view is attached again.
                if (getContentTextView(TextContentView.this).getLineCount() >= 3) {
                    getContentTextView(TextContentView.this).setGravity(Gravity.LEFT |
                            Gravity.CENTER_VERTICAL);
                } else {
                    getContentTextView(TextContentView.this).setGravity(Gravity.CENTER);
                }
            }
        });
        // The Runnable never runs before this method returns, so calling super after post doesn't
        // affect it.
        super.onAttachedToWindow();
    }

    /**
     * Static accessor the posted Runnable uses to read contentTv; it returns the live view held in
     * the field.
     */
    public static TextView getContentTextView(TextContentView textContentView) {
        return textContentView.contentTv;
    }
}
