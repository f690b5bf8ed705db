/*
 * Builds the toast's box and text once in the constructor and reuses them. show() attaches the box
 * to the parent with the gravity and margins set so far, so setGravity, setMargins and k(int) must
 * come before show() to change where it appears; a later show() while the box is attached only
 * restarts the timer. Every show and dismiss first removes the pending hide task from the main
 * handler, so only the most recent timer can fire. isShowing() only checks whether the box has a
 * parent.
 */
package com.sankuai.meituan.android.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Stand-in for the maker's in-window toast widget: a rounded dark box with the text (and an
 * optional icon or left view) laid over the activity's content, or the given view's root, for a
 * while: duration 0 = long (3.5 s), -1 = short (2 s), -2 = until {@link #dismiss}.
 */
public class LoadingToast {
    public static final int STYLE_DEFAULT = 0;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final ViewGroup parent;
    private final int duration;
    private final LinearLayout box;
    private final TextView textView;
    private int gravity = Gravity.CENTER;
    private final int[] margins = new int[4];
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public LoadingToast(Activity activity, CharSequence text, int duration) {
        this((ViewGroup) activity.findViewById(android.R.id.content), text, duration);
    }

    public LoadingToast(View view, CharSequence text, int duration) {
        this(view instanceof ViewGroup ? (ViewGroup) view : (ViewGroup) view.getRootView(), text, duration);
    }

    public LoadingToast(Dialog dialog, CharSequence text, int duration) {
        this((ViewGroup) dialog.getWindow().getDecorView(), text, duration);
    }

    public LoadingToast(PopupWindow popupWindow, CharSequence text, int duration) {
        this(popupWindow.getContentView(), text, duration);
    }

    private LoadingToast(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        box = new LinearLayout(parent.getContext());
        box.setOrientation(LinearLayout.HORIZONTAL);
        box.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(pad / 2f);
        box.setBackground(bg);
        textView = new TextView(parent.getContext());
        textView.setId(android.support.design.R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setText(text);
        box.addView(textView);
    }

    public static LoadingToast make(Activity activity, CharSequence text, int duration) {
        return new LoadingToast(activity, text, duration);
    }

    public static LoadingToast make(View view, CharSequence text, int duration) {
        return new LoadingToast(view, text, duration);
    }

    public static LoadingToast makeText(Activity activity, CharSequence text, int duration) {
        return new LoadingToast(activity, text, duration);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public LoadingToast setTextSize(float sp) {
        textView.setTextSize(sp);
        return this;
    }

    public LoadingToast setIcon(View icon) {
        return setLeftView(icon);
    }

    public LoadingToast setLeftView(View view) {
        if (view != null) {
            box.addView(view, 0);
        }
        return this;
    }

    public LoadingToast setBackgroundColor(int color) {
        ((GradientDrawable) box.getBackground()).setColor(color);
        return this;
    }

    public LoadingToast setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public LoadingToast setStyle(int style) {
        return this;
    }

    public LoadingToast setMargins(int left, int top, int right, int bottom) {
        margins[0] = left;
        margins[1] = top;
        margins[2] = right;
        margins[3] = bottom;
        return this;
    }

    // The widget's shrunk names, as the app's toast subclass calls them.

    /** The toast's container, which holds the text (id snackbar_text) and the icons. */
    public View g() {
        return box;
    }

    /** The distance from the parent's bottom edge. */
    public LoadingToast k(int bottomOffset) {
        gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        margins[3] = bottomOffset;
        return this;
    }

    /** The background colour. */
    public LoadingToast b(int color) {
        return setBackgroundColor(color);
    }

    /** Whether a tap on the toast dismisses it. */
    public LoadingToast b(boolean dismissOnTap) {
        box.setOnClickListener(dismissOnTap ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        } : null);
        box.setClickable(dismissOnTap);
        return this;
    }

    /** The style of the box. */
    public LoadingToast a(int style) {
        return setStyle(style);
    }

    /** An icon after the text. */
    public LoadingToast a(View icon) {
        box.setOrientation(LinearLayout.HORIZONTAL);
        box.addView(icon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /** An icon below the text. */
    public LoadingToast b(View icon) {
        box.setOrientation(LinearLayout.VERTICAL);
        box.addView(icon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /** An icon before the text. */
    public LoadingToast c(View icon) {
        box.setOrientation(LinearLayout.HORIZONTAL);
        box.addView(icon, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /** An icon above the text. */
    public LoadingToast d(View icon) {
        box.setOrientation(LinearLayout.VERTICAL);
        box.addView(icon, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /** Shows the toast. */
    public void a() {
        show();
    }

    /** Hides the toast. */
    public LoadingToast b() {
        dismiss();
        return this;
    }

    public boolean isShowing() {
        return box.getParent() != null;
    }

    public void show() {
        MAIN.removeCallbacks(hide);
        if (box.getParent() == null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
            lp.setMargins(margins[0], margins[1], margins[2], margins[3]);
            parent.addView(box, lp);
        }
        if (duration != -2) {
            MAIN.postDelayed(hide, duration == 0 ? 3500 : 2000);
        }
    }

    public void dismiss() {
        MAIN.removeCallbacks(hide);
        if (box.getParent() != null) {
            ((ViewGroup) box.getParent()).removeView(box);
        }
    }
}
