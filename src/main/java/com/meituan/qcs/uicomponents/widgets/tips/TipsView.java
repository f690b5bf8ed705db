/*
 * Shows a dismissible tip: inflates a layout holding a text, a triangle, a close button and a body
 * into this FrameLayout, then lets callers set the text and two click callbacks. The close button
 * always carries one fixed internal listener that forwards to whatever close callback is stored at
 * click time, while the text click callback is pushed straight onto the text view. `isSingleLine`
 * and `adjustCloseMargin` let a caller nudge the close button upward once the text has been laid
 * out.
 */
package com.meituan.qcs.uicomponents.widgets.tips;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.qcs.uicomponents.R;
import com.meituan.qcs.uicomponents.util.DisplayUtil;

public class TipsView extends FrameLayout{

    private TextView textView;
    private View triangleView;
    private View closeView;
    private LinearLayout bodyLayout;
    /**
     * Kept even when the view is missing; a null value is stored but leaves the shown text
     * unchanged.
     */
    private CharSequence text;// 提示文本

    private OnClickListener closeListener;
    private OnClickListener tipsTextClickListener;

    public TipsView(@NonNull final Context context) {
        this(context, null);
    }

    public TipsView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipsView(@NonNull final Context context, @Nullable final AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public void init(@NonNull final Context context, @Nullable final AttributeSet attrs, int defStyleAttr) {
        // Inflating with this as the root attaches the layout's views as children, so the lookups
        // below search this view's own tree.
        View view = View.inflate(context,R.layout.qcs_guide_tips_layout, this);
        triangleView = view.findViewById(R.id.qcs_guide_tips_triangle);
        textView = view.findViewById(R.id.qcs_guide_tips_text);
        closeView = view.findViewById(R.id.qcs_guide_tips_close);
        bodyLayout = view.findViewById(R.id.qcs_guide_tips_body_layout);

        // Bound once here; because it reads `closeListener` on each click, later calls to
        // `setOnCloseListener` need no rebinding.
        closeView.setOnClickListener(closeClickListener);

        // Re-applies the stored fields; during construction both are still null.
        setOnTipsTextClickListener(tipsTextClickListener);
        setOnCloseListener(closeListener);

        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setTipsText(CharSequence text) {
        this.text = text;
        if (textView != null && text != null) {
            textView.setText(this.text);
        }
    }

    public void setOnCloseListener(OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setOnTipsTextClickListener(OnClickListener tipsTextClickListener) {
        this.tipsTextClickListener = tipsTextClickListener;
        if (textView != null) {
            textView.setOnClickListener(tipsTextClickListener);
        }
    }

    public boolean isSingleLine() {
        // TextView reports 0 lines before its first layout, so this is false until the text has
        // been measured.
        return textView != null ? textView.getLineCount() == 1 : false;
    }

    public void adjustCloseMargin() {
        if (closeView != null) {
            // The cast requires the close button's parent to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) closeView.getLayoutParams();
            // Each call subtracts another 3dp, converted to pixels, so two calls raise the button
            // by 6dp.
            layoutParams.topMargin = layoutParams.topMargin - DisplayUtil.dp2px(closeView.getContext(),3);
            closeView.setLayoutParams(layoutParams);
        }
    }

    private OnClickListener closeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (closeListener != null) {
                closeListener.onClick(v);
            }
        }
    };
}
