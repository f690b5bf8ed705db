/*
 * Base for raw-image scan masks: it builds the overlay view, sends each captured frame to the
 * presenter for inspection and decides what to do with the outcome. createView inflates the
 * subclass layout and calls bindViews, which takes the scan rectangle from computeScanRect and
 * passes it to both the AnimationView and the presenter, so the presenter's frame rect is only set
 * once the view exists. scanImage starts presenter.inspect and, in its callback, either recognizes
 * the image, hands an inspection-only result to onRecognized, or restarts capture with
 * presenter.start. onRecognized then either hands the result on or restarts capture again.
 * Subclasses supply the layout, view ids, rectangle and an onInspectResult hook.
 */
package com.meituan.android.edfu.cardscanner.maskview;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.android.edfu.cardscanner.common.widget.AnimationView;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.InspectCallback;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.PartInspectResult;
import com.meituan.android.edfu.cardscanner.presenter.RawImagePresenter;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.cardscanner.utils.DisplayUtils;
import com.meituan.android.edfu.cardscanner.utils.Logger;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * description: mask view
 */
public abstract class BaseScanMaskView implements RawImageMaskView {

    /**
     * Passed to the PatchProxy check at the top of each method in this class; the anonymous
     * listeners below each carry their own field.
     */
    public static ChangeQuickRedirect redirect;

    /**
     * Runtime subclass simple name, so log lines name the concrete mask, for example
     * DefaultMaskView, not this base class.
     */
    protected String tag;

    protected FragmentActivity activity;

    protected ViewGroup container;

    protected RawImagePresenter presenter;

    /**
     * Set by bindViews from computeScanRect and null until createView has run.
     */
    protected Rect scanRect;

    /**
     * Found in bindViews by getScanViewId, and null if the inflated layout has no view with that
     * id.
     */
    protected AnimationView animationView;

    /**
     * Bound to the main looper, whichever thread runs the constructor.
     */
    protected Handler handler;

    public BaseScanMaskView(FragmentActivity activity, ViewGroup container, RawImagePresenter presenter) {
        // When PatchProxy.isSupport is true the call goes to accessDispatch and none of the fields
        // below is assigned; every method in this class opens with the same guard.
        if (PatchProxy.isSupport(new Object[]{activity, container, presenter}, this, redirect, false, "0c9cf72539f768a075d00ee409450162", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, container, presenter}, this, redirect, false, "0c9cf72539f768a075d00ee409450162");
        } else {
            tag = this.getClass().getSimpleName();
            this.activity = activity;
            this.container = container;
            this.presenter = presenter;
            this.handler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Inflates with container only for layout parameters (attachToRoot is false), so the caller
     * must add the returned view itself; bindViews runs first, so scanRect and the presenter's
     * frame rect are set on return.
     */
    @Override
    public View createView() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "0523ecf0d3c5d6a650b0e4ed994313b5", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "0523ecf0d3c5d6a650b0e4ed994313b5");
        }
        View view = LayoutInflater.from(activity).inflate(getLayoutId(), container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void scanImage(RawImage rawImage) {
        if (PatchProxy.isSupport(new Object[]{rawImage}, this, redirect, false, "f3465734dba540f38efc324cdad06319", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rawImage}, this, redirect, false, "f3465734dba540f38efc324cdad06319");
        } else {
            // Inspection runs with both extra arguments null and the flag false; all follow-up
            // work happens in the callback below.
            presenter.inspect(rawImage, null, null, false, new InspectCallback() {

                public static ChangeQuickRedirect redirect;

                @Override
                public void onInspect(@NonNull MultiInspectResult result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, redirect, false, "5be6a10160d9a871037e70e43047d1bd", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, redirect, false, "5be6a10160d9a871037e70e43047d1bd");
                        return;
                    }
                    // A passing result leads to recognition or a direct result; a failing one only
                    // calls presenter.start, so automatic capture resumes and no result is
                    // reported.
                    if (isInspectPassed(BaseScanMaskView.this, result)) {
                        // 不送识别，直接返回成像结果
                        if (CardScanner.getInstance().getConfig().getRecognizeMode() == 1) {
                            RecognizeResult r = new RecognizeResult();
                            r.image = result.image;
                            r.code = result.code;
                            r.message = result.message;
                            r.type = CardScanner.getInstance().getConfig().getBusinessId();
                            BaseScanMaskView.this.onRecognized(r);
                        } else {
                            // 图片送识别
                            presenter.recognize(result.image);
                        }
                    } else {
                        // 检查不通过，继续自动拍照识别
                        presenter.start();
                    }
                    // Called after either branch, so subclasses see failing results as well as
                    // passing ones.
                    onInspectResult(result);
                }

            });
        }
    }

    /**
     * Passes only when the overall code is 0, the part map is non-empty and every non-null part
     * has code 0; null parts are skipped. Example: {1: code 0, 2: null} passes, {1: code 0, 2:
     * code 5} fails, and an empty map fails.
     */
    private boolean isResultValid(MultiInspectResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, redirect, false, "6c7fc5585b36bf9908740833571982ad", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{result}, this, redirect, false, "6c7fc5585b36bf9908740833571982ad");
        }
        if (result == null || result.code != 0) {
            return false;
        }
        if (result.result == null || result.result.size() == 0) {
            return false;
        }
        for (Map.Entry<Integer, PartInspectResult> entry : result.result.entrySet()) {
            PartInspectResult partResult = entry.getValue();
            if (partResult != null && partResult.code != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Static entry point the anonymous InspectCallback uses to reach the private check; maskView
     * must not be null.
     */
    public static boolean isInspectPassed(BaseScanMaskView maskView, MultiInspectResult result) {
        return maskView.isResultValid(result);
    }

    /**
     * Only a non-null result with code 0 reaches the presenter; a null result or any other code
     * restarts capture and is logged instead.
     */
    @Override
    public void onRecognized(RecognizeResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, redirect, false, "d06f4094943f128d02407bb3f52b5970", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, redirect, false, "d06f4094943f128d02407bb3f52b5970");
        } else if (result != null && result.code == 0) {
            presenter.onRecognized(result);
        } else {
            // 识别失败，继续拍照识别
            presenter.start();
            Logger.logInfo(tag, "continue to scan after recognizing failed");
        }
    }

    /**
     * Returning false leaves every key event, including back, to other handlers.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Focus changes are only logged here.
     */
    @Override
    public void onStateChanged(boolean focus) {
        if (PatchProxy.isSupport(new Object[]{new Byte(focus ? (byte) 1 : (byte) 0)}, this, redirect, false, "c21410766ed33c736b92f2a23473072c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(focus ? (byte) 1 : (byte) 0)}, this, redirect, false, "c21410766ed33c736b92f2a23473072c");
        } else {
            Logger.logInfo(tag, "state:" + focus);
        }
    }

    /**
     * Layout inflated by createView.
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * Called once per inspection, after the pass or fail handling in scanImage.
     */
    public abstract void onInspectResult(MultiInspectResult result);

    @IdRes
    public abstract int getScanViewId();

    @IdRes
    public abstract int getBackButtonId();

    /**
     * Called from bindViews after inflation, so it may read activity; a null return leaves the
     * scan view and presenter without a rect.
     */
    public abstract Rect computeScanRect();

    /**
     * Order matters: the scan view is looked up before computeScanRect, and the rect reaches the
     * presenter only through this method.
     */
    public void bindViews(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, redirect, false, "2392f05d5d1ec1af9ab0b2ded8113adb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, redirect, false, "2392f05d5d1ec1af9ab0b2ded8113adb");
            return;
        }
        animationView = rootView.findViewById(getScanViewId());
        scanRect = computeScanRect();
        // Both must be non-null; otherwise neither the view nor the presenter gets the rect,
        // although scanRect itself is still stored.
        if (animationView != null && scanRect != null) {
            animationView.setRect(scanRect);
            presenter.setFrameRect(scanRect);
        }
        View back = rootView.findViewById(getBackButtonId());
        if (back != null) {
            // The back button is optional; when the id is missing, no close handler is set.
            back.setOnClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect redirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, redirect, false, "8db47a54c63e225de0eab28b715bcb1c", 4611686018427387906L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, redirect, false, "8db47a54c63e225de0eab28b715bcb1c");
                        return;
                    }
                    presenter.close();
                }

            });
        }
    }

    /**
     * Returns the laid-out height when there is one; before layout, the view is measured with its
     * width capped at the screen width and an effectively unbounded height, and the measured
     * height is returned.
     */
    public int getViewHeight(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, redirect, false, "7cf24bb0eba8c70f6472d7b4556cb77b", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{v}, this, redirect, false, "7cf24bb0eba8c70f6472d7b4556cb77b");
        }
        if (v.getHeight() > 0) {
            return v.getHeight();
        } else {
            // The value (1<<29)-1 is just a very large AT_MOST bound, so the height is not limited
            // in practice.
            v.measure(View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenSize(activity).x, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec((1<<29)-1, View.MeasureSpec.AT_MOST));
            return v.getMeasuredHeight();
        }
    }

    /**
     * Same approach as getViewHeight, returning the measured width when the view has not been laid
     * out yet.
     */
    public int getViewWidth(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, redirect, false, "c3820b4e6ac05c6b6dff43a75dac1914", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{v}, this, redirect, false, "c3820b4e6ac05c6b6dff43a75dac1914");
        }
        if (v.getWidth() > 0) {
            return v.getWidth();
        } else {
            v.measure(View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenSize(activity).x, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec((1<<29)-1, View.MeasureSpec.AT_MOST));
            return v.getMeasuredWidth();
        }
    }
}
