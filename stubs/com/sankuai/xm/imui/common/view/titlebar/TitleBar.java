package com.sankuai.xm.imui.common.view.titlebar;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.xm.imui.theme.Theme;

/**
 * Stand-in for the chat UI's title bar: a back button, a title, a close button and a right button,
 * built into the container that the screen hands in. Buttons start hidden and show when asked.
 */
public class TitleBar {
    private Activity activity;
    private LinearLayout bar;
    private TextView backView;
    private TextView titleView;
    private TextView closeView;
    private ImageView rightView;
    private CharSequence title;
    private View.OnClickListener backListener;
    private View.OnClickListener closeListener;
    private View.OnClickListener rightListener;
    private int rightIcon;
    private boolean backVisible;
    private boolean closeVisible;
    private boolean rightVisible;
    private boolean rightEnabled = true;

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void init(Activity activity) {
        attach(activity);
    }

    public void attach(Activity activity, ViewGroup container) {
        this.activity = activity;
        if (container == null) {
            return;
        }
        bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        backView = new TextView(activity);
        backView.setText("<");
        backView.setPadding(24, 0, 24, 0);
        closeView = new TextView(activity);
        closeView.setText("X");
        closeView.setPadding(24, 0, 24, 0);
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        rightView = new ImageView(activity);
        bar.addView(backView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bar.addView(closeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(rightView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        backVisible = true;
        update();
    }

    public void bindView(Activity activity, ViewGroup container) {
        attach(activity, container);
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        update();
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        backListener = listener;
        update();
    }

    public void setBackClickListener(View.OnClickListener listener) {
        setOnBackClickListener(listener);
    }

    public void setCloseClickListener(View.OnClickListener listener) {
        closeListener = listener;
        update();
    }

    public void setRightClickListener(View.OnClickListener listener) {
        rightListener = listener;
        update();
    }

    public void setRightIcon(int resId) {
        rightIcon = resId;
        update();
    }

    public void setRightButtonEnabled(boolean enabled) {
        rightEnabled = enabled;
        update();
    }

    public void showBackButton() {
        backVisible = true;
        update();
    }

    public void showCloseButton() {
        closeVisible = true;
        update();
    }

    public void showRightButton() {
        rightVisible = true;
        update();
    }

    public void build() {
        update();
    }

    public void show() {
        update();
    }

    public void applyTheme(Theme theme) {
        if (bar == null || theme == null) {
            return;
        }
        if (theme.titleBarBackground != null) {
            bar.setBackgroundColor(theme.titleBarBackground);
        }
        if (theme.titleBarTextColor != null) {
            titleView.setTextColor(theme.titleBarTextColor);
            backView.setTextColor(theme.titleBarTextColor);
            closeView.setTextColor(theme.titleBarTextColor);
        }
    }

    private void update() {
        if (bar == null) {
            return;
        }
        titleView.setText(title);
        backView.setVisibility(backVisible ? View.VISIBLE : View.GONE);
        backView.setOnClickListener(backListener);
        closeView.setVisibility(closeVisible ? View.VISIBLE : View.GONE);
        closeView.setOnClickListener(closeListener);
        rightView.setVisibility(rightVisible ? View.VISIBLE : View.GONE);
        rightView.setOnClickListener(rightListener);
        rightView.setEnabled(rightEnabled);
        if (rightIcon != 0) {
            rightView.setImageResource(rightIcon);
        }
    }
}
