/*
 * Mask for plate photos: supplies its layout, close and shutter ids to the zoom mask base, adds a
 * flash toggle, and sizes the scan frame, corner image and tips text from the screen size.
 * bindClickListeners must run before onResumeView, since it is the only place flashSwitch is
 * assigned. The flash icon's selected state mirrors presenter.isFlashOn().
 */
package com.meituan.android.edfu.cardscanner.maskview;

import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.edfu.cardscanner.R;
import com.meituan.android.edfu.cardscanner.common.widget.AnimationView;
import com.meituan.android.edfu.cardscanner.presenter.InspectPresenter;
import com.meituan.android.edfu.cardscanner.utils.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 车牌拍照的蒙版
 */
public class PlateCameraMaskView extends ZoomMaskView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned only in bindClickListeners; null until then.
     */
    private ImageView flashSwitch;

    /**
     * Static accessor used by the click listener to reach the private field through an explicit
     * owner.
     */
    public static ImageView getFlashSwitch(PlateCameraMaskView owner) {
        return owner.flashSwitch;
    }

    public PlateCameraMaskView(FragmentActivity activity, ViewGroup container, InspectPresenter presenter) {
        super(activity, container, presenter);
        if (PatchProxy.isSupport(new Object[]{activity, container, presenter}, this, changeQuickRedirect, false, "d231493066f4f506769b53da91cd9ac3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, container, presenter}, this, changeQuickRedirect, false, "d231493066f4f506769b53da91cd9ac3");
            return;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_plate_camera_mask_view;
    }

    @Override
    public int getCloseButtonId() {
        return R.id.img_back;
    }

    @Override
    public int getShutterButtonId() {
        return R.id.img_take_picture;
    }

    /**
     * Binds the base listeners first, then the flash switch, then positions the scan views on the
     * same root view.
     */
    @Override
    public void bindClickListeners(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "7fc4e6e1974bcefe65b99529beb6183a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "7fc4e6e1974bcefe65b99529beb6183a");
            return;
        }
        super.bindClickListeners(view);
        flashSwitch = view.findViewById(R.id.flash_switch);
        flashSwitch.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View view2) {
                if (PatchProxy.isSupport(new Object[]{view2}, this, patchRedirect, false, "a891b9ff0c9e1f238a0683a886facaa6", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{view2}, this, patchRedirect, false, "a891b9ff0c9e1f238a0683a886facaa6");
                    return;
                }
                // Toggles from the presenter's flash state rather than the icon's selected flag,
                // so each click sets both to the opposite of what the camera reports.
                if (PlateCameraMaskView.this.presenter.isFlashOn()) {
                    getFlashSwitch(PlateCameraMaskView.this).setSelected(false);
                    PlateCameraMaskView.this.presenter.setFlash(false);
                    return;
                }
                getFlashSwitch(PlateCameraMaskView.this).setSelected(true);
                PlateCameraMaskView.this.presenter.setFlash(true);
            }
        });
        setupScanViews(view);
    }

    /**
     * Resyncs the icon with presenter.isFlashOn() so it matches the camera after resume; relies on
     * bindClickListeners having set flashSwitch.
     */
    @Override
    public void onResumeView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eafa498a40e29dd3a34f0c3ffb2f784d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eafa498a40e29dd3a34f0c3ffb2f784d");
            return;
        }
        flashSwitch.setSelected(this.presenter.isFlashOn());
    }

    /**
     * Frame height is 60% of screen height, top is 13% down, and width is height divided by
     * 1.4114907, centred horizontally. On a 1080x1920 screen: height 1152, top (int)249.6 = 249,
     * width (int)816.2 = 816, left (1080-816)/2 = 132, right 948, bottom 1401. The tips text is
     * then placed 20dp below the frame top.
     */
    private void setupScanViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "a6cd6e61ac1e799da095bf2334ad1717", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "a6cd6e61ac1e799da095bf2334ad1717");
            return;
        }
        Point screenSize = DisplayUtils.getScreenSize(this.activity);
        float cardTopMargin = ((float) screenSize.y) * 0.13f;
        int cardHeight = (int) (((float) screenSize.y) * 0.6f);
        Rect _scanRect = new Rect();
        _scanRect.left = (screenSize.x - ((int) (((float) cardHeight) / 1.4114907f))) / 2;
        _scanRect.right = screenSize.x - _scanRect.left;
        _scanRect.top = (int) cardTopMargin;
        _scanRect.bottom = _scanRect.top + cardHeight;
        AnimationView mAnimationView = view.findViewById(R.id.scan_view);
        mAnimationView.setRect(_scanRect);
        mAnimationView.setBorderEnable(true);
        mAnimationView.setBorderColor(this.activity.getResources().getColor(R.color.card_corner_color));
        mAnimationView.setEnableDrawCorner(false);
        mAnimationView.setDrawLine(false);
        // The corner image is 20 px wider and taller than the frame and shifted 10 px up and left,
        // so it overhangs each edge by 10 px; with the example above it spans 122..958 by
        // 239..1411.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((ImageView) view.findViewById(R.id.scan_rect_corner)).getLayoutParams();
        layoutParams.width = _scanRect.width() + 20;
        layoutParams.height = _scanRect.height() + 20;
        layoutParams.leftMargin = _scanRect.left - 10;
        layoutParams.topMargin = _scanRect.top - 10;
        ((RelativeLayout.LayoutParams) ((TextView) view.findViewById(R.id.tips_tv)).getLayoutParams()).topMargin = _scanRect.top + DisplayUtils.dp2px(this.activity, 20);
    }
}
