/*
 * Shows a blocking progress dialog: showMessage displays it, sets its text and starts an endlessly
 * spinning icon, while dismiss and window detachment cancel that spin. Touches outside the dialog
 * and every key event are ignored, so only code can close it.
 */
package com.meituan.qcs.r.module.vehicle.checker.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.qcs.r.module.vehicle.checker.R;

public class LoadingDialog extends Dialog {

    private TextView messageView;
    private ImageView iconView;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.VCDialogWithAnim);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_vc_toast);
        setCanceledOnTouchOutside(false);

        messageView = (TextView) findViewById(R.id.tv_toast_msg);
        iconView = (ImageView) findViewById(R.id.iv_toast_icon);
        iconView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_dialog_loading));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopSpinning();
    }

    public void showMessage(int messageResId) {
        showMessage(getContext().getResources().getString(messageResId));
    }

    public void showMessage(String message) {
        // show comes first because the dialog's onCreate, which looks up messageView, runs during
        // the first show; setting the text before it would find that field still unset.
        super.show();
        messageView.setText(message);
        startSpinning();
    }

    @Override
    public void dismiss() {
        stopSpinning();
        super.dismiss();
    }

    private void startSpinning() {
        // Turns 360000 degrees over 800000 ms, which is 1000 full turns at 800 ms each, and the
        // infinite repeat keeps it spinning beyond that.
        RotateAnimation rotate = new RotateAnimation(0, 360000, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(800000);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(RotateAnimation.INFINITE);
        rotate.setFillAfter(true);

        iconView.startAnimation(rotate);
    }

    private void stopSpinning() {
        // There is nothing to cancel if the spin was never started.
        if (iconView.getAnimation() != null) {
            iconView.getAnimation().cancel();
        }
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // intercept
        return true;
    }
}
