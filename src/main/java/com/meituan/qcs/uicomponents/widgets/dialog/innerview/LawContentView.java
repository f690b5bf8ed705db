/*
 * Builds a vertical block of legal text from an inflated layout: the body text given at
 * construction, then optional extra paragraph TextViews and tappable item rows appended to a
 * container. The constructors chain by argument type down to the four-argument one. That
 * constructor inflates the layout, binds detailText, shows the content and enables link taps when
 * the content carries ClickableSpans. addDetailTextView and addLawItem both append to the same
 * container, so entries appear in call order and repeated calls add duplicates. Every method first
 * lets a patch registered in quickRedirect take over through PatchProxy.
 */
package com.meituan.qcs.uicomponents.widgets.dialog.innerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.qcs.uicomponents.R;
import com.meituan.qcs.uicomponents.manager.LegacyDefaults;
import com.meituan.qcs.uicomponents.util.DisplayUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LawContentView extends LinearLayout {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Bound in initView. setContentDetail checks it for null, which is its state if the
     * four-argument constructor dispatched a patch and returned before initView.
     */
    private TextView detailText;

    public LawContentView(Context context) {
        // The cast selects the content constructor, so the view starts with no body text.
        this(context, (CharSequence) null);
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "3a7d1aac3c271e3955ae58bd9fbdb193", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "3a7d1aac3c271e3955ae58bd9fbdb193");
            return;
        }
    }

    public LawContentView(Context context, CharSequence content) {
        this(context, (AttributeSet) null, content);
        if (PatchProxy.isSupport(new Object[]{context, content}, this, quickRedirect, false, "2c4735e3574aba93f535917c881d378b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, content}, this, quickRedirect, false, "2c4735e3574aba93f535917c881d378b");
            return;
        }
    }

    public LawContentView(Context context, @StringRes int content) {
        // getString runs before any chaining, so an invalid id throws Resources.NotFoundException.
        // The resolved String carries no spans, so the link check in initView finds no
        // ClickableSpans on this path.
        this(context, context.getString(content));
        if (PatchProxy.isSupport(new Object[]{context, new Integer(content)}, this, quickRedirect, false, "5295aeb6edb1c482c43480e677666163", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(content)}, this, quickRedirect, false, "5295aeb6edb1c482c43480e677666163");
            return;
        }
    }

    public LawContentView(Context context, AttributeSet attrs, CharSequence content) {
        // A defStyleAttr of 0 applies no default style attribute from the theme.
        this(context, attrs, 0, content);
        if (PatchProxy.isSupport(new Object[]{context, attrs, content}, this, quickRedirect, false, "2e915a6c9463a85c22090e736dda7e8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, content}, this, quickRedirect, false, "2e915a6c9463a85c22090e736dda7e8b");
            return;
        }
    }

    public LawContentView(Context context, AttributeSet attrs, int defStyleAttr, CharSequence content) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr), content}, this, quickRedirect, false, "77c2976d5322ed90057a57ae4aa17a87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr), content}, this, quickRedirect, false, "77c2976d5322ed90057a57ae4aa17a87");
            return;
        }
        initView(context, content);
    }

    private void initView(Context context, CharSequence content) {
        if (PatchProxy.isSupport(new Object[]{context, content}, this, quickRedirect, false, "34bcd2b3c8b67d0d2b13c835a1592e6b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, content}, this, quickRedirect, false, "34bcd2b3c8b67d0d2b13c835a1592e6b");
            return;
        }
        setOrientation(VERTICAL);
        // Inflating with this as root attaches the layout's children to this view; they provide
        // law_detail and the dialog_law_container used by the add methods.
        LayoutInflater.from(context).inflate(R.layout.qcs_layout_dialog_law_content, this);
        detailText = findViewById(R.id.law_detail);
        detailText.setTextSize(LegacyDefaults.defaultGravity);
        // A null content shows as empty text, because TextView.setText treats null as an empty
        // string.
        detailText.setText(content);

        // Links inside the text only react to taps with a link movement method
        if (content instanceof Spanned
                && ((Spanned) content).getSpans(0, content.length(), ClickableSpan.class).length > 0) {
            // The instanceof test is false for null, so content.length() is never reached with
            // null. Only the text given at construction is tested; text set later through
            // setContentDetail doesn't change the movement method.
            detailText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public TextView getDetailContentTv() {
        return detailText;
    }

    public void setContentDetail(CharSequence detail) {
        if (PatchProxy.isSupport(new Object[]{detail}, this, quickRedirect, false, "47657aa6c26cc67dfeb012875b8284b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{detail}, this, quickRedirect, false, "47657aa6c26cc67dfeb012875b8284b7");
            return;
        }
        // The guard avoids a NullPointerException when initView was skipped, and a null detail
        // clears the text.
        if (detailText != null) {
            detailText.setText(detail);
        }
    }

    public void setContentDetail(@StringRes int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, quickRedirect, false, "54204dd2790c7ede6a57f332a759a946", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, quickRedirect, false, "54204dd2790c7ede6a57f332a759a946");
            return;
        }
        // getString drops any styling from the resource, so spans such as ClickableSpans don't
        // survive into the TextView.
        setContentDetail(getContext().getResources().getString(resId));
    }

    public void addDetailTextView(@NonNull TextView detailTv) {
        if (PatchProxy.isSupport(new Object[]{detailTv}, this, quickRedirect, false, "221956e4038350e642919821e794ed7c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{detailTv}, this, quickRedirect, false, "221956e4038350e642919821e794ed7c");
            return;
        }
        // Layout params the caller already set are kept; only a TextView without params gets
        // wrap-content sizing, aligned to the start and centred vertically.
        if (detailTv.getLayoutParams() == null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            detailTv.setLayoutParams(layoutParams);
        }

        // These calls overwrite whatever text size and colour the caller gave detailTv.
        detailTv.setTextSize(LegacyDefaults.defaultGravity);
        detailTv.setTextColor(getContext().getResources().getColor(R.color.qcs_c3_1));

        // The value from DisplayUtil.dp2px becomes top padding only, and the left, right and
        // bottom padding are reset to zero.
        int padding = DisplayUtil.dp2px(getContext(), 12.0F);
        detailTv.setPadding(0, padding, 0, 0);

        LinearLayout dialogLawContainer = findViewById(R.id.dialog_law_container);
        // LayoutParams.MATCH_PARENT is -1, and addView treats index -1 as an append after the
        // container's current children; the view keeps its own layout params.
        dialogLawContainer.addView(detailTv, LayoutParams.MATCH_PARENT);

    }

    public void addLawItem(@NonNull CharSequence sequence, @NonNull OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{sequence, listener}, this, quickRedirect, false, "c8600e2afa8b8a5500fc37522cf7dc0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sequence, listener}, this, quickRedirect, false, "c8600e2afa8b8a5500fc37522cf7dc0e");
            return;
        }
        // Both public overloads end in addLawItemView. This one keeps any spans in sequence, while
        // the resource overload passes a plain String.
        addLawItemView(sequence, listener);
    }

    public void addLawItem(@StringRes int resId, @NonNull OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId), listener}, this, quickRedirect, false, "5247c1c1fbd1f9d35c6db6768d675a2a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId), listener}, this, quickRedirect, false, "5247c1c1fbd1f9d35c6db6768d675a2a");
            return;
        }
        addLawItemView(getResources().getString(resId), listener);
    }

    private void addLawItemView(CharSequence sequence, OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{sequence, listener}, this, quickRedirect, false, "38f6ccd6ddcb8ec377b3332107ad669b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sequence, listener}, this, quickRedirect, false, "38f6ccd6ddcb8ec377b3332107ad669b");
            return;
        }
        // Inflating with this as parent but attachToRoot false turns the row's layout_ attributes
        // into LinearLayout params without adding the row here; it is added to the container below
        // instead.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.qcs_layout_dialog_law_item, this, false);
        TextView tv = layout.findViewById(R.id.qcs_layout_dialog_law_item_tv);
        tv.setText(sequence);
        // The listener is set on the whole row rather than on its TextView, so a tap anywhere on
        // the row fires it.
        layout.setOnClickListener(listener);
        LinearLayout lawContainer = findViewById(R.id.dialog_law_container);
        // Rows are appended after any existing children, including paragraphs from
        // addDetailTextView, so the order follows the order of calls; adding the same item twice
        // shows it twice.
        lawContainer.addView(layout);
    }
}
