package com.tencent.map.navi.ui.car;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.map.ui.GuidancePanelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent navigation SDK's enlarged intersection: the picture of the junction
 * ahead (at the given width to height ratio), with the distance left to it as a bar.
 */
public class EnlargedIntersectionView extends GuidancePanelView {
    private final ImageView intersection;
    private final ProgressBar progressBar;
    private final TextView progressText;
    private final List<OnClickEnlargedListener> listeners = new ArrayList<OnClickEnlargedListener>();
    private float aspectRatio;
    private boolean progressEnabled;

    public EnlargedIntersectionView(Context context, float aspectRatio) {
        super(context);
        this.aspectRatio = aspectRatio;
        intersection = new ImageView(context);
        intersection.setScaleType(ImageView.ScaleType.FIT_XY);
        intersection.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                for (OnClickEnlargedListener listener : new ArrayList<OnClickEnlargedListener>(listeners)) {
                    listener.onClickEnlarged();
                }
            }
        });
        addView(intersection, 0);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setVisibility(GONE);
        addView(progressBar, 1);
        progressText = new TextView(context);
        progressText.setVisibility(GONE);
        addView(progressText, 2);
    }

    public void setEnlargedIntersectionAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public float getEnlargedIntersectionAspectRatio() {
        return aspectRatio;
    }

    public void enlargedIntersectionProgressEnabled(boolean enabled) {
        progressEnabled = enabled;
        if (!enabled) {
            progressBar.setVisibility(GONE);
            progressText.setVisibility(GONE);
        }
    }

    public void updateEnlargedIntersection(Bitmap bitmap, boolean supportBackGif) {
        intersection.setImageBitmap(bitmap);
        if (bitmap != null && aspectRatio > 0) {
            int width = getResources().getDisplayMetrics().widthPixels;
            intersection.setMinimumHeight((int) (width / aspectRatio));
        }
    }

    public void updateEnlargedInfo(boolean showProgress, String disStr, int progress, int max) {
        boolean show = progressEnabled && showProgress;
        progressBar.setVisibility(show ? VISIBLE : GONE);
        progressText.setVisibility(show ? VISIBLE : GONE);
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        progressText.setText(disStr);
    }

    /** Height of the distance bar while it shows, else 0. */
    public int getIntersectionProgressHeight() {
        if (progressBar.getVisibility() != VISIBLE) {
            return 0;
        }
        if (progressBar.getMeasuredHeight() == 0) {
            progressBar.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        return progressBar.getMeasuredHeight();
    }

    public void addOnClickEnlargedListener(OnClickEnlargedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeClickEnlargedListener(OnClickEnlargedListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void destory() {
        super.destory();
        intersection.setImageBitmap(null);
        listeners.clear();
    }

    public interface OnClickEnlargedListener {
        void onClickEnlarged();
    }
}
