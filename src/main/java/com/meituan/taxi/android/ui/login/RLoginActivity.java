/*
 * A login screen built on the passport LoginActivity, set up when the class loads to offer mobile
 * login only. It opens either through start or through startFromWeb with a URL to show afterwards.
 * parseIntent copies that choice into fromWeb and webUrl in onCreate, and again in onNewIntent.
 * onCreate subscribes an AuthEventSubscriber to AuthorizationManager's auth events and registers a
 * GPS location listener, and onDestroy removes both. On a login event the subscriber fetches
 * remote config, then opens the stored URL through IWebViewService or the main screen from
 * IMainActivityRouter. onStart and onStop time each visible period and report it.
 */
package com.meituan.taxi.android.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.meituan.android.time.TimeUtil;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.PassportConfig;
import com.meituan.qcs.android.location.client.LocationListener;
import com.meituan.qcs.android.location.client.RequestConfig;
import com.meituan.qcs.android.location.client.QcsLocationClient;
import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.location.LocationService;
import com.meituan.qcs.r.module.homepage.api.IMainActivityRouter;
import com.meituan.qcs.r.module.knb.api.IWebViewService;
import com.meituan.qcs.r.module.toolkit.ContextHolder;
import com.meituan.qcs.rider.module.config.RemoteConfigFetcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.authorization.AuthorizationManager;
import com.meituan.taxi.android.report.ReportHelper;
import com.meituan.taxi.android.utils.PageResumeHelper;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class RLoginActivity extends LoginActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = RLoginActivity.class.getSimpleName();
    /**
     * Stays false unless the launching intent carried KEY_FROM_WEB; AuthEventSubscriber reads it
     * at login time to choose between the web page and the main screen.
     */
    private boolean fromWeb;
    /**
     * Kept so that the resubscribe in onCreate and the cleanup in onDestroy can end the current
     * subscription to auth events.
     */
    private Subscription authSubscription;
    /**
     * Resolved once in the constructor and may be null; onNext checks it before opening the URL.
     */
    public IWebViewService webViewService;
    private String webUrl;
    private QcsLocationClient locationClient;
    /**
     * Set in onStart and read in onStop, so each report covers the span since the most recent
     * start.
     */
    private long startTime;
    private long endTime;
    private static final String KEY_FROM_WEB = "from_web";
    private static final String KEY_WEB_URL = "web_url";
    private LocationListener locationListener;

    static {
        // Runs once when the class loads, so the application's context (ContextHolder) must
        // already exist at that point. Every instance shares this configuration, which leaves mobile login as the only
        // visible method.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f4eefc3655a7ab4054df6bcaad8f8580", 4611686018427387904L, new Class[0], Void.TYPE)) {
            // As in every method here, a true isSupport result sends the call to accessDispatch;
            // in this static block that means the PassportConfig setup below is skipped.
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "f4eefc3655a7ab4054df6bcaad8f8580", new Class[0], Void.TYPE);
        } else {
            PassportConfig.builder().showThirdPartyLogin(false).showRegister(false).showFindPassword(false).showAccountLogin(false).showWelcomeText(false).showMobileLogin(true).showPrivacyPolicy(false).showSkip(false).appName(ContextHolder.getContext().getString(R.string.app_name));
        }
    }

    public RLoginActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "efff56608fdf0286ac99df24efb2f557", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "efff56608fdf0286ac99df24efb2f557", new Class[0], Void.TYPE);
        } else {
            // Looked up when the activity object is built, not at login time, so a service
            // registered later is not seen by onNext.
            this.webViewService = ServiceLocator.getDefaultService(IWebViewService.class);
            // The same listener instance must be passed to removeListener in onDestroy.
            this.locationListener = new LocationListener() {
                @Override
                public final void onLocationChanged(@NonNull QcsLocation qcsLocation) {
                    // Location results are not used here.
                }
            };
        }
    }

    public static void start(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "121a1efd594b96bc809419763021e4d2", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "121a1efd594b96bc809419763021e4d2", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, RLoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required when starting from a context that is not an
        // Activity. From an Activity, FLAG_ACTIVITY_CLEAR_TASK is added as well, so the login
        // screen replaces the existing task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startFromWeb(Context context, String webUrl) {
        if (PatchProxy.isSupport(new Object[]{context, webUrl}, null, changeQuickRedirect, true, "dfa535aedaa2c640541aaca414b011e0", 4611686018427387904L, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, webUrl}, null, changeQuickRedirect, true, "dfa535aedaa2c640541aaca414b011e0", new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, RLoginActivity.class);
        // With a null URL the flag is added only for a non-Activity context, and after login
        // nothing opens, because onNext requires a URL when fromWeb is set.
        if (webUrl != null || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_FROM_WEB, true);
        intent.putExtra(KEY_WEB_URL, webUrl);
        context.startActivity(intent);
    }

    private void parseIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7d80f1494e2e863ab0b1566def5fa62b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7d80f1494e2e863ab0b1566def5fa62b", new Class[0], Void.TYPE);
        } else if (getIntent() != null && getIntent().hasExtra(KEY_FROM_WEB)) {
            // These fields are only overwritten when the intent has KEY_FROM_WEB. A new intent
            // without that extra leaves the values from an earlier intent in place.
            this.fromWeb = getIntent().getBooleanExtra(KEY_FROM_WEB, false);
            this.webUrl = getIntent().getStringExtra(KEY_WEB_URL);
        }
    }

    private void unsubscribeAuth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bc247cbaba20eec013550d4ee9a00bfb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bc247cbaba20eec013550d4ee9a00bfb", new Class[0], Void.TYPE);
        } else if (this.authSubscription != null && !this.authSubscription.isUnsubscribed()) {
            this.authSubscription.unsubscribe();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "311e1f1658612d4a529035614347f17f", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "311e1f1658612d4a529035614347f17f", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The intent is parsed before subscribing, so fromWeb and webUrl are already set when the
        // first auth event arrives.
        parseIntent();
        // The second and third PatchProxy checks guard inline blocks rather than whole methods; a
        // true result in the third returns from onCreate and skips the location setup.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6b067aa44ef33097841fb493a8f7c57e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6b067aa44ef33097841fb493a8f7c57e", new Class[0], Void.TYPE);
        } else {
            // Ending any earlier subscription first keeps at most one AuthEventSubscriber active
            // for this activity.
            unsubscribeAuth();
            Observable authEvents = AuthorizationManager.getInstance().observeAuthEvents();
            // The subscriber holds a reference to this activity until unsubscribeAuth runs in
            // onDestroy.
            this.authSubscription = authEvents.subscribe(new AuthEventSubscriber(this));
        }
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "844d290d59d82f431d2edac96f51f27c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "844d290d59d82f431d2edac96f51f27c", new Class[0], Void.TYPE);
            return;
        }
        // Requests GPS-based updates every 5000 ms (5 seconds) for the shared listener built in
        // the constructor.
        RequestConfig options = new RequestConfig.RequestConfigBuilder().setUseGps(true).setInterval(5000L).build();
        // Uses the application context from ContextHolder, not the activity, to obtain the client.
        this.locationClient = LocationService.getLocationClient(ContextHolder.getContext());
        this.locationClient.addListener(this.locationListener, options);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dc2bf64d2f1315073c6e3319a4ccc5fc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dc2bf64d2f1315073c6e3319a4ccc5fc", new Class[0], Void.TYPE);
            return;
        }
        // The auth subscription is ended before super.onDestroy, so no login event is delivered to
        // an activity that is being torn down.
        unsubscribeAuth();
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e2f372b0c5fb95c3b99aead3687eb514", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e2f372b0c5fb95c3b99aead3687eb514", new Class[0], Void.TYPE);
        } else if (this.locationClient != null) {
            this.locationClient.removeListener(this.locationListener);
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "97e9541710521fd2e6ff9f670084c470", 4611686018427387904L, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "97e9541710521fd2e6ff9f670084c470", new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        super.onNewIntent(intent);
        // setIntent must come before parseIntent, because parseIntent reads getIntent() rather
        // than the argument.
        setIntent(intent);
        parseIntent();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "71ba84754d9ee804036f76bc7a987d35", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "71ba84754d9ee804036f76bc7a987d35", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        PageResumeHelper.onPageResumed();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7b52bd6c1b38df9199564753144e50d4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7b52bd6c1b38df9199564753144e50d4", new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // Uses TimeUtil.currentTimeMillis for both ends, so the start and end values come from the
        // same clock.
        this.startTime = TimeUtil.currentTimeMillis();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "023909aec2f8490f270c4f3c3ac59343", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "023909aec2f8490f270c4f3c3ac59343", new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        this.endTime = TimeUtil.currentTimeMillis();
        // Runs on every stop, so a screen hidden and shown twice produces two separate duration
        // reports.
        ReportHelper.reportLoginPageDuration(this.startTime, this.endTime);
    }

    /**
     * Reacts to a successful login: opens the pending web page or the main screen.
     */
    private static final class AuthEventSubscriber extends Subscriber<AuthorizationManager.AuthEvent> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The activity whose fromWeb and webUrl fields are read when a login event arrives, and
         * which is used to start the next screen.
         */
        private final RLoginActivity activity;

        AuthEventSubscriber(RLoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onCompleted() {
        }

        @Override
        public final void onError(Throwable e) {
        }

        /**
         * Only login events act; null events and other types are ignored. The driver config is
         * fetched anew before any navigation. If fromWeb is set but there is no URL or no web
         * service, nothing opens and the login screen stays.
         */
        @Override
        public final void onNext(AuthorizationManager.AuthEvent eventInfo) {
            if (PatchProxy.isSupport(new Object[]{eventInfo}, this, changeQuickRedirect, false, "0f7a60b4f6c2ae13870b989e616152f9", 4611686018427387904L, new Class[]{AuthorizationManager.AuthEvent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{eventInfo}, this, changeQuickRedirect, false, "0f7a60b4f6c2ae13870b989e616152f9", new Class[]{AuthorizationManager.AuthEvent.class}, Void.TYPE);
            } else if (eventInfo != null && AuthorizationManager.AuthEventType.login.equals(eventInfo.type)) {
                // The config fetch is triggered before either branch, so it happens whether the
                // web page or the main screen follows.
                RemoteConfigFetcher.getInstance().fetchRemote();
                if (activity.fromWeb) {
                    if (activity.webUrl != null) {
                        if (activity.webViewService != null) {
                            // The activity itself is passed as the context for opening the page;
                            // when the URL is null, no branch runs and nothing is logged.
                            activity.webViewService.openUrl(activity, activity.webUrl);
                        } else {
                            Logger.log(TAG, "WebViewActivityService is null.");
                        }
                    }
                } else {
                    // The router is looked up on each login event. If none is registered, no
                    // activity is started and this screen stays open.
                    IMainActivityRouter mainActivityRouter = ServiceLocator.getDefaultService(IMainActivityRouter.class);
                    if (mainActivityRouter != null) {
                        activity.startActivity(mainActivityRouter.getMainActivityIntent((Context) activity));
                    }
                }
            }
        }
    }
}
