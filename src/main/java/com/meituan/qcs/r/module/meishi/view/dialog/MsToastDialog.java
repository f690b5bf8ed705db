/*
 * Shows a small undimmed dialog with a message and a spinning loading icon, and blocks key input
 * while it is up. showMessage shows the dialog only while an owner Activity exists and is neither
 * finishing nor destroyed, then starts the spin. Both dismiss and detachment from the window stop
 * the spin. The owner Activity is set only when the constructing context is itself an Activity, so
 * with any other context showMessage does nothing.
 */
package com.meituan.qcs.r.module.meishi.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.qcs.r.module.meishi.R;

/**
 * 弹窗中间提示框
 */
public class MsToastDialog extends Dialog {
    private TextView messageView;
    private ImageView loadingIcon;

    public MsToastDialog(@NonNull Context context) {
        this(context, R.style.MSDialogWithAnim);
    }

    public MsToastDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Reports Back as handled and every other key as unhandled.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ms_toast);
        setCanceledOnTouchOutside(false);
        getWindow().setDimAmount(0f);
        messageView = findViewById(R.id.tv_toast_msg);
        loadingIcon = findViewById(R.id.iv_toast_icon);
        loadingIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_dialog_loading));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless rotation whenever the window is detached, whichever path removed it.
        cancelAnimation();
    }

    public void showMessage(int resId) {
        showMessage(getContext().getResources().getString(resId));
    }

    public void showMessage(String message) {
        Activity activity = getOwnerActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // show() must come first, because its first call triggers onCreate, which is where
        // messageView and loadingIcon are assigned.
        super.show();
        messageView.setText(message);
        startLoadingAnimation();
    }

    @Override
    public void dismiss() {
        // This is skipped while the owner Activity is missing or destroyed, so the
        // dialog is left as it is.
        Activity activity = getOwnerActivity();
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        cancelAnimation();
        super.dismiss();
    }

    private void startLoadingAnimation() {
        // Rotates 0 to 360000 degrees (1000 turns) over 800000 ms on a linear curve, i.e. one turn
        // every 800 ms, around the icon's centre at 0.5, 0.5 of its own size.
        RotateAnimation rotateAnimation = new RotateAnimation(
                0.0f, 360.0f * 1000,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        rotateAnimation.setDuration(800 * 1000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        loadingIcon.startAnimation(rotateAnimation);
    }

    private void cancelAnimation() {
        // loadingIcon is null until onCreate has run, so dismissing or detaching before the first
        // show does nothing here.
        if (loadingIcon == null || loadingIcon.getAnimation() == null) {
            return;
        }
        loadingIcon.getAnimation().cancel();
    }
}
