/*
 * Shows two-stage progress as a left icon and label, a right icon and label, and a line between
 * them, all inflated from one layout. setStatus sends one status to the left side, the right side
 * and the line, and each compares it against its own threshold to pick icon size, drawable and
 * colors. resetColors sets the background and label colors, but setStatus later overwrites both
 * label colors, so whichever runs last decides them.
 */
package com.meituan.qcs.r.module.meishi.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.IntDef;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.qcs.r.module.meishi.R;
import com.meituan.qcs.r.module.meishi.base.DensityUtils;

/**
 * 小钢炮连接状态
 */
public class MSStatusBar extends ConstraintLayout {
    /**
     * The values must stay 0, 1 and 2 in this order, because the drawing code tests < 0, == 0, < 2
     * and == 2 instead of naming these constants.
     */
    @IntDef({Status.LEFT_ING, Status.LEFT_ED, Status.RIGHT_ING})
    public @interface Status {
        int LEFT_ING = 0;   // 左侧未完成连接
        int LEFT_ED = 1;    // 左侧已完成连接
        int RIGHT_ING = 2;  // 右侧未完成连接
    }

    private ConstraintLayout statusLayout;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private View centerLine;
    private TextView leftInfo;
    private TextView rightInfo;

    public MSStatusBar(Context context) {
        super(context);
        initViews(context);
    }

    public MSStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MSStatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void setStatus(@Status int status) {
        setLeftPart(status);
        setRightPart(status);
        setCenterLine(status);
    }

    public void resetColors() {
        statusLayout.setBackgroundColor(Color.BLACK);
        leftInfo.setTextColor(getContext().getResources().getColor(R.color.color_d1ffffff));
        rightInfo.setTextColor(getContext().getResources().getColor(R.color.color_f6ffffff));
    }

    /**
     * Inflating with attachToRoot true adds the layout's children to this view so the lookups
     * below resolve; every constructor calls this before any setter can use the fields.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_status_bar, this, true);
        statusLayout = findViewById(R.id.cl_status_bar);
        leftIcon = findViewById(R.id.iv_left_icon);
        rightIcon = findViewById(R.id.iv_right_icon);
        centerLine = findViewById(R.id.iv_center_line);
        leftInfo = findViewById(R.id.tv_left_info);
        rightInfo = findViewById(R.id.tv_right_info);
    }

    @SuppressLint("ResourceAsColor")
    private void setLeftPart(@Status int status) {
        int size;
        if (status < 0) {
            size = DensityUtils.dpToPx(getContext(), 7);
        } else {
            size = DensityUtils.dpToPx(getContext(), 18);
        }
        int res;
        if (status < 0) {
            res = R.drawable.shape_status_bar_cicle;
        } else {
            res = status == 0 ? R.drawable.ic_status_ing : R.drawable.ic_status_done;
        }

        updateIcon(leftIcon, size, size, res);
        if (status < 0) {
            leftInfo.setTextColor(getContext().getResources().getColor(R.color.color_d6000000));
        } else {
            leftInfo.setTextColor(Color.parseColor("#000000"));
        }
    }

    @SuppressLint("ResourceAsColor")
    private void setRightPart(@Status int status) {
        int size;
        if (status < 2) {
            size = DensityUtils.dpToPx(getContext(), 7);
        } else {
            size = DensityUtils.dpToPx(getContext(), 21);
        }
        int res;
        if (status < 2) {
            res = R.drawable.shape_status_bar_cicle;
        } else {
            res = status == 2 ? R.drawable.ic_status_ing : R.drawable.ic_status_done;
        }

        updateIcon(rightIcon, size, size, res);
        if (status == 2) {
            rightInfo.setTextColor(Color.parseColor("#000000"));
        } else {
            rightInfo.setTextColor(getContext().getResources().getColor(R.color.color_d6000000));
        }
    }

    /**
     * The line turns blue only once status reaches 2, the same point at which the right side
     * becomes active.
     */
    private void setCenterLine(@Status int status) {
        if (status < 2) {
            centerLine.setBackground(getContext().getResources().getDrawable(R.drawable.shape_status_bar_line_gray));
        } else {
            centerLine.setBackground(getContext().getResources().getDrawable(R.drawable.shape_status_bar_line_blue));
        }
    }

    /**
     * Changes the icon's existing layout params in place and sets them again so the new size is
     * laid out; the icon must already have layout params.
     */
    private void updateIcon(ImageView icon, int width, int height, int drawableId) {
        ViewGroup.LayoutParams leftIconLp = icon.getLayoutParams();
        leftIconLp.width = width;
        leftIconLp.height = height;
        icon.setLayoutParams(leftIconLp);
        icon.setImageDrawable(getContext().getResources().getDrawable(drawableId));

    }
}
