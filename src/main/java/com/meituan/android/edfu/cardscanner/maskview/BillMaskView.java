/*
 * Capture mask for one camera type that draws a plain white-bordered frame, then shows a pop-up
 * when recognition reports back. bindClickListeners adds the parent's listeners and then sizes the
 * scan frame from the screen width and places the tips text above it. onRecognized hides the
 * scanner and calls showPopView, which builds the pop-up once, reuses it afterwards and chooses
 * its subtitle by result code. The pop-up's left button closes the presenter; the right one only
 * removes the pop-up from the container.
 */
package com.meituan.android.edfu.cardscanner.maskview;

import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.edfu.cardscanner.R;
import com.meituan.android.edfu.cardscanner.common.widget.AnimationView;
import com.meituan.android.edfu.cardscanner.presenter.InspectPresenter;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.cardscanner.utils.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BillMaskView extends BaseMaskView {

    public static ChangeQuickRedirect redirect;

    /**
     * Created lazily by showPopView on first use and kept for reuse after it is removed.
     */
    private View popView;

    public BillMaskView(FragmentActivity activity, ViewGroup container, InspectPresenter presenter) {
        super(activity, container, presenter);
        if (PatchProxy.isSupport(new Object[]{activity, container, presenter}, this, redirect, false, "e9d1a2c149049deb19e563c058eda30c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, container, presenter}, this, redirect, false, "e9d1a2c149049deb19e563c058eda30c");
        }
    }

    /**
     * Returns false, so this mask asks for no preview capture.
     */
    @Override
    public boolean needCapturePreview() {
        return false;
    }

    /**
     * Parent listeners are bound first; the scan view is then set up on the same root.
     */
    @Override
    public void bindClickListeners(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, redirect, false, "219f94ec6048d1d10f33d31498bcb0fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, redirect, false, "219f94ec6048d1d10f33d31498bcb0fc");
            return;
        }
        super.bindClickListeners(rootView);
        setupScanView(rootView);
    }

    /**
     * Uses result.code without a null check, so result must not be null; every result, including
     * code 0, hides the scanner and shows the pop-up.
     */
    @Override
    public void onRecognized(RecognizeResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, redirect, false, "c98b6f34b5969e670708dffff352e43c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, redirect, false, "c98b6f34b5969e670708dffff352e43c");
            return;
        }
        scanner.hide();
        showPopView(result.code);
    }

    /**
     * Turns off line and corner drawing, enables a white border, then computes the frame from the
     * screen size.
     */
    private void setupScanView(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, redirect, false, "f6516ee0f6420b54c92823169b834503", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, redirect, false, "f6516ee0f6420b54c92823169b834503");
            return;
        }

        AnimationView scanView = rootView.findViewById(R.id.scan_view);
        scanView.setDrawLine(false);
        scanView.setEnableDrawCorner(false);
        scanView.setBorderEnable(true);
        scanView.setBorderColor(activity.getResources().getColor(R.color.white));

        Point point = DisplayUtils.getScreenSize(activity);
        Rect rect = new Rect();

        // left and right padding to 25dp
        rect.left = DisplayUtils.dp2px(activity, 25);
        // Mirrors the left inset, so the frame is centered horizontally.
        rect.right = point.x - rect.left;

        // per bill size
        int temp = (rect.right - rect.left) * 458 / 325;
        // A quarter of the leftover height, not half, so the frame sits above center:
        // (1920-1310)>>2 = 152, which gives bottom 1462.
        rect.top = (point.y - temp) >> 2;
        rect.bottom = rect.top + temp;
        scanView.setRect(rect);

        TextView tipsTextView = rootView.findViewById(R.id.tips_tv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)tipsTextView.getLayoutParams();
        // Puts the tips text 25dp above the frame, for example 152-75 = 77px; the LayoutParams
        // object is changed in place.
        layoutParams.topMargin = rect.top - DisplayUtils.dp2px(activity, 25);
    }

    /**
     * Any code other than 2001, 2002 or 2003 gets the generic subtitle; the view is added to the
     * container on every call.
     */
    public void showPopView(int code) {
        if (PatchProxy.isSupport(new Object[]{code}, this, redirect, false, "89f4b4f48df0609ceba59dd69f79826e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{code}, this, redirect, false, "89f4b4f48df0609ceba59dd69f79826e");
            return;
        }

        if (popView == null) {
            popView = LayoutInflater.from(activity).inflate(R.layout.layout_edfu_popview, container, false);
            // Clickable, so touches on the pop-up are consumed and do not reach views beneath it.
            popView.setClickable(true);
            popView.findViewById(R.id.popview_left).setOnClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect redirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, redirect, false, "4b5cc6b7a16dee4b222600ff19c060a1", 4611686018427387906L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, redirect, false, "4b5cc6b7a16dee4b222600ff19c060a1");
                        return;
                    }
                    presenter.close();
                }

            });

            // 重新开始 点击事件
            popView.findViewById(R.id.popview_right).setOnClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect redirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, redirect, false, "ff4b7c7767d22c480535b09597651f9d", 4611686018427387906L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, redirect, false, "ff4b7c7767d22c480535b09597651f9d");
                        return;
                    }
                    // Only detaches the pop-up; the instance stays in popView for the next
                    // showPopView.
                    container.removeView(popView);
                }

            });
        }

        if (popView != null) {
            TextView popViewSubtitle = popView.findViewById(R.id.popview_subtitle);
            // 2003 selects popview_subtitle_error, 2001 popview_subtitle_blur and 2002
            // popview_subtitle_horizon.
            switch (code) {
                case 2003:
                    popViewSubtitle.setText(activity.getString(R.string.popview_subtitle_error));
                    break;
                case 2001:
                    popViewSubtitle.setText(activity.getString(R.string.popview_subtitle_blur));
                    break;
                case 2002:
                    popViewSubtitle.setText(activity.getString(R.string.popview_subtitle_horizon));
                    break;
                default:
                    popViewSubtitle.setText(activity.getString(R.string.popview_subtitle));
                    break;
            }
            container.addView(popView);
        }
    }

    /**
     * default layout id
     */
    @Override
    public int getLayoutId() {
        return R.layout.layout_bill_camera_mask_view;
    }

    /**
     * default back imageView id
     */
    @Override
    public int getCloseButtonId() {
        return R.id.img_back;
    }

    /**
     * default shutter imageView id
     */
    @Override
    public int getShutterButtonId() {
        return R.id.img_take_picture;
    }

    /**
     * Static accessor that returns the cached pop-up, or null before the first showPopView.
     */
    public static View getPopView(BillMaskView object) {
        return object.popView;
    }
}
