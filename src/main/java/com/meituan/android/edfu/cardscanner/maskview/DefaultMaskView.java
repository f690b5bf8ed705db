/*
 * Fallback scan mask: it uses a fixed layout and a frame that is centered horizontally, with its
 * height taken from the screen height and its width derived from that height. After the base
 * bindViews has given the rect to the scan view and presenter, it disables corners, enables a
 * colored border and sizes a separate corner image to sit just outside the rect.
 */
package com.meituan.android.edfu.cardscanner.maskview;

import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.android.edfu.cardscanner.R;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.cardscanner.presenter.RawImagePresenter;
import com.meituan.android.edfu.cardscanner.utils.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * description: default implementation of {@link BaseScanMaskView}
 */
public class DefaultMaskView extends BaseScanMaskView {

    /**
     * Guard field used by this subclass's checks, separate from the base class's redirect.
     */
    public static ChangeQuickRedirect redirect2;

    public DefaultMaskView(FragmentActivity activity, ViewGroup container, RawImagePresenter presenter) {
        super(activity, container, presenter);
        if (PatchProxy.isSupport(new Object[]{activity, container, presenter}, this, redirect2, false, "dfe9bee12024bf393d48e7f5d053d2c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, container, presenter}, this, redirect2, false, "dfe9bee12024bf393d48e7f5d053d2c2");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_default_scan_mask_view;
    }

    @Override
    public int getScanViewId() {
        return R.id.scan_view;
    }

    @Override
    public int getBackButtonId() {
        return R.id.img_back;
    }

    /**
     * Example on a 1080x1920 screen: top (int)(1920*0.13) = 249, height 1152, width
     * (int)(1152/1.4114907) = 816, left (1080-816)/2 = 132, right 948 and bottom 1401. The result
     * is never null.
     */
    @Override
    public Rect computeScanRect() {
        if (PatchProxy.isSupport(new Object[0], this, redirect2, false, "bf1ae8236462e04cc1771ebd72c455c6", 4611686018427387904L)) {
            return (Rect) PatchProxy.accessDispatch(new Object[0], this, redirect2, false, "bf1ae8236462e04cc1771ebd72c455c6");
        }
        Point point = DisplayUtils.getScreenSize(activity);
        Rect rect = new Rect();

        float ratio = 0.6f;
        float paddingTop = 0.13f;

        int top = (int) (point.y * paddingTop);
        int height = (int) (point.y * ratio);
        // The width follows from the height, not from the screen width, so the frame keeps the
        // same aspect ratio on every screen.
        int width2 = (int) (height / 1.4114907f);

        rect.left = (point.x - width2) / 2;
        rect.right = point.x - rect.left;

        rect.top = top;
        rect.bottom = rect.top + height;

        return rect;
    }

    /**
     * Runs after super.bindViews and relies on animationView and scanRect being set, so the layout
     * must contain R.id.scan_view.
     */
    @Override
    public void bindViews(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, redirect2, false, "3afa9b287d7cb051b0b61c8fbb5212b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, redirect2, false, "3afa9b287d7cb051b0b61c8fbb5212b4");
            return;
        }
        super.bindViews(rootView);

        animationView.setEnableDrawCorner(false);
        animationView.setBorderEnable(true);
        animationView.setBorderColor(activity.getResources().getColor(R.color.card_corner_color));

        ImageView imageView = rootView.findViewById(R.id.scan_rect_corner);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();

        // Raw pixels, not dp: the corner image is 20px wider and taller than scanRect and shifted
        // 10px up and left, so it frames the rect evenly.
        int border = 10;
        layoutParams.width = scanRect.width() + border * 2;
        layoutParams.height = scanRect.height() + border * 2;

        layoutParams.leftMargin = scanRect.left - border;
        layoutParams.topMargin = scanRect.top - border;
    }

    /**
     * No reaction to inspection results; pass and fail handling stays in the base class.
     */
    @Override
    public void onInspectResult(MultiInspectResult result) {
    }

    /**
     * Rotation changes are ignored.
     */
    @Override
    public void onRotationChanged(int from, int to) {
    }
}
