/*
 * Drives the scan mask for license-style documents. It sizes a portrait scan rectangle from the
 * screen and sets up a horizontal/vertical toggle that passes the choice to the presenter as a
 * sensitivity level and to the scan animation. Rotation reports are compared with the user's
 * chosen orientation: the tip text is moved and turned, and a rotate hint is shown while they
 * differ. CERT inspection codes become tip strings whose set depends on scanType. bindViews must
 * run before onRotationChanged or onInspectResult, because those use the views and scanRect it
 * reads.
 */
package com.meituan.android.edfu.cardscanner.maskview;

import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.edfu.cardscanner.R;
import com.meituan.android.edfu.cardscanner.common.widget.ImageTextView;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.PartInspectResult;
import com.meituan.android.edfu.cardscanner.presenter.RawImagePresenter;
import com.meituan.android.edfu.cardscanner.ui.RotatePhoneView;
import com.meituan.android.edfu.cardscanner.utils.DisplayUtils;

public class LicenseMaskView extends BaseScanMaskView {
    private RotatePhoneView horizontalRotateTip;
    private RotatePhoneView verticalRotateTip;
    private ImageTextView horizontalLicenseView;
    private ImageTextView verticalLicenseView;
    private TextView tipsText;

    /**
     * The user's chosen layout: 0 for vertical and 1 for horizontal, matching
     * animationView.setHorizontal in the toggle listeners. It starts as 0 to match the vertical
     * view selected in bindViews.
     */
    private int orientation = 0;
    /**
     * Chooses the tip set: 4 gives license tips, 5 gives permit tips, and any other value gives
     * the generic license tip.
     */
    private int scanType;

    public LicenseMaskView(FragmentActivity activity, ViewGroup container, RawImagePresenter presenter, int scannerType) {
        super(activity, container, presenter);
        this.scanType = scannerType;
    }

    @Override
    public void onRotationChanged(int rotation, int sensitivity) {
        // Compares the device rotation with the user-selected orientation, not with the previous
        // rotation; this method never updates orientation, so a "change" lasts until the two
        // match.
        boolean rotationChanged = orientation != rotation;
        layoutTipText(rotation);
        if (rotation == 0) {
            tipsText.setRotation(0);
            if (rotationChanged) {
                horizontalRotateTip.setVisibility(View.VISIBLE);
                verticalRotateTip.setVisibility(View.GONE);
            }
        } else {
            // Turning 90 degrees about the top-left corner puts the text below and to the left of
            // its origin, which is why layoutTipText adds the view height to the left margin for
            // rotation 1.
            tipsText.setPivotX(0);
            tipsText.setPivotY(0);
            tipsText.setRotation(90);
            if (rotationChanged) {
                verticalRotateTip.setVisibility(View.VISIBLE);
                horizontalRotateTip.setVisibility(View.GONE);
            }
        }
        // When the rotation matches the chosen orientation, both rotate hints are hidden. Any
        // nonzero rotation takes the turned branch, but layoutTipText only places the text for 0
        // and 1.
        if (!rotationChanged) {
            horizontalRotateTip.setVisibility(View.GONE);
            verticalRotateTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInspectResult(MultiInspectResult result) {
        // Empty or missing results leave the current tip unchanged.
        if (result == null || result.result == null || result.result.size() == 0) {
            return;
        }
        final PartInspectResult certResult = result.result.get(LocalAlgorithm.CERT.getValue());
        if (certResult == null) {
            return;
        }
        // The tip is set inside a runnable posted to the base class handler, not on the thread
        // that delivered the result.
        handler.post(new Runnable() {
            @Override
            public void run() {
                String textTip = activity.getString(getTipRes(certResult.code));
                tipsText.setText(textTip);
            }
        });
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);

        horizontalLicenseView = (ImageTextView) view.findViewById(R.id.img_horizontal);
        verticalLicenseView = (ImageTextView) view.findViewById(R.id.img_vertical);
        horizontalLicenseView.setIconAndText(R.drawable.license_horizontal, activity.getString(R.string.horizontal_license));
        verticalLicenseView.setIconAndText(R.drawable.license_vertical, activity.getString(R.string.vertical_license));
        // Vertical starts selected so the UI matches the orientation field's initial 0.
        horizontalLicenseView.setSelected(false);
        verticalLicenseView.setSelected(true);
        horizontalLicenseView.setOnSelectListener(new ImageTextView.OnSelectListener() {
            @Override
            public void onSelected(boolean selected) {
                // Acts only when the listener reports false. It then selects this view, deselects
                // the other, and updates orientation, presenter sensitivity and animation
                // together, so the three stay consistent.
                if (!selected) {
                    horizontalLicenseView.setSelected(true);
                    verticalLicenseView.setSelected(false);
                    orientation = 1;
                    presenter.setSensitivityLevel(orientation);
                    animationView.setHorizontal(true);
                }
            }
        });

        verticalLicenseView.setOnSelectListener(new ImageTextView.OnSelectListener() {
            @Override
            public void onSelected(boolean selected) {
                if (!selected) {
                    verticalLicenseView.setSelected(true);
                    horizontalLicenseView.setSelected(false);
                    orientation = 0;
                    presenter.setSensitivityLevel(orientation);
                    animationView.setHorizontal(false);
                }
            }
        });

        horizontalRotateTip = (RotatePhoneView) view.findViewById(R.id.rotate_horizontal_tip);
        horizontalRotateTip.setIconAndText(R.drawable.icon_rotate_tip, activity.getResources().getString(R.string.change_orientation));
        horizontalRotateTip.setContainerBG(R.drawable.tips_bg_rectangle_shape);
        verticalRotateTip = (RotatePhoneView) view.findViewById(R.id.rotate_vertical_tip);
        // The vertical hint is drawn rotated 90 degrees to match the turned tip text shown for
        // nonzero rotations.
        verticalRotateTip.setRotation(90);
        verticalRotateTip.setIconAndText(R.drawable.icon_rotate_right, activity.getResources().getString(R.string.change_orientation));
        verticalRotateTip.setContainerBG(R.drawable.tips_bg_rectangle_shape);

        animationView.setEnableDrawCorner(false);
        animationView.setBorderEnable(true);
        animationView.setBorderColor(activity.getResources().getColor(R.color.card_corner_color));

        tipsText = (TextView) view.findViewById(R.id.text_tips);
        // Code 0 matches neither 4 nor 11, so the scan type's default tip is shown first.
        tipsText.setText(getTipRes(0));
        layoutTipText(orientation);

        ImageView cornerImage = (ImageView) view.findViewById(R.id.scan_rect_corner);
        FrameLayout.LayoutParams cornerImageLayoutParam = (FrameLayout.LayoutParams) cornerImage.getLayoutParams();
        // The corner image extends 10 px beyond scanRect on each side, so its size grows by 20 and
        // its margins shift by -10; with left 132 and top 249 it sits at 122, 239.
        cornerImageLayoutParam.width = scanRect.width() + 20;
        cornerImageLayoutParam.height = scanRect.height() + 20;
        cornerImageLayoutParam.leftMargin = scanRect.left - 10;
        cornerImageLayoutParam.topMargin = scanRect.top - 10;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_license_scan_mask_view;
    }

    @Override
    public int getScanViewId() {
        return R.id.scan_view;
    }

    @Override
    public int getBackButtonId() {
        return R.id.img_back;
    }

    @Override
    public Rect computeScanRect() {
        Point screenSize = DisplayUtils.getScreenSize(activity);
        // Example for a 1080x1920 screen: top = 249, height = 1152, width = 1152 / 1.4114907 ≈
        // 816, left = (1080 - 816) / 2 = 132, right = 948, bottom = 1401.
        float topOffset =  screenSize.y * 0.13f;
        int scanRectHeight = (int) (screenSize.y * 0.6f);
        Rect newScanRect = new Rect();
        // Width follows the license aspect ratio (height / width)
        newScanRect.left = (screenSize.x - (int) (scanRectHeight / 1.4114907f)) / 2;
        newScanRect.right = screenSize.x - newScanRect.left;
        newScanRect.top = (int) topOffset;
        newScanRect.bottom = newScanRect.top + scanRectHeight;
        return newScanRect;
    }

    private void layoutTipText(int rotation) {
        if (rotation == 0) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tipsText.getLayoutParams();
            // Upright text is placed 28 dp below the scan rectangle and centred horizontally on
            // it, using getViewWidth.
            layoutParams.topMargin = scanRect.bottom + DisplayUtils.dp2px(activity, 28);
            layoutParams.leftMargin = (scanRect.left + scanRect.right - getViewWidth(tipsText)) / 2;
            tipsText.setLayoutParams(layoutParams);
        } else if (rotation == 1) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tipsText.getLayoutParams();
            // Turned text runs vertically, so its width centres it along the rectangle's height.
            // Shifting the left margin by its height keeps its left edge at scanRect.left.
            layoutParams.topMargin = (scanRect.top + scanRect.bottom - getViewWidth(tipsText)) / 2;
            layoutParams.leftMargin = scanRect.left + getViewHeight(tipsText);
            tipsText.setLayoutParams(layoutParams);
        }
    }

    @StringRes
    private int getTipRes(int code) {
        if (scanType == 4) {
            return resolveLicenseTipRes(code);
        } else if (scanType == 5) {
            return resolvePermitTipRes(code);
        }
        return R.string.license_scanner_tips;
    }

    @StringRes
    private int resolveLicenseTipRes(int code) {
        // Code 4 maps to the blur tip and 11 to the integrity tip; any other code falls back to
        // the default scanner tip.
        switch (code) {
            case 4:
                return R.string.license_blur_tips;
            case 11:
                return R.string.license_integrity_tips;
        }
        return R.string.license_scanner_tips;
    }

    @StringRes
    private int resolvePermitTipRes(int code) {
        switch (code) {
            case 4:
                return R.string.permission_blur_tips;
            case 11:
                return R.string.permission_integrity_tips;
        }
        return R.string.permission_scanner_tips;
    }
}
