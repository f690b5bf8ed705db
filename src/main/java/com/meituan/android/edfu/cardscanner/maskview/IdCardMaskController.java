/*
 * Runs a two-stage identity card scan screen that captures the front side and then the back side.
 * Camera frames enter through scanImage and go to an InspectController, which calls back
 * onInspect, onUpload, onStop and onResult. onInspect either shows an error tip or a preview
 * thumbnail, and onResult collects each side's recognition into lastResult. The side field is the
 * shared state that switches behaviour: the front result moves the screen to the back side and
 * restarts the presenter, and the back result hands lastResult to the presenter. createView must
 * run before any callback, because it binds the views and creates tipSwitcher, and UI changes are
 * posted with runOnUiThread.
 */
package com.meituan.android.edfu.cardscanner.maskview;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.android.edfu.cardscanner.R;
import com.meituan.android.edfu.cardscanner.ScanOverlay;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.PartInspectResult;
import com.meituan.android.edfu.cardscanner.presenter.RawImagePresenter;
import com.meituan.android.edfu.cardscanner.recognize.MultiRecognizeResult;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.cardscanner.utils.DisplayUtils;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;

/**
 * Acts both as the mask view the presenter inflates and as the callback target of its own
 * InspectController, so one object owns the views and reacts to inspection events.
 */
public class IdCardMaskController implements MaskCallback, RawImageMaskView {
    /**
     * Every method first asks PatchProxy whether to divert the call through this redirect; if so
     * it dispatches (returning the dispatched value where the method has one) and skips the rest
     * of its own body.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * Values of the side field; side starts at SIDE_FRONT because an int field defaults to 0, and
     * only onResult moves it to SIDE_BACK.
     */
    private static final int SIDE_FRONT = 0, SIDE_BACK = 1;
    private FragmentActivity activity;
    private ViewGroup container;
    private RawImagePresenter presenter;
    /**
     * Created in the constructor with this as its callback, so inspection results for frames
     * passed to scanImage come back to onInspect, onUpload, onStop and onResult here.
     */
    private InspectController scanner;

    private HoleMaskView holeMaskView;
    private TextView idcardTip;
    private NewIdCardScanView scanView;
    private TextView scanStateTip;
    private TextView algorithmTip;
    private ImageView frontImage, backImage;
    private ImageView frontReadyIcon, backReadyIcon;

    /**
     * Overlay used only on the back side: onUpload shows it with a message and progress, and
     * onStop hides it.
     */
    private ScanOverlay scanHelper;

    // 当前读取的是正面还是反面
    private int side;

    /**
     * Stays null until createView runs; onStop, showPreview and the detach listener all
     * dereference it, so they require createView to have been called first.
     */
    private TipSwitcher tipSwitcher;
    /**
     * Sequences the tip after a capture: showTip puts the state text up and fades in a ready icon,
     * and the guidance text comes back only when both 1000 ms have passed and onReady has been
     * called, whichever of the two happens last.
     */
    private static class TipSwitcher{
        public static ChangeQuickRedirect redirect;
        /**
         * Bound to the main looper, so switchRunnable and fadeRunnable always run on the UI thread
         * whatever thread posts them.
         */
        public Handler handler;
        public ImageView fadingView;
        public Activity activity;
        public TextView primaryText, secondaryText;
        /**
         * Two-flag rendezvous: switchRunnable sets delayElapsed and onReady sets textReady, and
         * each side checks the other's flag so the swap happens exactly when the later of the two
         * arrives.
         */
        public boolean textReady, delayElapsed;
        public ObjectAnimator fadeAnimator;
        /**
         * Milliseconds: the icon stays hidden for hideDelay after the tip appears, then its alpha
         * animates from 0 to 1 over fadeDuration.
         */
        public long hideDelay = 300, fadeDuration = 700;

        public TipSwitcher(Activity activity, TextView primaryText, TextView secondaryText) {
            Object[] objArr = {activity, primaryText, secondaryText};
            ChangeQuickRedirect changeQuickRedirect = redirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ff3443fe815333aeb9fd6f25a0fbbafd", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ff3443fe815333aeb9fd6f25a0fbbafd");
                return;
            }
            this.activity = activity;
            this.primaryText = primaryText;
            this.secondaryText = secondaryText;
            this.handler = new Handler(Looper.getMainLooper());
        }

        /**
         * Starts a new tip cycle for the given icon and text, replacing any cycle still pending
         * from an earlier capture.
         */
        public void showTip(ImageView fadeView, String text){
            Object[] objArr = {fadeView, text};
            ChangeQuickRedirect changeQuickRedirect = redirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "96a0745c5cd59e3c946c967222ea90e4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "96a0745c5cd59e3c946c967222ea90e4");
                return;
            }
            // Drops pending runnables from the previous cycle, so an old switch or fade cannot
            // fire against the new tip or icon.
            handler.removeCallbacks(switchRunnable);
            handler.removeCallbacks(fadeRunnable);
            this.fadingView = fadeView;
            // Resets both flags, so an onReady or elapsed delay from the previous cycle cannot
            // count toward this one.
            textReady = false;
            delayElapsed = false;
            // The fade is scheduled from inside this UI runnable, so hideDelay is counted from
            // when the text is actually shown, not from when showTip was called.
            activity.runOnUiThread(new Runnable(){
                public static ChangeQuickRedirect redirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect = redirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0045c7f631bc2d8473138a5b7a40a24e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0045c7f631bc2d8473138a5b7a40a24e");
                        return;
                    }
                    primaryText.setVisibility(View.VISIBLE);
                    secondaryText.setVisibility(View.GONE);
                    primaryText.setText(text);
                    // Stops an animation still running from an earlier cycle before the icon is
                    // hidden, so the old animator cannot keep changing its alpha.
                    if(fadeAnimator != null)
                        fadeAnimator.cancel();
                    // showPreview has just made the icon visible; hiding it here lets fadeRunnable
                    // bring it back with a fade. Example: text shown at t, icon invisible until
                    // t+300 ms, fully opaque at t+1000 ms.
                    fadeView.setVisibility(View.GONE);
                    handler.removeCallbacks(fadeRunnable);
                    handler.postDelayed(fadeRunnable, hideDelay); // 延迟后渐显就绪图标
                }
            });
            // Posted from the calling thread, 1000 ms after showTip. If onReady arrives at 400 ms,
            // the swap happens at 1000 ms; if it arrives at 1500 ms, onReady posts the switch
            // itself at that point.
            handler.postDelayed(switchRunnable, 1000);
        }

        /**
         * Signals that the guidance text may come back; onStop calls this after every inspection
         * round.
         */
        public void onReady(){
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = redirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a5db51be2b679feb8b9cf3d0037f66d4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a5db51be2b679feb8b9cf3d0037f66d4");
                return;
            }
            textReady = true;
            // When the 1000 ms delay has already passed, the switch is posted now; otherwise the
            // pending switchRunnable will see textReady when it fires.
            if(delayElapsed)
                handler.post(switchRunnable);
        }

        /**
         * Stops both timers and any running fade, and drops the activity reference; it is called
         * on detach and when the whole scan completes.
         */
        public void cancel(){
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = redirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a5d95034c320c42a5f084eb4ea93ceb5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a5d95034c320c42a5f084eb4ea93ceb5");
                return;
            }
            handler.removeCallbacks(switchRunnable);
            handler.removeCallbacks(fadeRunnable);
            if(fadeAnimator != null)
                fadeAnimator.cancel();
            activity = null;
        }

        /**
         * Marks the delay as over and swaps the primary text for the secondary text only if
         * onReady has already arrived; if not, onReady posts this runnable again later.
         */
        public Runnable switchRunnable = new Runnable() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = redirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "427e2fc1d2529c0caeff4a932aecaf5a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "427e2fc1d2529c0caeff4a932aecaf5a");
                    return;
                }
                delayElapsed = true;
                if (textReady) {
                    primaryText.setVisibility(View.GONE);
                    secondaryText.setVisibility(View.VISIBLE);
                }
            }
        };

        /**
         * Shows the icon stored in fadingView by the latest showTip and animates its alpha from 0
         * to 1 over fadeDuration.
         */
        public Runnable fadeRunnable = new Runnable() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = redirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f6ae0ff7cb39f5f912ea92d012275ada", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f6ae0ff7cb39f5f912ea92d012275ada");
                    return;
                }
                fadingView.setVisibility(View.VISIBLE);
                // A new animator is built on each run and kept in fadeAnimator, so showTip and
                // cancel can stop it.
                fadeAnimator = ObjectAnimator.ofFloat(fadingView, "alpha", 0, 1);
                fadeAnimator.setDuration(fadeDuration);
                fadeAnimator.start();
            }
        };
    }

    /**
     * Keeps the activity, container and presenter, builds the InspectController and prepares the
     * empty result that onResult fills with both sides.
     */
    public IdCardMaskController(FragmentActivity activity, ViewGroup container, RawImagePresenter presenter) {
        Object[] objArr = {activity, container, presenter};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9bed9154c4b0c874bcdc07d9ba7a62e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9bed9154c4b0c874bcdc07d9ba7a62e1");
            return;
        }
        this.activity = activity;
        this.container = container;
        this.presenter = presenter;
        // Passing this makes the controller deliver every inspection event back to this object's
        // MaskCallback methods.
        this.scanner = new InspectController(this, presenter);
        // lastResult lives for the whole screen and collects the front and back RecognizeResults
        // added by onResult.
        this.lastResult = new MultiRecognizeResult();
        lastResult.type = 17;
    }

    /**
     * Inflates the mask layout without attaching it to the container, so the caller decides when
     * to add the returned view.
     */
    @Override
    public View createView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bcc9491f3c2cb86c8b2d7ca9f4f8f07c", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bcc9491f3c2cb86c8b2d7ca9f4f8f07c");
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_new_idcard_scan_mask_view, container, false);
        // 设置算法配置信息
        presenter.setSensitivity(1);
        // bindViews must run before the TipSwitcher is built, because it assigns scanStateTip and
        // idcardTip, which the switcher takes as its primary and secondary text.
        bindViews(view);
        // After a capture, the scan-state text temporarily replaces the guidance text and the
        // guidance text returns once the switch fires.
        tipSwitcher = new TipSwitcher(activity, scanStateTip, idcardTip);
        return view;
    }

    /**
     * Finds every child view, wires the back button, starts the front-side inspection schedule,
     * scales the layout to the screen and registers cleanup for when the view is detached.
     */
    private void bindViews(View view){
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e982b0652a955c29e5e4fa4492246051", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e982b0652a955c29e5e4fa4492246051");
            return;
        }
        // 后退按钮
        view.findViewById(R.id.img_back).setOnClickListener(
            new View.OnClickListener() {
                public static ChangeQuickRedirect redirect;

                @Override
                public void onClick(View v) {
                    Object[] objArr = {v};
                    ChangeQuickRedirect changeQuickRedirect2 = redirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "554e68dfef8e616d87be4e3611bb655b", 4611686018427387906L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "554e68dfef8e616d87be4e3611bb655b");
                    } else {
                        // The back button closes the scan through the presenter; nothing else is
                        // cleaned up here, which is left to the detach listener.
                        presenter.close();
                    }
                }
            }
        );
        holeMaskView = (HoleMaskView) view.findViewById(R.id.hole_mask_view);
        frontImage = (ImageView) view.findViewById(R.id.img_idcard_front);
        backImage = (ImageView) view.findViewById(R.id.img_idcard_back);
        scanView = (NewIdCardScanView) view.findViewById(R.id.scan_view);
        algorithmTip = (TextView) view.findViewById(R.id.tv_algorithm_tip);
        idcardTip = (TextView) view.findViewById(R.id.tv_idcard_tip);
        // The screen always starts on the front side, so the guidance text starts with the
        // front-side prompt; onResult swaps it for the back-side prompt.
        idcardTip.setText(R.string.new_idcard_tip_front);
        frontReadyIcon = (ImageView) view.findViewById(R.id.front_ready_icon);
        backReadyIcon = (ImageView) view.findViewById(R.id.back_ready_icon);
        // The ready icons stay hidden until showPreview reveals the icon of the side that was just
        // captured.
        frontReadyIcon.setVisibility(View.GONE);
        backReadyIcon.setVisibility(View.GONE);
        // 顶部提示文字
        scanStateTip = (TextView) view.findViewById(R.id.tv_scan_state);

        // 中间空洞
        setupHoleMask();

        // 图像上传进度展示
        scanHelper = new ScanOverlay(activity, (ViewGroup) view);

        // Front-side values; onResult switches the scan view to type 1 and schedules inspection 2
        // when moving to the back side.
        scanView.setType(0);
        scanner.scheduleInspect(1);

        // 适配
        adjustLayout(view);

        // Detaching the view stops inspection and cancels the tip timers, so no pending callback
        // touches the detached views.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public static ChangeQuickRedirect redirect;
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                Object[] objArr = {v};
                ChangeQuickRedirect changeQuickRedirect2 = redirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "444c91c0de6f027c45f5930722ae58a1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "444c91c0de6f027c45f5930722ae58a1");
                    return;
                }
                // 关闭算法检测。
                scanner.cancelInspect();
                // Removes pending switch and fade runnables and stops any fade still running.
                tipSwitcher.cancel();
            }
        });
    }

    /**
     * 设置中间空洞
     */
    private void setupHoleMask() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "87c77e76c719d026d1138f38c6370d1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "87c77e76c719d026d1138f38c6370d1f");
            return;
        }
        // Waits for the scan view's first layout so the real bounds are known; those bounds become
        // both the presenter's frame rect and the hole drawn in the mask.
        scanView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            public static ChangeQuickRedirect redirect;
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Object[] objArr = {v, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)};
                ChangeQuickRedirect changeQuickRedirect2 = redirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2007e495297df3d2d8efe472d34f84d5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2007e495297df3d2d8efe472d34f84d5");
                    return;
                }
                // 忽略第二次来的
                scanView.removeOnLayoutChangeListener(this);
                // 将此通知给presenter
                presenter.setFrameRect(new Rect(left, top, right, bottom));

                // The hole reuses the scan view's left, top, right and bottom exactly as reported,
                // with a 25 dp corner radius and a 3 dp white stroke.
                HoleMaskView.HoleParams holeParams = new HoleMaskView.HoleParams()
                        .setMaskColor(Color.parseColor("#c026282a"))
                        .setRadius((float) DisplayUtils.dp2px(activity, 25))
                        .setColor(Color.WHITE)
                        .setStrokeWidth(DisplayUtils.dp2px(activity, 3))
                        .setRect(new RectF(left, top, right, bottom));
                holeMaskView.setHoleParams(holeParams);

            }
        });

    }

    /**
     * Every camera frame is handed straight to the InspectController; its verdict returns through
     * onInspect.
     */
    @Override
    public void scanImage(RawImage image) {
        Object[] objArr = {image};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "57c2ff64f4d98c39eff89cb73717d3b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "57c2ff64f4d98c39eff89cb73717d3b6");
            return;
        }
        scanner.inspect(image);
    }

    /**
     * Passes only when the overall code is 0, the per-part map exists, and neither the CERT part
     * nor the REMARK part reports a nonzero code. A missing part counts as passing: cert code 0
     * with no REMARK entry yields true.
     */
    private boolean isPassed(MultiInspectResult multiResult){
        Object[] objArr = {multiResult};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7da134497645e4480766a0a57caeab69", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7da134497645e4480766a0a57caeab69");
        }
        // 检查结果是否符合要求。
        if(multiResult.code != 0)
            return false;
        if(multiResult.result == null)
            return false;
        PartInspectResult cert = multiResult.result.get(LocalAlgorithm.CERT.getValue());
        PartInspectResult remark = multiResult.result.get(LocalAlgorithm.REMARK.getValue());

        return !((cert != null && cert.code != 0) || (remark != null && remark.code != 0));
    }

    @Override
    public boolean onInspect(RawImage image, MultiInspectResult multiResult, boolean isPreview) {
        Object[] objArr = {image, multiResult, new Byte(isPreview ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "18072a6d62915f0a29e90bc8c003acc5", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "18072a6d62915f0a29e90bc8c003acc5");
        }
        // A null result or a null part map is rejected before any UI work, which also protects the
        // map lookups below.
        if (multiResult == null || multiResult.result == null)
            return false;
        if(isPreview){
            // Preview frames show the raw camera frame, converted by toBitmap, rather than an
            // image produced by the algorithm.
            showPreview(toBitmap(image));
            return true;
        }

        boolean passed = isPassed(multiResult);
        if(!passed) {
            // 显示算法检测的错误提示
            PartInspectResult remark = multiResult.result.get(LocalAlgorithm.REMARK.getValue());
            PartInspectResult cert = multiResult.result.get(LocalAlgorithm.CERT.getValue());
            // The REMARK error wins over the CERT error: when both parts have nonzero codes, only
            // the remark tip is shown.
            if (remark != null && remark.code != 0) {
                showRemarkTip();
            } else if (cert != null && cert.code != 0) {
                showErrorTip(cert.code);
            }
        } else{
            // An accepted frame shows the image carried by the inspection result, not the raw
            // camera frame.
            showPreview(multiResult.image);
        }
        return passed;
    }

    /**
     * 显示照片预览
     */
    private void showPreview(final Bitmap image) {
        Object[] objArr = {image};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cdf555d1823f64a37d50b5ec6ec1f351", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cdf555d1823f64a37d50b5ec6ec1f351");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = redirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ff83cdc5fa7c0bb61450378b516e8d27", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ff83cdc5fa7c0bb61450378b516e8d27");
                    return;
                }
                // 更新预览图片
                algorithmTip.setVisibility(View.GONE);
                // Reads side on the UI thread, so the thumbnail goes to whichever side is current
                // when this runnable runs.
                if(side == SIDE_FRONT){
                    // Made visible here and immediately hidden again by showTip, which then fades
                    // it back in after hideDelay.
                    frontReadyIcon.setVisibility(View.VISIBLE);
                    frontImage.setImageBitmap(image);
                    tipSwitcher.showTip(frontReadyIcon, activity.getString(R.string.new_idcard_front_scan_state));
                } else {
                    backReadyIcon.setVisibility(View.VISIBLE);
                    backImage.setImageBitmap(image);
                    tipSwitcher.showTip(backReadyIcon, activity.getString(R.string.new_idcard_back_scan_state));
                }
            }
        });
    }

    /**
     * Converts the NV21 frame into an upright bitmap: the whole frame is compressed to a JPEG at
     * quality 100, decoded, then rotated when the frame has an orientation.
     */
    private Bitmap toBitmap(RawImage image){
        Object[] objArr = {image};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "58ed5a7231db91b7a48c1382e5acec82", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "58ed5a7231db91b7a48c1382e5acec82");
        }
        YuvImage yuvImage = new YuvImage(image.m_jDataObj, ImageFormat.NV21, image.m_nImgWidth, image.m_nImgHeight, null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, image.m_nImgWidth, image.m_nImgHeight), 100, baos);
        Bitmap orgBitmap =  BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
        // An orientation of 0 needs no rotation, so the decoded bitmap is returned as is.
        if(image.m_nOrientation == 0)
            return orgBitmap;
        // 转为正方向
        Matrix matrix = new Matrix();
        // Rotates by the complement of the frame orientation: an orientation of 90 gives a 270
        // degree rotation, and 270 gives 90.
        matrix.setRotate(360 - image.m_nOrientation);
        Bitmap bm = Bitmap.createBitmap(orgBitmap, 0, 0, orgBitmap.getWidth(), orgBitmap.getHeight(), matrix, true);
        // When a rotated copy was produced the decoded original is recycled to free its pixels;
        // otherwise the original is returned instead.
        if(bm != null)
            orgBitmap.recycle();
        else
            bm = orgBitmap;
        return bm;
    }

    @Override
    public void onUpload() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "01483148eb7d043d2d56894d59877a77", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "01483148eb7d043d2d56894d59877a77");
            return;
        }
        // 图片上传
        if(side == SIDE_FRONT){
            // 前面不做任何显示
            return;
        }

        activity.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = redirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1feeed80a8e554d321e83f0b25548dd1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1feeed80a8e554d321e83f0b25548dd1");
                    return;
                }
                scanHelper.show();
                // 屏幕呈现效果
                scanHelper.showMessage("照片上传中");
                scanHelper.setProgress(8);
            }
        });
    }

    @Override
    public void onStop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "664e4583b89089f2a2f69d8e2eba6bc9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "664e4583b89089f2a2f69d8e2eba6bc9");
            return;
        }
        tipSwitcher.onReady();
        if(side == SIDE_FRONT)
            return;

        activity.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = redirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "16dbcb0a6962aec60a901da7ddb57fbf", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "16dbcb0a6962aec60a901da7ddb57fbf");
                    return;
                }
                scanHelper.hide();
            }
        });
    }

    /**
     * Collects both sides' recognitions. code and message are overwritten by every nonzero code
     * and never reset, so if the front fails and the back returns 0, lastResult still carries the
     * front's code and message.
     */
    private MultiRecognizeResult lastResult;
    @Override
    public void onResult(RawImage origin, final MultiInspectResult result, final RecognizeResult recognizeResult) {
        Object[] objArr = {origin, result, recognizeResult};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b4e515f3534501d8c4f7e05ade7d97f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b4e515f3534501d8c4f7e05ade7d97f0");
            return;
        }
        // With auto capture on, the recognition keeps the inspection's image when one exists, so
        // the same picture shown in the preview is stored with the result.
        if(CardScanner.getInstance().getConfig().isAutoCapture() && result != null && result.image != null)
            recognizeResult.image = result.image;
        lastResult.addResult(recognizeResult);
        if(recognizeResult.code != 0) {
            lastResult.code = recognizeResult.code;
            lastResult.message = recognizeResult.message;
        }
        // Decides between the two stages by side; each branch does its work on the UI thread, so
        // side still reads SIDE_FRONT until the first branch's runnable has run.
        if(side == SIDE_FRONT) {
            activity.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect redirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = redirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "05c9c19f0c4e976b9071a2bdea751941", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "05c9c19f0c4e976b9071a2bdea751941");
                        return;
                    }
                    // Moving to the back side raises the sensitivity from the 1 set in createView
                    // to 2, switches the scan frame and guidance text, schedules inspection 2 and
                    // restarts the presenter for new frames.
                    presenter.setSensitivity(2);
                    // 更新界面
                    side = SIDE_BACK;
                    scanView.setType(1);
                    idcardTip.setText(R.string.new_idcard_tip_back);
                    scanner.scheduleInspect(2);

                    presenter.start();
                }
            });
        } else {
            // 整体完成
            activity.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect redirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = redirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dbb769db16596362db06fe24d03adaba", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dbb769db16596362db06fe24d03adaba");
                        return;
                    }
                    presenter.onRecognized(lastResult);
                    scanner.cancelInspect();
                    tipSwitcher.cancel();
                }
            });
        }
    }

    /**
     * Returning false leaves every key event, including back, for other handlers.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        return false;
    }

    /**
     * Restarts the presenter so scanning resumes once whatever was shown over the camera goes
     * away.
     */
    @Override
    public void onDismiss() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e1180e4508fae5a1305512140b6f3907", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e1180e4508fae5a1305512140b6f3907");
            return;
        }
        presenter.start();
    }

    /**
     * Shows the fixed remark prompt in the algorithm tip line; onInspect chooses it whenever the
     * REMARK part fails.
     */
    private void showRemarkTip(){
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4142b00e84bfbe7c246a3aca906a6370", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4142b00e84bfbe7c246a3aca906a6370");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = redirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e9af14b9099849cca7f90cbe35b8dd5c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e9af14b9099849cca7f90cbe35b8dd5c");
                    return;
                }
                algorithmTip.setVisibility(View.VISIBLE);
                algorithmTip.setText(R.string.new_idcard_remark_tip);

            }
        });


    }

    /**
     * 显示Tip
     */
    private void showErrorTip(final int error){
        Object[] objArr = {new Integer(error)};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0c66f0492808334dfeb9f3ac5ed19319", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0c66f0492808334dfeb9f3ac5ed19319");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = redirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7b14ea515967be5fd4a9aac47f0bcbe9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7b14ea515967be5fd4a9aac47f0bcbe9");
                    return;
                }
                algorithmTip.setVisibility(View.VISIBLE);
                algorithmTip.setText(getTipResId(error));
            }
        });
    }

    @Override
    public void onRecognized(RecognizeResult result) {
        // ignore
    }

    @Override
    public void onStateChanged(boolean state) {
        // ignore
    }

    @Override
    public void onRotationChanged(int lastRotation, int currentChangedRotation) {
        // ignore
    }

    /**
     * Maps a CERT error code to a prompt. Codes 3 and 4 share the occlusion prompt, while code 5
     * and every unlisted code, such as 0 or 9, pick the front or back wording from side.
     */
    @StringRes
    public int getTipResId(int resultCode) {
        Object[] objArr = {new Integer(resultCode)};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3f23bcb6a3df03d983b49d12a1ed5c6d", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3f23bcb6a3df03d983b49d12a1ed5c6d")).intValue();
        }
        switch (resultCode) {
            case 2:
                return R.string.cardscan_reflect_tips;
            case 3:
            case 4:
                return R.string.cardscan_occlution_tips;
            case 5:
                return side == SIDE_FRONT ? R.string.cardscan_front_errortips : R.string.cardscan_reverse_errortips;
            case 6:
                return R.string.cardscan_oblique_tips;
            case 7:
                return R.string.cardscan_too_far_tips;
        }
        return side == SIDE_FRONT ? R.string.cardscan_front_tips : R.string.cardscan_reverse_tips;
    }

    /**
     * 对界面布局进行一次手机屏幕适配
     */
    private void adjustLayout(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4d18fee1169fe04c2f14326462d0bfcd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4d18fee1169fe04c2f14326462d0bfcd");
            return;
        }
        // Uses the default display's width, so the ratio follows the current screen width.
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        // 以750宽为基准的屏幕缩放比例
        float ratio = 1f * screenWidth / 750f;
        // 顶部的标题
        TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
        // Text sizes use COMPLEX_UNIT_PX, so they are raw pixels from the ratio and are not scaled
        // by the user's font size setting.
        title_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 34 * ratio); // 字体是34号字体
        title_tv.getLayoutParams().height = (int) (88 * ratio);

        // 设置上方提示文字
        idcardTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * ratio);
        idcardTip.getLayoutParams().width = (int) (462 * ratio);
        idcardTip.getLayoutParams().height = (int) (82 * ratio);
        ((ViewGroup.MarginLayoutParams) idcardTip.getLayoutParams()).topMargin = (int) (110 * ratio);

        // The scan-state text gets the same size and top margin as the guidance text, so the two
        // line up when TipSwitcher swaps which one is visible.
        scanStateTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * ratio);
        scanStateTip.getLayoutParams().width = (int) (462 * ratio);
        scanStateTip.getLayoutParams().height = (int) (82 * ratio);
        ((ViewGroup.MarginLayoutParams) scanStateTip.getLayoutParams()).topMargin = (int) (110 * ratio);

        algorithmTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * ratio);
        ((ViewGroup.MarginLayoutParams) algorithmTip.getLayoutParams()).topMargin = (int) (36 * ratio);
        // 扫描框示意图
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) scanView.getLayoutParams();
        // These parameters are set before the first layout, so the bounds captured by
        // setupHoleMask's one-shot listener, and with them the hole and frame rect, come from
        // these scaled sizes.
        params.width = (int) (666 * ratio);
        params.height = (int) (437 * ratio);
        params.topMargin = (int) (292 * ratio);

        ((ViewGroup.MarginLayoutParams)view.findViewById(R.id.place_holder_rl).getLayoutParams()).topMargin = (int) (262 * ratio);
        ViewGroup.LayoutParams frontImageParams = view.findViewById(R.id.front_img_fl).getLayoutParams();
        frontImageParams.width = (int) (280 * ratio);
        frontImageParams.height = (int) (181 * ratio);
        frontReadyIcon.getLayoutParams().width = (int) (60 * ratio);
        frontReadyIcon.getLayoutParams().height = (int) (60 * ratio);
        // Both thumbnails are 280 by 181 units scaled, and the back one sits 58 units to the right
        // of the front one; casting to int truncates each value.
        ViewGroup.MarginLayoutParams backImageParams = (ViewGroup.MarginLayoutParams) view.findViewById(R.id.back_img_fl).getLayoutParams();
        backImageParams.width = (int) (280 * ratio);
        backImageParams.height = (int) (181 * ratio);
        backImageParams.leftMargin = (int) (58 * ratio);
        backReadyIcon.getLayoutParams().width = (int) (60 * ratio);
        backReadyIcon.getLayoutParams().height = (int) (60 * ratio);

        TextView frontIcon = (TextView) view.findViewById(R.id.tv_idcard_front);
        // The captions under both thumbnails share one scaled size of 26 units.
        frontIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * ratio);
        TextView backIcon = (TextView) view.findViewById(R.id.tv_idcard_back);
        backIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * ratio);

    }
}
