/*
 * Runs a timed scanning screen before the anomaly-detection result screen. onCreate builds four
 * icon-and-title cards padded by blank spacers into a HorizontalSlideShowView, starts spinning and
 * fading animations, and fires two push-token validity checks through the AnomalyDetector
 * singleton. When the slide show reports page index 3, ScanPageScrollListener posts scanEndTask on
 * the shared handler with a 1000 ms delay; that task starts AnomalyDetectionActivity and then
 * finishes this one. onStop cancels autoplay and removes the pending task, and onStart either
 * resumes autoplay or, if page 3 was already reached, schedules the task again.
 */
package com.meituan.taxi.android.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.qcs.commonpush.PushManager;
import com.meituan.qcs.r.module.base.TitleBar;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.toolkit.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.anomalydetection.AnomalyDetector;
import com.meituan.taxi.android.anomalydetection.PushTokenType1Subscriber;
import com.meituan.taxi.android.anomalydetection.PushTokenType2Subscriber;
import com.meituan.taxi.android.network.api.ICheckService;
import com.meituan.taxi.android.ui.base.BaseActivity;
import com.meituan.taxi.android.ui.widget.HorizontalSlideShowView;

import java.util.ArrayList;
import java.util.List;

/**
 * 风险检测扫描界面
 */
public class AnomalyDetectionScanActivity extends BaseActivity {
    /**
     * PatchProxy checks in this class's own methods consult this field; when a check reports a
     * redirect, the call goes to PatchProxy.accessDispatch and the normal body is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Created in the constructor, so it posts to the looper of the thread that builds the
     * activity. It carries both the delayed scanEndTask and the follow-up finish() post.
     */
    private Handler handler;
    /**
     * Posted when page index 3 is reached and removed in onStop, so it can't launch the next
     * screen while this one is stopped.
     */
    private Runnable scanEndTask;


    public AnomalyDetectionScanActivity() {
        // If this redirect is taken, handler and scanEndTask stay null; onStart and onStop
        // null-check them for that reason.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "25ac0300be3867f644fd030db180a4b3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "25ac0300be3867f644fd030db180a4b3", new Class[0], Void.TYPE);
        } else {
            this.handler = new Handler();
            this.scanEndTask = new Runnable() {
                @Override
                public final void run() {
                    AnomalyDetectionActivity.start(AnomalyDetectionScanActivity.this);
                    // finish() is posted as a separate message rather than called inline, so this
                    // activity closes on a later loop turn, after the result screen has already
                    // been requested.
                    AnomalyDetectionScanActivity.this.handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            AnomalyDetectionScanActivity.this.finish();
                        }
                    });
                }
            };
        }
    }

    /**
     * Builds an empty spacer that is i dp wide and full height. Spacers of 15 dp at both ends and
     * 5 dp around each card set the gaps: 15 + 5 = 20 dp before the first card, and 5 + 5 = 10 dp
     * between cards.
     */
    private FrameLayout createSpacer(int i) {
        FrameLayout frameLayout;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, quickRedirect, false, "3d96f83dfb3a916bf1c4b1c6bd8fbea1", 4611686018427387904L, new Class[]{Integer.TYPE}, FrameLayout.class)) {
            frameLayout = (FrameLayout) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, quickRedirect, false, "3d96f83dfb3a916bf1c4b1c6bd8fbea1", new Class[]{Integer.TYPE}, FrameLayout.class);
        } else {
            frameLayout = new FrameLayout(this);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.dpToPx(this, i), FrameLayout.LayoutParams.MATCH_PARENT));
        }
        return frameLayout;
    }

    /**
     * Opens this screen with an explicit Intent from the caller's context.
     */
    public static void start(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, quickRedirect, true, "a637efc657c99600396919efe01b0c82", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, quickRedirect, true, "a637efc657c99600396919efe01b0c82", new Class[]{Context.class}, Void.TYPE);
        } else {
            context.startActivity(new Intent(context, AnomalyDetectionScanActivity.class));
        }
    }

    @Override
    public final void configureToolbar(TitleBar titleBar) {
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, quickRedirect, false, "44c457af46f8fbe018a4a53a31d27cc5", 4611686018427387904L, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, quickRedirect, false, "44c457af46f8fbe018a4a53a31d27cc5", new Class[]{TitleBar.class}, Void.TYPE);
            return;
        }
        super.configureToolbar(titleBar);
        // Enables the back control and sets the anomaly-detection title on the bar prepared by the
        // base class.
        titleBar.setBackEnabled(true).setTitle(R.string.settings_anomaly_detection);
    }

    /**
     * progressIcon spins and flashIcon fades in and out for the whole scan; slideShow carries the
     * scan cards. All three are bound in onCreate.
     */
    private ImageView progressIcon;
    private ImageView flashIcon;
    private HorizontalSlideShowView slideShow;

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, quickRedirect, false, "b51ce05d853de20b9c0f815cec99cf5f", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, quickRedirect, false, "b51ce05d853de20b9c0f815cec99cf5f", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_anomaly_detection_scan);
        // This block has its own redirect check, separate from the method-level check above.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "c17895ff7199cf571f825951d28af949", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "c17895ff7199cf571f825951d28af949", new Class[0], Void.TYPE);
        } else {
            this.progressIcon = (ImageView) findViewById(R.id.iv_scan_progress);
            this.flashIcon = (ImageView) findViewById(R.id.iv_scan_flash);
            this.slideShow = (HorizontalSlideShowView) findViewById(R.id.v_horizontal_slide_show);
            // The title and icon arrays are parallel: index i pairs one title with one icon, and
            // the loop bound of 4 matches their length.
            int[] iArr = {R.string.anomaly_detection_network_title, R.string.anomaly_detection_location_title, R.string.anomaly_detection_listen_title, R.string.anomaly_detection_driver_title};
            int[] iArr2 = {R.drawable.ic_anomaly_network_scan, R.drawable.ic_anomaly_location_scan, R.drawable.ic_anomaly_listen_scan, R.drawable.ic_anomaly_driver_scan};
            // View order: spacer(15), then four times spacer(5), card, spacer(5), then spacer(15),
            // for 14 views in all.
            List<View> arrayList = new ArrayList<>();
            arrayList.add(createSpacer(15));
            for (int i = 0; i < 4; i++) {
                int i2 = iArr2[i];
                int i3 = iArr[i];
                RelativeLayout relativeLayout;
                if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i2), Integer.valueOf(i3)}, this, quickRedirect, false, "13d042fd8e37194b5436ff045eb2b54a", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, RelativeLayout.class)) {
                    relativeLayout = (RelativeLayout) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i2), Integer.valueOf(i3)}, this, quickRedirect, false, "13d042fd8e37194b5436ff045eb2b54a", new Class[]{Integer.TYPE, Integer.TYPE}, RelativeLayout.class);
                } else {
                    // Inflating with a null parent drops the root's XML layout_ attributes, which
                    // is why explicit LayoutParams are set a few lines below.
                    relativeLayout = (RelativeLayout) ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.layout_anomaly_detection_scan_item, (ViewGroup) null);
                    ((ImageView) relativeLayout.findViewById(R.id.iv_scan_item_icon)).setImageResource(i2);
                    ((TextView) relativeLayout.findViewById(R.id.tv_scan_item_title)).setText(i3);
                    ImageView imageView = (ImageView) relativeLayout.findViewById(R.id.iv_oval);
                    // Each card gets its own Animation instance, and the XML duration is
                    // overridden to 1000 ms for one rotation per second.
                    Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.self_rotate);
                    loadAnimation.setDuration(1000L);
                    imageView.startAnimation(loadAnimation);
                    // Card width is the screen width minus 40 dp. With the 20 dp lead-in from the
                    // spacers, the first card sits with equal 20 dp margins on both sides.
                    relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtils.getScreenWidth(this) - DensityUtils.dpToPx(this, 40.0f), RelativeLayout.LayoutParams.WRAP_CONTENT));
                }
                arrayList.add(createSpacer(5));
                arrayList.add(relativeLayout);
                arrayList.add(createSpacer(5));
            }
            arrayList.add(createSpacer(15));
            this.slideShow.setViewList(arrayList);
            // Scroll step = screen − 30 dp, which equals one card (screen − 40 dp) plus its two 5
            // dp spacers. Each step therefore moves exactly one card into the same position; on a
            // 360 dp screen, cards are 320 dp wide and each step is 330 dp.
            this.slideShow.setScrollWidth(DensityUtils.getScreenWidth(this) - DensityUtils.dpToPx(this, 30.0f));
            this.slideShow.setScrollTimes(1);
            this.slideShow.setScrollDuration(1500);
            this.slideShow.setDraggable(false);
            // The listener holds this activity so that reaching page index 3 can schedule
            // scanEndTask.
            this.slideShow.setOnPageScrollListener(new ScanPageScrollListener(this));
        }
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "1ecae5d7c47c0a55fb16a4d44b2b67e3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "1ecae5d7c47c0a55fb16a4d44b2b67e3", new Class[0], Void.TYPE);
        } else {
            // Header animations start once the views are bound and run independently of the slide
            // show.
            this.progressIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.self_rotate));
            this.flashIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in_and_out));
        }
        // A redirect here returns before either push-token check is sent.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "3f9676f830d4dc79e52e43c1b17a4733", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "3f9676f830d4dc79e52e43c1b17a4733", new Class[0], Void.TYPE);
            return;
        }
        // The type 1 check reads PushManager's push token. An empty or null token clears
        // type1Enabled without any network call; otherwise the validity request runs on the io
        // scheduler, and its result is delivered on the main thread to a subscriber that holds the
        // detector.
        AnomalyDetector anomalyDetector = AnomalyDetector.getInstance();
        if (PatchProxy.isSupport(new Object[0], anomalyDetector, AnomalyDetector.quickRedirect, false, "192004330a0d36cb7cabd542ed726de5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], anomalyDetector, AnomalyDetector.quickRedirect, false, "192004330a0d36cb7cabd542ed726de5", new Class[0], Void.TYPE);
        } else {
            String type1Token = PushManager.getInstance().getPushToken();
            if (TextUtils.isEmpty(type1Token)) {
                anomalyDetector.type1Enabled = false;
            } else {
                NetworkServiceProvider.getInstance().create(ICheckService.class).isPushTokenValid(type1Token, 1).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new PushTokenType1Subscriber(anomalyDetector));
            }
        }
        AnomalyDetector anomalyDetector2 = AnomalyDetector.getInstance();
        // The second check has its own redirect, and returning here ends onCreate.
        if (PatchProxy.isSupport(new Object[0], anomalyDetector2, AnomalyDetector.quickRedirect, false, "e5a91dc9030ebb98fc3588ae8673109e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], anomalyDetector2, AnomalyDetector.quickRedirect, false, "e5a91dc9030ebb98fc3588ae8673109e", new Class[0], Void.TYPE);
            return;
        }
        // The type 2 check uses the push registration id with request type 2, following the same
        // empty-token and scheduler rules as type 1. Neither check holds up the scan animation.
        String type2Token = PushManager.getInstance().getRegistrationId();
        if (TextUtils.isEmpty(type2Token)) {
            anomalyDetector2.type2Enabled = false;
        } else {
            NetworkServiceProvider.getInstance().create(ICheckService.class).isPushTokenValid(type2Token, 2).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new PushTokenType2Subscriber(anomalyDetector2));
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "392a325b0343791cc8acc44f9b05f426", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "392a325b0343791cc8acc44f9b05f426", new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // If the scan already reached page index 3, for example when the user returns after onStop
        // removed the pending task, the end task is rescheduled with the same 1000 ms delay
        // instead of restarting autoplay.
        if (this.slideShow != null) {
            if (this.slideShow.getCurrentPage() == 3 && this.handler != null && this.scanEndTask != null) {
                this.handler.postDelayed(this.scanEndTask, 1000L);
            } else {
                this.slideShow.startAutoPlay();
            }
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "01bcf186238626df340cebf182242200", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "01bcf186238626df340cebf182242200", new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        // Stopping autoplay and removing the pending end task together keeps the scan frozen in
        // the background; onStart picks it back up.
        if (this.slideShow != null) {
            this.slideShow.cancelAutoPlay();
        }
        if (this.handler != null) {
            this.handler.removeCallbacks(this.scanEndTask);
        }
    }

    // Once the last scan page is shown, the end-of-scan task is scheduled.
    private static final class ScanPageScrollListener implements HorizontalSlideShowView.OnPageScrollListener {
        /**
         * Separate redirect field for this nested listener's method.
         */
        public static ChangeQuickRedirect quickRedirect;
        /**
         * Held as an explicit field because the class is static, so it has no implicit outer
         * reference.
         */
        private final AnomalyDetectionScanActivity activity;

        ScanPageScrollListener(AnomalyDetectionScanActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onPageSelected(int i4) {
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i4)}, this, quickRedirect, false, "c652dd189a597b64f20149669f92ad05", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i4)}, this, quickRedirect, false, "c652dd189a597b64f20149669f92ad05", new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            // Only page index 3 triggers the end; earlier pages do nothing. Unlike onStart, only
            // scanEndTask is null-checked here before posting through the handler.
            if (i4 == 3 && activity.scanEndTask != null) {
                activity.handler.postDelayed(activity.scanEndTask, 1000L);
            }
        }
    }
}
