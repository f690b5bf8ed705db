/*
 * Provides the shared behaviour of a card-scan mask screen. It sizes a portrait 4:3 camera preview
 * under a header and passes that geometry to the InspectPresenter. It inflates a layout supplied
 * by the subclass once and wires the close and shutter buttons. A shutter press asks the presenter
 * for a bitmap, then, on the main-thread handler, either shows a CaptureView for confirm or
 * retake, or goes straight to presenter.recognize while the ScanOverlay is shown. onRecognized
 * hides the overlay and hands the result back to the presenter; subclasses supply layout and
 * button ids and may override needCapturePreview, configureCamera and onResumeView.
 */
package com.meituan.android.edfu.cardscanner.maskview;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.edfu.camerainterface.camera.Size;
import com.meituan.android.edfu.cardscanner.R;
import com.meituan.android.edfu.cardscanner.ScanOverlay;
import com.meituan.android.edfu.cardscanner.common.widget.CaptureView;
import com.meituan.android.edfu.cardscanner.presenter.InspectPresenter;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.cardscanner.utils.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * <p>
 * 默认实现了cancel，shutter按钮的点击回调
 */

public abstract class BaseMaskView implements MaskView {
    /**
     * Static redirect hook: when PatchProxy.isSupport accepts it for a method's key, that call is
     * handed to PatchProxy.accessDispatch and the method body below the check is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    protected View rootView;
    protected FragmentActivity activity;
    protected InspectPresenter presenter;
    protected ViewGroup container;
    /**
     * Holds the runtime subclass's simple name, so log lines from the shutter flow name the
     * concrete mask view rather than this base class.
     */
    protected String tag;
    /**
     * Progress overlay built over the same container as the mask; it is shown when recognition
     * starts and hidden again in onRecognized.
     */
    protected ScanOverlay scanner;
    /**
     * Bound to the main looper, so work posted from the capture and confirm callbacks runs on the
     * UI thread whatever thread the callback itself came in on.
     */
    protected Handler handler;

    /**
     * Fields are assigned before configureCamera runs because the default implementation reads
     * activity and presenter. An override of configureCamera is called from here, before the
     * subclass's own field initializers and constructor body run, so it can rely only on the
     * fields set in this class.
     */
    public BaseMaskView(FragmentActivity activity, ViewGroup container, InspectPresenter presenter) {
        Object[] objArr = {activity, container, presenter};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ab84ab4fc94c183fe46088b57e98c1a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ab84ab4fc94c183fe46088b57e98c1a0");
            return;
        }
        tag = getClass().getSimpleName();
        this.activity = activity;
        this.container = container;
        this.presenter = presenter;
        this.scanner = new ScanOverlay(activity, container);
        this.handler = new Handler(Looper.getMainLooper());

        configureCamera();
    }

    /**
     * The overlay is hidden before forwarding, so the progress UI is gone by the time the
     * presenter handles the result.
     */
    @Override
    public void onRecognized(RecognizeResult result) {
        Object[] objArr = {result};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "772e0b522439e00ead08b7464a9dda22", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "772e0b522439e00ead08b7464a9dda22");
            return;
        }
        scanner.hide();
        presenter.onRecognized(result);
    }

    /**
     * Layout that createView inflates once as the mask's root view.
     */
    public abstract @LayoutRes
    int getLayoutId();

    /**
     * The inflated layout must contain this id; if findViewById returns null, bindClickListeners
     * throws a NullPointerException when setting the listener.
     */
    public abstract @IdRes
    int getCloseButtonId();

    /**
     * Shutter button id, with the same requirement that the layout contains it.
     */
    public abstract @IdRes
    int getShutterButtonId();

    /**
     * Default true routes every successful capture through showCaptureDialog; returning false
     * sends the bitmap straight to recognition with no confirm step.
     */
    public boolean needCapturePreview() {
        return true;
    }

    /**
     * The crop rectangle is built from screen width alone: height is width*4/3, placed directly
     * below the header. For a 1080-px screen and a 150-px header, height is 1440, the rect spans
     * (0,150) to (1080,1590), and picture and preview sizes are both 1080x1440. Integer division
     * truncates, so a width of 1081 gives a height of 1441.
     */
    public void configureCamera() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "55ce77709ae7a288d1754df1ae6c6c46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "55ce77709ae7a288d1754df1ae6c6c46");
            return;
        }

        // 默认，根据屏幕宽度，构造一个4：3的预览View矩形
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = width * 4 / 3;
        int header_height = (int) activity.getResources().getDimension(R.dimen.header_height);

        Rect previewRect = new Rect(0, header_height, width, header_height + height);
        presenter.setCropRect(previewRect);
        presenter.setAspectRatio(4, 3);

        presenter.setPictureSize(new Size(previewRect.width(), previewRect.height()));
        presenter.setPreviewSize(new Size(previewRect.width(), previewRect.height()));
    }

    /**
     * Inflates lazily and caches the result in rootView. attachToRoot is false, so the caller adds
     * the returned view itself. Binding and lifecycle registration sit inside the null check, so
     * repeated calls return the same view without duplicate listeners or a second observer.
     */
    @Override
    public View createView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "198e9c59165359b1ada627ca6c2f17ea", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "198e9c59165359b1ada627ca6c2f17ea");
        }
        if (rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(getLayoutId(), container, false);
            bindClickListeners(rootView);

            registerLifecycle();
        }
        return rootView;
    }

    /**
     * The anonymous observer forwards the activity's resume to onResumeView. This method is
     * reached only from createView's first pass, giving one observer per mask view.
     */
    private void registerLifecycle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "02b6b384ef6b75b1b6a47dabea67bcfa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "02b6b384ef6b75b1b6a47dabea67bcfa");
            return;
        }
        activity.getLifecycle().addObserver(new MaskLifeCycleObserver() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onResume() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b228113d821efd50adb5bcbaca89464b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b228113d821efd50adb5bcbaca89464b");
                } else {
                    onResumeView();
                }
            }
        });
    }

    /**
     * Close goes to presenter.close. Shutter logs, then calls presenter.captureBitmap with a
     * callback, and the presenter decides when success or error comes back.
     */
    public void bindClickListeners(View rootView) {
        Object[] objArr = {rootView};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7a4ff2a64a3960455f141f6e41762bc0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7a4ff2a64a3960455f141f6e41762bc0");
            return;
        }
        rootView.findViewById(getCloseButtonId()).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                Object[] objArr2 = {view};
                ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "7ba280a6eb67ffb674839d3786d8a940", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "7ba280a6eb67ffb674839d3786d8a940");
                } else {
                    presenter.close();
                }
            }
        });

        rootView.findViewById(getShutterButtonId()).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                Object[] objArr2 = {v};
                ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "fcca6d070b4ef4b2cbebf42491a02f90", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "fcca6d070b4ef4b2cbebf42491a02f90");
                    return;
                }
                Logger.logInfo(tag, "take picture");
                presenter.captureBitmap(new InspectPresenter.ResultCallback() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onSuccess(final Bitmap bitmap) {
                        Object[] objArr3 = {bitmap};
                        ChangeQuickRedirect changeQuickRedirect3 = patchRedirect;
                        if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect3, false, "f31da8c4791d991a99fd884a3a5b9ae8", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect3, false, "f31da8c4791d991a99fd884a3a5b9ae8");
                            return;
                        }
                        // Both branches post to the main handler instead of touching views inside
                        // the callback. With preview on, the user confirms first; without it,
                        // recognition starts at once and the overlay appears.
                        if (needCapturePreview()) {
                            handler.post(new Runnable() {
                                public static ChangeQuickRedirect patchRedirect;

                                @Override
                                public void run() {
                                    Object[] objArr4 = new Object[0];
                                    ChangeQuickRedirect changeQuickRedirect4 = patchRedirect;
                                    if (PatchProxy.isSupport(objArr4, this, changeQuickRedirect4, false, "4cdf4099f19968cb451e5f767b07cf35", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(objArr4, this, changeQuickRedirect4, false, "4cdf4099f19968cb451e5f767b07cf35");
                                    } else {
                                        showCaptureDialog(bitmap);
                                    }
                                }
                            });

                        } else {
                            handler.post(new Runnable() {
                                public static ChangeQuickRedirect patchRedirect;

                                @Override
                                public void run() {
                                    Object[] objArr4 = new Object[0];
                                    ChangeQuickRedirect changeQuickRedirect4 = patchRedirect;
                                    if (PatchProxy.isSupport(objArr4, this, changeQuickRedirect4, false, "e04c3c91a395ae52774b69db24284961", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(objArr4, this, changeQuickRedirect4, false, "e04c3c91a395ae52774b69db24284961");
                                    } else {
                                        // Recognition is requested before the overlay is shown;
                                        // onRecognized hides it again later.
                                        presenter.recognize(bitmap);
                                        scanner.show();
                                    }
                                }
                            });
                        }
                    }

                    // A failed capture is only logged: no overlay is shown, and the shutter
                    // listener stays in place for another press.
                    @Override
                    public void onError(Throwable e) {
                        Logger.logInfo(tag, "take picture failed: " + e);
                    }
                });
            }
        });
    }

    /**
     * Adds a CaptureView holding the bitmap as the container's last child, so it draws over the
     * mask. Retake only removes the view and drops the bitmap. Confirm removes it and starts
     * recognition. Callers reach this through handler.post, so it runs on the UI thread as addView
     * requires.
     */
    public void showCaptureDialog(final Bitmap bitmap) {
        Object[] objArr = {bitmap};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0d503ca46db6789edbb2886db195644e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0d503ca46db6789edbb2886db195644e");
            return;
        }
        final CaptureView captureView = new CaptureView(activity);
        captureView.setCaptureImg(bitmap);
        captureView.setOnCaptureResultListener(new CaptureView.OnCaptureResultListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onRetake() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "f19deb60801c758ce81af714169398d6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "f19deb60801c758ce81af714169398d6");
                } else {
                    container.removeView(captureView);
                }
            }

            @Override
            public void onConfirm() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "f213142adb3ced9290450a8df142c75f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "f213142adb3ced9290450a8df142c75f");
                } else {
                    // Removal and recognition are posted to a later main-loop turn rather than run
                    // inside the listener callback itself.
                    handler.post(new Runnable() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void run() {
                            Object[] objArr3 = new Object[0];
                            ChangeQuickRedirect changeQuickRedirect3 = patchRedirect;
                            if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect3, false, "0f63d3b32d31dff1e7177ee6e9cdbc01", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect3, false, "0f63d3b32d31dff1e7177ee6e9cdbc01");
                                return;
                            }
                            container.removeView(captureView);
                            Logger.logInfo(tag, "start to recognize");
                            presenter.recognize(bitmap);
                            scanner.show();
                        }
                    });
                }
            }
        });
        container.addView(captureView);
    }

    /**
     * Returning false leaves every key, back included, unconsumed, so the caller's default
     * handling applies unless a subclass overrides this.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Empty hook run on each activity resume once createView has registered the observer;
     * subclasses override it to refresh their views.
     */
    public void onResumeView() {

    }
}
