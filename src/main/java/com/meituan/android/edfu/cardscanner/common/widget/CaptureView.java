/*
 * Shows a captured picture with retake and confirm buttons over whatever lies beneath, and passes
 * the user's choice to a single listener. The layout is inflated in the two-argument constructor,
 * which the one-argument form delegates to. The caller sets the image with setCaptureImg and
 * registers the listener with setOnCaptureResultListener.
 */
package com.meituan.android.edfu.cardscanner.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.edfu.cardscanner.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CaptureView extends FrameLayout {
    public static ChangeQuickRedirect patchRedirect;
    private TextView retakeButton;
    private TextView confirmButton;
    private ImageView capturedImage;

    private OnCaptureResultListener resultListener;

    /**
     * Callbacks for the two buttons; onConfirm runs after both buttons have been hidden.
     */
    public interface OnCaptureResultListener {
        public void onRetake();
        public void onConfirm();
    }

    public CaptureView(@NonNull Context context) {
        // Delegates so the layout is inflated and the click handlers are wired once, in the
        // two-argument constructor.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "17f6a1930df19f1c67a335bd863a1598", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "17f6a1930df19f1c67a335bd863a1598");
            return;
        }
    }

    public CaptureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "024e82ce7733fc5eaabdd94978bc6856", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "024e82ce7733fc5eaabdd94978bc6856");
            return;
        }
        /**
         * 拦截点击，防止事件透传到下层视图
         */
        setClickable(true);
        // Inflating with this view as the root attaches the layout's children here, which the
        // findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.layout_capture_view, this);
        capturedImage = (ImageView) findViewById(R.id.img_capture);
        retakeButton = (TextView) findViewById(R.id.re_capture);
        retakeButton.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "33b5f37876047c5ae1dbd163755dc722", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "33b5f37876047c5ae1dbd163755dc722");
                    return;
                }
                // Without a listener the tap does nothing; the buttons stay visible, so retake can
                // be pressed again.
                if (resultListener != null) {
                    resultListener.onRetake();
                }
            }
        });
        confirmButton = (TextView) findViewById(R.id.capture_ok);
        confirmButton.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "dcfc2c88e4d5f14650df715cd5c9ae57", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "dcfc2c88e4d5f14650df715cd5c9ae57");
                    return;
                }
                // Both buttons are hidden before the listener runs, so a second tap cannot confirm
                // twice, and nothing in this class shows them again. INVISIBLE keeps their space
                // in the layout.
                retakeButton.setVisibility(View.INVISIBLE);
                confirmButton.setVisibility(View.INVISIBLE);
                if (resultListener != null) {
                    resultListener.onConfirm();
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; null turns the callbacks off.
     */
    public void setOnCaptureResultListener(OnCaptureResultListener listener) {
        this.resultListener = listener;
    }

    public void setCaptureImg(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, patchRedirect, false, "0766b7c582181f47071c173e9f1e90f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, patchRedirect, false, "0766b7c582181f47071c173e9f1e90f9");
            return;
        }
        capturedImage.setImageBitmap(bitmap);
    }

}
