/*
 * Runs the launch screen: it keeps an Intent forwarded in the launching Intent's extras, drops
 * repeat launcher starts, and otherwise hands control to SplashContract.Presenter, which calls
 * back through the View2 methods to show an ad, update a countdown, open a web page or leave.
 * Delayed steps go through SplashHandler, whose message 1 runs navigateNext and whose message 2
 * asks the presenter to check login and show. Each path that leaves the screen ends in finish(),
 * after starting the forwarded Intent, the main activity or the login page. Lifecycle callbacks
 * are relayed to each ISplashLifeObserver from ServiceLocator, and launch metrics are recorded
 * only while SplashMonitorSwitch is enabled.
 */
package com.meituan.qcs.r.module.splash.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.metrics.MetricsClient;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.rider.module.base.BaseActivity;
import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.qcs.r.module.homepage.api.IMainActivityRouter;
import com.meituan.qcs.r.module.knb.api.IWebViewService;
import com.meituan.qcs.r.module.login.api.baseservice.ILoginRouter;
import com.meituan.qcs.r.module.splash.R;
import com.meituan.qcs.r.module.splash.api.ISplashLifeObserver;
import com.meituan.qcs.r.module.splash.prelegal.LegalAgreementView;
import com.meituan.qcs.r.module.splash.utils.SplashEventReporter;
import com.meituan.qcs.r.module.splash.utils.SplashMonitorSwitch;
import com.meituan.qcs.r.module.splash.utils.SplashStatsTracker;
import com.meituan.qcs.r.module.toolkit.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SplashActivity extends BaseActivity implements View.OnClickListener, SplashContract.View2 {
    /**
     * Redirect hook read by every method that opens with a PatchProxy check: when
     * PatchProxy.isSupport accepts it, the call goes to PatchProxy.accessDispatch and the method's
     * own body is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;
    private static final String TAG = "SplashActivity";

    /**
     * A non-static inner class, so each instance keeps a reference to its SplashActivity; it is
     * built in the activity constructor with the no-argument Handler constructor, which binds it
     * to the constructing thread's Looper.
     */
    @SuppressLint("HandlerLeak")
    private class SplashHandler extends Handler {
        public static ChangeQuickRedirect quickRedirect;
        /**
         * A message with what 1 runs navigateNext through onHandlerNavigate; code 2 is written as
         * a literal in handleMessage, navigateNext and onDestroy.
         */
        private static final int MSG_NAVIGATE = 1;
        private static final int MSG_SKIP_AD = 2;

        private SplashHandler() {
            Object[] objArr = new Object[]{SplashActivity.this};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d093364c47e7f9dd4c5ed3e6d87068b2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d093364c47e7f9dd4c5ed3e6d87068b2");
            }
        }

        @Override
        public void handleMessage(Message message) {
            Object[] objArr = {message};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "68d9bc6dffaf9705e158c12299895b03", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "68d9bc6dffaf9705e158c12299895b03");
                return;
            }
            super.handleMessage(message);
            // Message 2 asks the presenter to check login and show. Any other value is ignored.
            switch (message.what) {
                case MSG_NAVIGATE:
                    SplashActivity.onHandlerNavigate(SplashActivity.this);
                    return;
                case 2:
                    SplashActivity.getPresenter(SplashActivity.this).checkLoginAndShow();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Request code for the web view started in setClickText; onActivityResult reacts only to this
     * code.
     */
    private static final int REQUEST_WEBVIEW = 1;
    private TextView adClickView;
    private LegalAgreementView adManager;
    private ImageView adImage;
    private FrameLayout logoContainer;
    /**
     * Created once in the constructor and passed to LegalAgreementView in initViews; onDestroy
     * removes its pending messages 1 and 2.
     */
    private Handler handler;
    /**
     * Set in the constructor and never reassigned here, since setPresenter ignores its argument;
     * this SplashPresenter is attached in onCreate and detached in onDestroy.
     */
    @NonNull
    private SplashContract.Presenter presenter;
    /**
     * The three service fields may be null when ServiceLocator has no default; each use checks for
     * null and skips that step, while the activity still finishes where the method says so.
     */
    @Nullable
    private ILoginRouter loginRouter;
    @Nullable
    private IWebViewService webViewService;
    @Nullable
    private IMainActivityRouter mainRouter;
    /**
     * May be null or empty; every loop over it checks both before iterating.
     */
    @Nullable
    private List<ISplashLifeObserver> lifeObservers;
    private TextView skipText;
    /**
     * Stays null unless readTargetIntent accepts the forwarded Intent; when set, navigateNext
     * starts it instead of requesting an ad.
     */
    public Intent targetIntent;

    public SplashActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8d34ac1e132a4054ce8434cc8e96a171", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8d34ac1e132a4054ce8434cc8e96a171");
            return;
        }
        // The handler and presenter exist before onCreate runs, so onDestroy can use them even
        // when onCreate returned early.
        this.handler = new SplashHandler();
        this.presenter = new SplashPresenter();
        this.loginRouter = ServiceLocator.getDefaultService(ILoginRouter.class);
        this.webViewService = ServiceLocator.getDefaultService(IWebViewService.class);
        this.mainRouter = ServiceLocator.getDefaultService(IMainActivityRouter.class);
        this.lifeObservers = ServiceLocator.getServices(ISplashLifeObserver.class);
        this.targetIntent = null;
    }

    /**
     * Static accessors let SplashHandler.handleMessage reach the private navigateFromHandler and
     * the presenter of the enclosing activity.
     */
    public static void onHandlerNavigate(SplashActivity splashActivity) {
        splashActivity.navigateFromHandler();
    }

    public static SplashContract.Presenter getPresenter(SplashActivity splashActivity) {
        return splashActivity.presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        Object[] objArr = new Object[]{bundle};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "46551a10d7604c002fe15f07a5d25e2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "46551a10d7604c002fe15f07a5d25e2c");
            return;
        }
        super.onCreate(bundle);
        // Both trackers receive a page key generated from this activity.
        SplashStatsTracker.trackPageCreate(AppUtil.generatePageInfoKey(this));
        SplashStatsTracker.trackPageView(AppUtil.generatePageInfoKey(this));
        // The switch is read once and reused below to decide whether observers hear
        // onSplashCreate.
        boolean monitorEnabled = SplashMonitorSwitch.isEnabled();
        if (monitorEnabled) {
            MetricsClient.getInstance().recordStep("qcs_splash_activity_create");
        }
        readTargetIntent();
        // On a repeat launcher start the activity finishes before setContentView and initViews, so
        // the view fields and adManager stay null; onDestroy's null checks cover that case.
        if (isDuplicateLaunch()) {
            finish();
            return;
        }
        setContentView(R.layout.splash_activity);
        initViews();
        // Attached after initViews, so presenter callbacks such as showAdImage find the views in
        // place.
        this.presenter.onAttachView(this);
        // Unlike the other lifecycle relays, onSplashCreate is sent only while the monitor switch
        // is on.
        if (!(this.lifeObservers == null || this.lifeObservers.size() <= 0 || !monitorEnabled)) {
            for (ISplashLifeObserver observer : this.lifeObservers) {
                observer.onSplashCreate();
            }
        }
        // The agreement check starts last, after the presenter is attached and the observers have
        // been told of creation.
        this.adManager.checkAgreements();
    }

    private void readTargetIntent() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0083ea78ac27ec5661ebeff7fd6267ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0083ea78ac27ec5661ebeff7fd6267ba");
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                try {
                    // The extra under "key" must be an Intent; another Parcelable type makes the
                    // cast throw, and that or any unparcelling error is swallowed, leaving
                    // targetIntent null.
                    Intent parceled = (Intent) extras.getParcelable("key");
                    // The check edits the parceled Intent in place, so the Intent kept here is the
                    // stripped one.
                    if (parceled != null && resolvesToExportedActivity(parceled)) {
                        this.targetIntent = parceled;
                    }
                } catch (Exception unused) {
                }
            }
        }
    }

    /**
     * Mutates its argument: clearing the selector makes resolution use the Intent's own component
     * or action and categories, and masking off the four URI grant flags means a later start
     * passes no URI grants. Example: flags READ_URI_PERMISSION | NEW_TASK become just NEW_TASK.
     */
    private boolean resolvesToExportedActivity(@NonNull Intent intent) {
        intent.setSelector(null);
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        // Only an activity that is exported, requires no permission and matches with
        // MATCH_DEFAULT_ONLY is accepted. No match, a non-exported component or a
        // permission-protected one yields false, so targetIntent stays null.
        ResolveInfo info = getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null && info.activityInfo.exported
                && info.activityInfo.permission == null;
    }

    private void initViews() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5055fe15b15940ae0763528b602d1ff8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5055fe15b15940ae0763528b602d1ff8");
            return;
        }
        this.skipText = (TextView) findViewById(R.id.tv_advertising_skips);
        this.adClickView = (TextView) findViewById(R.id.tv_advertising_click);
        this.adImage = (ImageView) findViewById(R.id.iv_advertising);
        this.logoContainer = (FrameLayout) findViewById(R.id.fl_logo_container);
        // Kept in adManager; onCreate calls checkAgreements on it, and onDestroy calls detach only
        // when it is non-null.
        this.adManager = new LegalAgreementView(this, this.handler, this.lifeObservers);
    }

    @Override
    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "eb270d1a09c50e0eb1a785fc1810a3d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "eb270d1a09c50e0eb1a785fc1810a3d6");
            return;
        }
        super.onStart();
        // Observers hear onSplashStart after the framework's onStart has run.
        if (!(this.lifeObservers == null || this.lifeObservers.size() <= 0 || this.lifeObservers == null)) {
            for (ISplashLifeObserver observer : this.lifeObservers) {
                observer.onSplashStart();
            }
        }
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a025a68cce0a397a45e7368217035eb3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a025a68cce0a397a45e7368217035eb3");
            return;
        }
        super.onResume();
        if (SplashMonitorSwitch.isEnabled()) {
            MetricsClient.getInstance().recordStep("qcs_splash_activity_resume");
        }
        // Observers hear onAppResume after the resume step is recorded, whether or not the monitor
        // switch is on.
        if (!(this.lifeObservers == null || this.lifeObservers.size() <= 0 || this.lifeObservers == null)) {
            for (ISplashLifeObserver observer : this.lifeObservers) {
                observer.onAppResume();
            }
        }
    }

    @Override
    public void onPause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e05952883a2b471b0dd8e81c890208df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e05952883a2b471b0dd8e81c890208df");
            return;
        }
        super.onPause();
        // onAppPause is sent after super.onPause has run.
        if (!(this.lifeObservers == null || this.lifeObservers.size() <= 0 || this.lifeObservers == null)) {
            for (ISplashLifeObserver observer : this.lifeObservers) {
                observer.onAppPause();
            }
        }
    }

    @Override
    public void onStop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6608dfd39201fcaccce3d07265ed3516", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6608dfd39201fcaccce3d07265ed3516");
            return;
        }
        // Here observers are told before super.onStop, the reverse of the order in onStart,
        // onResume and onPause.
        if (!(this.lifeObservers == null || this.lifeObservers.size() <= 0 || this.lifeObservers == null)) {
            for (ISplashLifeObserver observer : this.lifeObservers) {
                observer.onAppStop();
            }
        }
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        Object[] objArr = new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "30d92cf9ca7d9b2ba06fb30e7c2ec181", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "30d92cf9ca7d9b2ba06fb30e7c2ec181");
            return;
        }
        super.onWindowFocusChanged(z);
        // Fires on each focus gain while the switch is on, so qcs_interactive can be recorded more
        // than once if focus returns.
        if (z && SplashMonitorSwitch.isEnabled()) {
            MetricsClient.getInstance().recordStep("qcs_interactive");
        }
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "297b2a1678af02f9ccea9337f1262c7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "297b2a1678af02f9ccea9337f1262c7e");
            return;
        }
        // Detaching happens before the handler is cleared and the views and observers are
        // released.
        this.presenter.onDetachView(this);
        // The handler is an inner class that holds this activity. Pending navigate or
        // login-check (2) messages would otherwise run against a finished activity.
        this.handler.removeMessages(SplashHandler.MSG_NAVIGATE);
        this.handler.removeMessages(2);
        // adManager and adImage are null when onCreate finished early on a repeat launch.
        if (this.adManager != null) {
            this.adManager.detach();
        }
        if (this.adImage != null) {
            this.adImage.clearAnimation();
        }
        // onAppDestroy goes to every observer before super.onDestroy runs.
        if (!(this.lifeObservers == null || this.lifeObservers.size() <= 0 || this.lifeObservers == null)) {
            for (ISplashLifeObserver observer : this.lifeObservers) {
                observer.onAppDestroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        Object[] objArr = new Object[]{Integer.valueOf(i), Integer.valueOf(i2), intent};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f8f2b6dbd432b6d8c1452f20d58e1f26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f8f2b6dbd432b6d8c1452f20d58e1f26");
            return;
        }
        super.onActivityResult(i, i2, intent);
        // REQUEST_WEBVIEW is the web view opened from setClickText. Any result code, including a
        // cancel, moves on to the main activity.
        if (i == REQUEST_WEBVIEW) {
            onAdReady(true);
        }
    }

    private void navigateNext() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8b4bacac725dd2a3ddbf596c14694faa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8b4bacac725dd2a3ddbf596c14694faa");
        } else if (this.targetIntent != null) {
            // A forwarded Intent replaces the ad flow entirely: no ad is requested and the splash
            // closes right after starting it.
            startActivity(this.targetIntent);
            finish();
        } else {
            this.presenter.requestAd();
            // A delay of 0 still posts through the message queue, so checkLoginAndShow runs after
            // requestAd returns and this call stack unwinds.
            scheduleMessage(2, 0);
        }
    }

    private void navigateFromHandler() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "796cde6e3c7bb5c172c416c47e41bf2e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "796cde6e3c7bb5c172c416c47e41bf2e");
        } else {
            // Message 1 ends here; with a forwarded Intent the splash finishes, otherwise the ad
            // request starts and message 2 is queued.
            navigateNext();
        }
    }

    @Override
    public void showAdImage(@NonNull String str) {
        Object[] objArr = new Object[]{str};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "96d4e0ad9edd4823adc620d2ba7803c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "96d4e0ad9edd4823adc620d2ba7803c2");
            return;
        }
        // Picasso loads asynchronously, so the fade and visibility changes below may run before
        // the bitmap arrives; reportAdLoadResult later checks whether a drawable landed in
        // adImage.
        Picasso.with(this).load(Uri.parse(str)).into(this.adImage);
        // The logo is hidden (GONE) and the ad image fades in over 500 ms. The skip and click
        // views become visible together with it.
        this.logoContainer.setVisibility(View.GONE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        this.adImage.setAnimation(alphaAnimation);
        this.adImage.startAnimation(alphaAnimation);
        this.adImage.setVisibility(View.VISIBLE);
        this.skipText.setVisibility(View.VISIBLE);
        this.adClickView.setVisibility(View.VISIBLE);
        // The click text comes from the AdvertisingProvider singleton, and the click view sits a
        // quarter of the screen height from the bottom: on a 2000 px screen, bottomMargin is
        // (int)(2000 × 0.25) = 500.
        this.adClickView.setText(AdvertisingProvider.getInstance().getClickText());
        ((FrameLayout.LayoutParams) this.adClickView.getLayoutParams()).bottomMargin = (int) (((double) ScreenUtils.getScreenHeight()) * 0.25d);
        // The show event is tracked as soon as the ad is laid out, whether or not the image has
        // loaded yet.
        SplashStatsTracker.trackAdShow(AppUtil.generatePageInfoKey(this), AdvertisingProvider.getInstance().getAdId());
    }

    @Override
    public void showCountdown(int i) {
        Object[] objArr = new Object[]{Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2a230dbae635987694ae78ca67a75291", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2a230dbae635987694ae78ca67a75291");
        } else if (this.skipText != null) {
            // The countdown value fills the format argument of splash_skip_adv, so i = 3 shows the
            // text with 3; with skipText null, as when initViews never ran, nothing is shown.
            this.skipText.setText(getString(R.string.splash_skip_adv, new Object[]{Integer.valueOf(i)}));
        }
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "86d02e567f61e2c96d5270811c69ffe1", 4611686018427387906L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "86d02e567f61e2c96d5270811c69ffe1");
            return;
        }
        int id = view.getId();
        // Skip reports the load result, tracks the skip and leaves for the main activity; the
        // click view only tracks and defers to the presenter; any other view id does nothing.
        if (id == R.id.tv_advertising_skips) {
            reportAdLoadResult();
            SplashStatsTracker.trackAdSkip(AppUtil.generatePageInfoKey(this), AdvertisingProvider.getInstance().getAdId());
            onAdReady(true);
        } else if (id == R.id.tv_advertising_click) {
            SplashStatsTracker.trackAdClick(AppUtil.generatePageInfoKey(this), AdvertisingProvider.getInstance().getAdId());
            this.presenter.onAdClicked();
        }
    }

    @Override
    public void setClickText(@NonNull String str) {
        Object[] objArr = new Object[]{str};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ffbb8123f3f430ddcdd1716d065ecf65", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ffbb8123f3f430ddcdd1716d065ecf65");
        } else if (this.webViewService != null) {
            // The web view opens for a result, so returning from it is caught in onActivityResult.
            // If the service is null, only an error is logged and nothing opens.
            startActivityForResult(this.webViewService.getWebViewIntent(this, str), REQUEST_WEBVIEW);
        } else {
            // Without a web view service nothing opens and no result comes back, so
            // onActivityResult does not move the splash on.
            Logger.error(TAG, "WebViewActivityService is null.");
        }
    }

    @Override
    public void navigateToMain() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ea194fc95bae2dfa453f7eaa473fd9c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ea194fc95bae2dfa453f7eaa473fd9c1");
            return;
        }
        try {
            // Opens the login page through loginRouter, not the main activity; with loginRouter
            // null nothing opens but the splash still finishes.
            if (this.loginRouter != null) {
                this.loginRouter.navigateToLogin((Context) this);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            Logger.error(TAG, "go to login page,security error:" + e.getMessage());
        } finally {
            finish();
        }
    }

    @Override
    public void onCountdownFinished() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f68dca2d0f4d03c07c5f20f43add06cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f68dca2d0f4d03c07c5f20f43add06cd");
            return;
        }
        // The same ending as a skip, minus the skip tracking: the load result is reported, then
        // onAdReady(true) leaves.
        reportAdLoadResult();
        onAdReady(true);
    }

    private void reportAdLoadResult() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6c64aa96e3d3137cdcaa94a4e414e367", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6c64aa96e3d3137cdcaa94a4e414e367");
        } else if (this.adImage != null && this.adImage.getDrawable() != null) {
            SplashEventReporter.getInstance().reportSuccess();
        } else {
            SplashEventReporter.getInstance().reportFailure("error_load_failed");
        }
    }

    @Override
    public void onAdReady(boolean z) {
        Object[] objArr = new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "be19bffad8f83d3d83bdec174beac52c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "be19bffad8f83d3d83bdec174beac52c");
            return;
        }
        // With the switch on and reportLaunchWithResult set, z picks endLaunch(true) or
        // endLaunch(false); with that flag unset, only z = true stops launch tracking and z =
        // false ends nothing. The routing step is recorded in either case.
        if (SplashMonitorSwitch.isEnabled()) {
            if (HornConfigManager.getInstance().getHornConfig().reportLaunchWithResult) {
                if (z) {
                    MetricsClient.getInstance().endLaunch(true);
                } else {
                    MetricsClient.getInstance().endLaunch(false);
                }
            } else if (z) {
                MetricsClient.getInstance().stopLaunchTracking();
            }
            MetricsClient.getInstance().recordStep("qcs_router_from_splash_to_workbench");
        }
        // The presenter's countdown is cancelled before leaving; finish() runs even when
        // mainRouter is null, so the splash then closes without opening anything.
        this.presenter.cancelCountdown();
        if (this.mainRouter != null) {
            this.mainRouter.startMainActivity(this);
        }
        finish();
    }

    /**
     * Ignored: the presenter is fixed in the constructor.
     */
    @Override
    public void setPresenter(BasePresenter basePresenter) {
    }

    private void scheduleMessage(int i, long j) {
        Object[] objArr = new Object[]{Integer.valueOf(i), Long.valueOf(j)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "42a1c225150f35c0fd6fc972dc84fc39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "42a1c225150f35c0fd6fc972dc84fc39");
            return;
        }
        // Any pending message with the same code is dropped first, so repeated calls keep one:
        // scheduleMessage(2, 0) twice before the queue runs yields a single checkLoginAndShow.
        if (this.handler.hasMessages(i)) {
            this.handler.removeMessages(i);
        }
        this.handler.sendEmptyMessageDelayed(i, j);
    }

    // A launcher start while the app's task already runs would stack a second splash on top.
    private boolean isDuplicateLaunch() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "140c1073999128762c84ef16d5226db2", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "140c1073999128762c84ef16d5226db2")).booleanValue();
        }
        // Example: as task root the answer is false whatever the Intent; not task root with action
        // MAIN and category LAUNCHER gives true; not task root through an Intent without LAUNCHER
        // gives false, and onCreate carries on.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory("android.intent.category.LAUNCHER") && "android.intent.action.MAIN".equals(action)) {
                    return true;
                }
            }
        }
        return false;
    }
}
