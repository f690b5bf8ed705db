/*
 * Shows a camera mask where touch gestures change the zoom level, displaying the current ratio
 * briefly after each change. The constructor builds the view and attaches a ZoomTouchListener. Its
 * onZoom loads the presenter's zoom range, rejects ratios outside it, applies accepted ones, and
 * refreshes a label that hides again one second after the last change.
 */
package com.meituan.android.edfu.cardscanner.maskview;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.edfu.cardscanner.R;
import com.meituan.android.edfu.cardscanner.presenter.InspectPresenter;

public class ZoomMaskView extends BaseMaskView {
    private float zoomRatio;
    /**
     * Both bounds stay 1.0 until initZoomRange replaces them with the presenter's values, which
     * happens on the first zoom event.
     */
    private float maxRatio = 1.0f;
    private float minRatio = 1.0f;
    protected TextView ratioText;
    private final Runnable hideRatioTask = new Runnable() {
        @Override
        public void run() {
            ratioText.setVisibility(View.GONE);
        }
    };

    public ZoomMaskView(FragmentActivity activity, ViewGroup container, InspectPresenter presenter) {
        super(activity, container, presenter);
        setupTouchListener();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_camera_mask_view;
    }

    @Override
    public int getCloseButtonId() {
        return R.id.img_back;
    }

    @Override
    public int getShutterButtonId() {
        return R.id.img_take_picture;
    }

    // Loads the zoom range from the presenter while it is still at its initial value
    private void initZoomRange() {
        // Treats a max within 0.1 of 1.0 as "not loaded yet", so a camera reporting a max near 1.0
        // is queried again on every zoom.
        if (Math.abs(maxRatio - 1.0f) < 0.1) {
            maxRatio = presenter.getMaxZoom();
            minRatio = presenter.getMinZoom();
        }
    }

    private void setupTouchListener() {
        View rootView = createView();
        zoomRatio = 1.0f;
        ratioText = (TextView) rootView.findViewById(R.id.ratio_tv);
        // The starting ratio of 1.0 is passed by value; later updates to zoomRatio here do not
        // reach the listener.
        ZoomTouchListener touchListener = new ZoomTouchListener(zoomRatio, new ZoomListener() {
            @Override
            public boolean onZoom(float ratio) {
                initZoomRange();
                // Returning false tells the listener the ratio was rejected; with a range of 1.0
                // to 4.0, a ratio of 4.2 is refused and the zoom is left unchanged.
                if (ratio < minRatio || ratio > maxRatio) {
                    return false;
                }
                presenter.setZoom(ratio);
                zoomRatio = ratio;
                showRatioText();
                return true;
            }
        });
        rootView.setOnTouchListener(touchListener);
    }

    private void showRatioText() {
        ratioText.setVisibility(View.VISIBLE);
        // Formats to one decimal place in the default locale, so 2.345 shows as "2.3X".
        ratioText.setText(String.format("%.1fX", zoomRatio));
        // Removing the pending hide first means each new zoom restarts the one-second timer,
        // keeping the label visible during continuous gestures.
        handler.removeCallbacks(hideRatioTask);
        handler.postDelayed(hideRatioTask, 1000);
    }
}
