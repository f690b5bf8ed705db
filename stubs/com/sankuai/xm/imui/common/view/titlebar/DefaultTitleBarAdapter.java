package com.sankuai.xm.imui.common.view.titlebar;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the chat UI's default title bar: a back button that closes the page, the title,
 * and a right button that shows when asked. Settings made before the view exists apply to it.
 */
public class DefaultTitleBarAdapter implements TitleBarAdapter {
    private CharSequence title;
    private int titleColor = Color.BLACK;
    private int backgroundColor = Color.WHITE;
    private int leftImage = android.R.drawable.ic_menu_revert;
    private int rightImage;
    private boolean rightVisible;
    private View.OnClickListener rightClickListener;

    private LinearLayout bar;
    private TextView titleView;
    private ImageView leftView;
    private ImageView rightView;

    @Override
    public View onCreateView(final Activity activity, ViewGroup container) {
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, activity.getResources().getDisplayMetrics());
        bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        leftView = new ImageView(activity);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        rightView = new ImageView(activity);
        bar.addView(leftView, new LinearLayout.LayoutParams(height, height));
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(rightView, new LinearLayout.LayoutParams(height, height));
        update();
        return bar;
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        update();
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitleColor(int color) {
        titleColor = color;
        update();
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
        update();
    }

    public void setLeftImage(int resId) {
        leftImage = resId;
        update();
    }

    public void setRightImage(int resId) {
        rightImage = resId;
        update();
    }

    public void showRightView() {
        rightVisible = true;
        update();
    }

    public void showRightImage() {
        showRightView();
    }

    public void setRightClickListener(View.OnClickListener listener) {
        rightClickListener = listener;
        update();
    }

    private void update() {
        if (bar == null) {
            return;
        }
        bar.setBackgroundColor(backgroundColor);
        titleView.setText(title);
        titleView.setTextColor(titleColor);
        if (leftImage != 0) {
            leftView.setImageResource(leftImage);
        }
        if (rightImage != 0) {
            rightView.setImageResource(rightImage);
        }
        rightView.setVisibility(rightVisible ? View.VISIBLE : View.INVISIBLE);
        rightView.setOnClickListener(rightClickListener);
    }
}
