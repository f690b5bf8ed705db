/*
 * Runs the driver's main workbench screen. On creation it builds the drawer and the fragment slot,
 * keeps the screen on, loads queued dialogs and asks for GPS fixes every five seconds. Each fix
 * sends a city check and a driver-status request together. Their zipped result either shows the
 * retry screen or goes to handleDriverStatus, which stores the status, puts WorkbenchFragment or
 * AccountStatusFragment into R.id.fragment_stub, and starts or stops the on-road service. After
 * the first good result, each resume reloads the driver status alone. Most methods first ask
 * PatchProxy and return early when it handles the call.
 */
package com.meituan.taxi.android.ui.workbench;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;
import android.support.v4.widget.DrawerLayout;
import android.text.format.DateUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import android.support.annotation.NonNull;

import com.meituan.qcs.android.location.client.LocationListener;
import com.meituan.qcs.android.location.client.RequestConfig;
import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.android.location.client.QcsLocationClient;
import com.meituan.qcs.r.location.LocationService;
import com.meituan.qcs.r.module.homepage.utils.DialogQueue;
import com.meituan.qcs.analytics.Analytics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.account.AccountManager;
import com.meituan.taxi.android.config.ConfigManager;
import com.meituan.taxi.android.model.config.GlobalConfig;
import com.meituan.taxi.android.model.order.OrderCancelNotice;
import com.meituan.taxi.android.model.order.OrderStatus;
import com.meituan.taxi.android.model.rider.AccountStatus;
import com.meituan.taxi.android.model.rider.DriverInfo;
import com.meituan.taxi.android.model.rider.DriverStatus;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.taxi.android.city.CityInfoManager;
import com.meituan.taxi.android.network.api.IDriverService;
import com.meituan.taxi.android.network.api.ILocationService;
import com.meituan.taxi.android.push.channel.manager.PushChannelManager;
import com.meituan.taxi.android.push.register.PushRegister;
import com.meituan.taxi.android.service.OnRoadService;
import com.meituan.taxi.android.event.EventBuilder;
import com.meituan.taxi.android.model.location.LocationCity;
import com.meituan.taxi.android.ui.base.BaseActivity;
import com.meituan.taxi.android.ui.common.RetryFragment;
import com.meituan.taxi.android.ui.dialog.DialogLoader;
import com.meituan.taxi.android.ui.widget.SimpleDialogBuilder;
import com.meituan.taxi.android.ui.widget.ToastUtils;
import com.meituan.taxi.android.util.AppEventBus;
import com.squareup.otto.Subscribe;
import com.trello.rxlifecycle.ActivityEvent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements RetryFragment.OnRetryClickListener so the retry screen's button comes back to
 * onRetry, which restarts location updates.
 */
public class MainActivity extends BaseActivity implements RetryFragment.OnRetryClickListener {

    /**
     * Static redirect passed to each PatchProxy.isSupport check in this class. When isSupport
     * returns true, PatchProxy.accessDispatch does the work and the method body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Puts autoWork under extra_work_status. onNewIntent reads the same key and hands the value to
     * the workbench fragment's toggleWorkStatus. For the patch argument array, the boolean is
     * boxed as Byte 1 or 0.
     */
    public static void start(final Activity activity, final boolean autoWork) {
        if (PatchProxy.isSupport(new Object[]{activity, new Byte(autoWork ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "759360febace326622a98f070f00e8aa", 4611686018427387904L, new Class[]{Activity.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Byte(autoWork ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "759360febace326622a98f070f00e8aa", new Class[]{Activity.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("extra_work_status", autoWork);
        activity.startActivity(intent);
    }

    /**
     * Looked up by id in initView rather than created here. handleDriverStatus pushes driver info
     * into it for NORMAL and FORBIDDEN accounts.
     */
    private DrawerMenuFragment drawerMenuFragment;
    /**
     * Created lazily and kept across status changes. This lets displayWorkbenchFragment reuse the
     * same instance and only replace the slot when it is not already added.
     */
    private WorkbenchFragment workbenchFragment;
    /**
     * Created on the first failed load with request code 1. onRetry hides it.
     */
    private RetryFragment retryFragment;
    /**
     * Starts at 0, so a first back press is far outside the two-second window and only shows the
     * exit toast.
     */
    private long lastBackPressTime;
    /**
     * Main-looper handler created in onCreate. It carries the delayed cancel-order dismiss, so it
     * must exist before any cancel notice arrives.
     */
    private Handler handler;
    /**
     * The client and the listener are both kept so that onRetry and onDestroy can remove the exact
     * listener instance that startLocationUpdates added.
     */
    private QcsLocationClient locationClient;
    private LocationListener locationListener;
    private View redDotView;
    /**
     * Package-visible queue that showDialog and handleCancelOrder enqueue into. The dismiss task
     * removes from it by tag, not by Dialog object.
     */
    DialogQueue dialogManager;
    /**
     * False until a city-and-status load succeeds and calls markDriverRefresh. From then on, each
     * onResume calls refreshDriverStatus.
     */
    private boolean needsDriverRefresh;

    public MainActivity() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "61f199e6d09e9be4a2be274e9de70fc2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "61f199e6d09e9be4a2be274e9de70fc2", new Class[0], Void.TYPE);
            return;
        }

        dialogManager = new DialogQueue(this);

        needsDriverRefresh = false;

        // dismisses the cancel-order dialog once the delay has passed
        cancelOrderDismissTask = new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "27b7834015567e3709d16b2d472ad415", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "27b7834015567e3709d16b2d472ad415", new Class[0], Void.TYPE);
                } else {
                    // Removes by the CANCEL_ORDER tag, so it acts on whatever cancel-order entry
                    // the queue holds at that moment.
                    getDialogManager(MainActivity.this).remove(DialogQueue.DialogTag.CANCEL_ORDER);
                }
            }
        };
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "891660815526a71c9242397fa219f567", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "891660815526a71c9242397fa219f567", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view and the
        // drawer fragment by id.
        setContentView(R.layout.legacy_activity_main);

        // Created before initView and the location start, so any later postDelayed or
        // removeCallbacks has a handler to use.
        handler = new Handler(Looper.getMainLooper());

        initView();
        keepScreenOn();
        showPendingDialogs();
        // From here each location fix starts a network load, roughly every five seconds while the
        // activity lives.
        startLocationUpdates();
        PushRegister.register(this);
        // Pairs with the unregister in onDestroy. After this, GlobalConfig events posted on the
        // bus reach updateUI.
        AppEventBus.getInstance().register(this);
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b997c74213a4c86d79fd639a48130373", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b997c74213a4c86d79fd639a48130373", new Class[0], Void.TYPE);
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Found by id rather than added here, so R.id.fm_nav_view must already hold a
        // DrawerMenuFragment in the layout, or the cast fails.
        drawerMenuFragment = (DrawerMenuFragment) fragmentManager.findFragmentById(R.id.fm_nav_view);

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        View navView = findViewById(R.id.fm_nav_view);
        View drawerBtn = findViewById(R.id.btn_drawer);
        // The lambda captures the drawer layout and nav view found just above. openDrawer ignores
        // the clicked view.
        drawerBtn.setOnClickListener(v -> openDrawer(drawerLayout, navView, v));

        redDotView = findViewById(R.id.tv_drawer_red_dot);
        // Applies the cached config once at startup. It must come after redDotView is assigned,
        // because updateUI writes to that view. Later changes arrive through the event bus.
        updateUI(ConfigManager.getInstance().getGlobalConfig());

        if (workbenchFragment == null) {
            workbenchFragment = WorkbenchFragment.newInstance();
        }
        // commitAllowingStateLoss lets the transaction go through even after the activity's state
        // has been saved. The cost is that the change can be lost if that state is restored.
        fragmentManager.beginTransaction().replace(R.id.fragment_stub, workbenchFragment).commitAllowingStateLoss();
    }

    public static void openDrawer(DrawerLayout layout, View navView, View view) {
        if (PatchProxy.isSupport(new Object[]{layout, navView, view}, null, patchRedirect, true, "ebe3ec2f3144ef82bce0ec9bea11d6aa", 4611686018427387904L, new Class[]{DrawerLayout.class, View.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{layout, navView, view}, null, patchRedirect, true, "ebe3ec2f3144ef82bce0ec9bea11d6aa", new Class[]{DrawerLayout.class, View.class, View.class}, Void.TYPE);
            return;
        }
        // Only the nav view is opened. The third argument is never read.
        layout.openDrawer(navView);
    }

    private void keepScreenOn() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "fc4344f4267dc89ccf55a1c6b2c96e08", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "fc4344f4267dc89ccf55a1c6b2c96e08", new Class[0], Void.TYPE);
            return;
        }
        // FLAG_KEEP_SCREEN_ON applies only while this window is visible, so the screen can sleep
        // again once the activity leaves the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void showPendingDialogs() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9ceadf90c549f9ca4c898896a4ff9c25", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9ceadf90c549f9ca4c898896a4ff9c25", new Class[0], Void.TYPE);
            return;
        }
        // A new DialogLoader is built per call. Whatever it loads is expected to reach this
        // activity's dialog queue.
        new DialogLoader(this).loadDialogs();
    }

    private void startLocationUpdates() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "59ca03017a93120dbc27e1795e4d3987", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "59ca03017a93120dbc27e1795e4d3987", new Class[0], Void.TYPE);
            return;
        }
        // Uses GPS with an interval of 5 * 1000 = 5000 ms between fixes.
        RequestConfig locationOption = new RequestConfig.RequestConfigBuilder().setUseGps(true).setInterval(5 * DateUtils.SECOND_IN_MILLIS).build();
        locationClient = LocationService.getLocationClient(this);
        locationListener = new LocationListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void onLocationChanged(@NonNull final QcsLocation location) {
                if (PatchProxy.isSupport(new Object[]{location}, this, patchRedirect, false, "0f4fc0a9d3de992d7fe0c8d58092fb1f", 4611686018427387904L, new Class[]{QcsLocation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{location}, this, patchRedirect, false, "0f4fc0a9d3de992d7fe0c8d58092fb1f", new Class[]{QcsLocation.class}, Void.TYPE);
                    return;
                }
                // Every fix starts a fresh city and status load. Earlier loads are not cancelled;
                // they end only when they complete or the activity is destroyed.
                loadCityAndDriverStatus(MainActivity.this, location);
            }
        };
        // The listener and its request config are registered together. onRetry removes this same
        // listener before calling here again.
        locationClient.addListener(locationListener, locationOption);
    }

    // later resumes reload the driver status
    public static boolean markDriverRefresh(MainActivity activity, boolean b) {
        activity.needsDriverRefresh = true;
        return true;
    }

    public static void handleDriverStatus(MainActivity activity, DriverStatus status) {
        if (PatchProxy.isSupport(new Object[]{status}, activity, patchRedirect, false, "0c526e7aeb25da5133fd476494663f93", 4611686018427387904L, new Class[]{DriverStatus.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{status}, activity, patchRedirect, false, "0c526e7aeb25da5133fd476494663f93", new Class[]{DriverStatus.class}, Void.TYPE);
            return;
        }
        // Status, driver id and account status are saved before any branching, so code that reads
        // AccountManager during the fragment swap sees the new values.
        AccountManager.getInstance().saveDriverStatus(status);
        AccountManager.getInstance().saveDriverId(status.driverId);
        // The account status is derived from the three fields regStatus, auditStatus and
        // banStatus, in that order.
        final AccountStatus accountStatus = AccountStatus.valueOf(status.regStatus, status.auditStatus, status.banStatus);
        AccountManager.getInstance().setAccountStatus(accountStatus);
        // Runs for every account status, before the fragment slot is changed.
        checkUnderwayOrder(activity, status);
        switch (accountStatus) {
            case NORMAL:
                // Here the break leaves only the switch, not the method. A patched case skips its
                // own body, but the drawer update below still runs.
                if (PatchProxy.isSupport(new Object[]{status}, activity, patchRedirect, false, "245fcb321aeac9d3b741519cf7e67252", 4611686018427387904L, new Class[]{DriverStatus.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{status}, activity, patchRedirect, false, "245fcb321aeac9d3b741519cf7e67252", new Class[]{DriverStatus.class}, Void.TYPE);
                    break;
                }
                displayWorkbenchFragment(activity, status);
                // A workStatus of 0 stops the push channel and starts the on-road service with
                // true. Any other value starts it with false and leaves the push channel running.
                if (status.workStatus == 0) {
                    stopPushChannel(activity);
                    OnRoadService.startWorkStatus(activity, true);
                } else {
                    OnRoadService.startWorkStatus(activity, false);
                }
                break;
            default:
                if (PatchProxy.isSupport(new Object[]{status}, activity, patchRedirect, false, "7d1d375124db783df7d94276229ef461", 4611686018427387904L, new Class[]{DriverStatus.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{status}, activity, patchRedirect, false, "7d1d375124db783df7d94276229ef461", new Class[]{DriverStatus.class}, Void.TYPE);
                    break;
                }
                // Puts an AccountStatusFragment built from this status into the slot. The
                // workbenchFragment field keeps its instance, so a later NORMAL status can show it
                // again.
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_stub,
                        AccountStatusFragment.newInstance(status)).commitAllowingStateLoss();
                OnRoadService.stopOnRoadService(activity);
                break;
        }
        // Unlike the breaks above, a true result here returns and skips the drawer update.
        if (PatchProxy.isSupport(new Object[]{accountStatus}, activity, patchRedirect, false, "793e5022fe286c1267f9686da8fb35d4", 4611686018427387904L, new Class[]{AccountStatus.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{accountStatus}, activity, patchRedirect, false, "793e5022fe286c1267f9686da8fb35d4", new Class[]{AccountStatus.class}, Void.TYPE);
            return;
        }
        // Only NORMAL and FORBIDDEN accounts refresh the drawer. Every other status leaves the
        // drawer as it was.
        switch (accountStatus) {
            case NORMAL:
            case FORBIDDEN:
                final DriverInfo info = AccountManager.getInstance().getDriverInfo();
                // When no driver info is stored yet, the drawer keeps its previous content.
                if (info != null) {
                    activity.drawerMenuFragment.updateDriverInfo(info);
                }
                break;
        }
    }

    /**
     * With a null status the method returns without building a loader. Otherwise a new
     * DriverStatusLoader is made per call and given underwayOrderId and waitRetry.
     */
    static void checkUnderwayOrder(MainActivity activity, DriverStatus status) {
        if (PatchProxy.isSupport(new Object[]{status}, activity, patchRedirect, false, "50a615c55f152a912035e64038966311", 4611686018427387904L, new Class[]{DriverStatus.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{status}, activity, patchRedirect, false, "50a615c55f152a912035e64038966311", new Class[]{DriverStatus.class}, Void.TYPE);
            return;
        }
        if (status == null) {
            return;
        }

        DriverStatusLoader loader = new DriverStatusLoader(activity);
        loader.checkDriverStatus(status.underwayOrderId, status.waitRetry);
    }

    /**
     * Always pushes the new status into the fragment, but commits a transaction only when the
     * fragment is not yet added. A second fix five seconds later, with the fragment already shown,
     * just calls setDriverStatus.
     */
    static void displayWorkbenchFragment(MainActivity activity, DriverStatus status) {
        if (PatchProxy.isSupport(new Object[]{status}, activity, patchRedirect, false, "016e4b236fc85b1de048e6f8b3035b9d", 4611686018427387904L, new Class[]{DriverStatus.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{status}, activity, patchRedirect, false, "016e4b236fc85b1de048e6f8b3035b9d", new Class[]{DriverStatus.class}, Void.TYPE);
            return;
        }
        if (activity.workbenchFragment == null) {
            activity.workbenchFragment = WorkbenchFragment.newInstance();
        }
        activity.workbenchFragment.setDriverStatus(status);
        if (!activity.workbenchFragment.isAdded()) {
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_stub, activity.workbenchFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Stops the shared PushChannelManager singleton, not a channel owned by this activity.
     */
    static void stopPushChannel(MainActivity activity) {
        if (PatchProxy.isSupport(new Object[0], activity, patchRedirect, false, "4d105d85f3b765bb1353c1f14b7faa47", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], activity, patchRedirect, false, "4d105d85f3b765bb1353c1f14b7faa47", new Class[0], Void.TYPE);
            return;
        }
        PushChannelManager.getInstance().stop();
    }

    @Override
    public final void onRetry(final int request) {
        if (PatchProxy.isSupport(new Object[]{new Integer(request)}, this, patchRedirect, false, "e2f3c5176feb7277fa75674f48a3a535", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(request)}, this, patchRedirect, false, "e2f3c5176feb7277fa75674f48a3a535", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        retryFragment.hide();
        locationClient.removeListener(locationListener);
        startLocationUpdates();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "eb8a0ec7f3f69490bc751d67c9f2ca05", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "eb8a0ec7f3f69490bc751d67c9f2ca05", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Drops any pending auto-dismiss so the task does not reach into the dialog queue of a
        // destroyed activity.
        handler.removeCallbacks(cancelOrderDismissTask);
        AppEventBus.getInstance().unregister(this);
        // Covers the case where locationClient was never assigned.
        if (locationClient != null) {
            locationClient.removeListener(locationListener);
        }
    }

    @Override
    public void onNewIntent(final Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, patchRedirect, false, "7719345995b63274e5571299d65e95a1", 4611686018427387904L, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, patchRedirect, false, "7719345995b63274e5571299d65e95a1", new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        super.onNewIntent(intent);
        // The work-status extra is applied only when the workbench fragment exists and is added.
        // Otherwise the extra is ignored.
        if (workbenchFragment != null && workbenchFragment.isAdded()) {
            if (intent.hasExtra("extra_work_status")) {
                final boolean autoWork = intent.getBooleanExtra("extra_work_status", false);
                workbenchFragment.toggleWorkStatus(autoWork);
            }
        }

        // Handled whether or not the workbench is showing, so a cancel notice is queued even while
        // the account-status or retry screen fills the slot.
        if (intent.hasExtra("extra_order_canceled")) {
            handleCancelOrder((OrderCancelNotice) intent.getSerializableExtra("extra_order_canceled"));
        }
    }

    private void handleCancelOrder(final OrderCancelNotice orderCancelNotice) {
        if (PatchProxy.isSupport(new Object[]{orderCancelNotice}, this, patchRedirect, false, "b282f92701fb1cf19591eca41282c12e", 4611686018427387904L, new Class[]{OrderCancelNotice.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderCancelNotice}, this, patchRedirect, false, "b282f92701fb1cf19591eca41282c12e", new Class[]{OrderCancelNotice.class}, Void.TYPE);
            return;
        }
        // USER_CANCEL shows the user-cancel text. Any other status uses the customer-service text
        // with the hotline filled in. When the config or its consumerHotLine is null, a single
        // space is formatted in instead.
        final OrderStatus orderStatus = OrderStatus.valueOf(orderCancelNotice.orderStatus);
        String cancelTipMsg;

        if (orderStatus == OrderStatus.USER_CANCEL) {
            cancelTipMsg = getString(R.string.prompt_user_canceled_order);
        } else {
            final GlobalConfig globalConfig = ConfigManager.getInstance().getGlobalConfig();
            final String consumerHotLine = globalConfig == null ? null : globalConfig.consumerHotLine;
            cancelTipMsg = getString(R.string.prompt_customer_service_canceled_order, consumerHotLine == null ? " " : consumerHotLine);
        }
        final Dialog dialog = new SimpleDialogBuilder(this)
                .setTitle(R.string.title_user_cancel_order)
                .setMessage(cancelTipMsg)
                .setPositiveButton(R.string.i_know, (dialogInterface, which) -> cancelPendingDismiss(this, dialogInterface, which))
                .setCancelable(false)
                .create();
        // Together with setCancelable(false), this means neither back nor an outside tap removes
        // the dialog. Only the button or the five-second timer does.
        dialog.setCanceledOnTouchOutside(false);
        dialogManager.enqueue(dialog, DialogQueue.DialogTag.CANCEL_ORDER);
        // Posts the shared task for 5 * 1000 = 5000 ms. With a notice at 0 s and another at 3 s,
        // the task is pending twice, at 5 s and 8 s. removeCallbacks clears both.
        handler.postDelayed(cancelOrderDismissTask, 5 * DateUtils.SECOND_IN_MILLIS);
    }

    /**
     * One Runnable instance is shared so that removeCallbacks in cancelPendingDismiss and
     * onDestroy matches every pending post of it.
     */
    private Runnable cancelOrderDismissTask;

    /**
     * Static accessor that the dismiss Runnable uses to reach the queue of its enclosing activity.
     */
    public static DialogQueue getDialogManager(MainActivity activity) {
        return activity.dialogManager;
    }

    /**
     * Only cancels the pending auto-dismiss. The dialog and which arguments are never read.
     */
    public static void cancelPendingDismiss(MainActivity activity, DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, activity, patchRedirect, false, "de8811b63e9568cd359ec989aa8ec854", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, activity, patchRedirect, false, "de8811b63e9568cd359ec989aa8ec854", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        activity.handler.removeCallbacks(activity.cancelOrderDismissTask);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "afd0feed84d658f31f66639298e577e5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "afd0feed84d658f31f66639298e577e5", new Class[0], Void.TYPE);
            return;
        }
        final long cur = System.currentTimeMillis();
        if (cur - lastBackPressTime < 2 * DateUtils.SECOND_IN_MILLIS) {
            // The TerminateApp event is logged before super.onBackPressed, so the log is sent
            // before the activity starts finishing.
            Analytics.log("TerminateApp", new EventBuilder()
                    .put("action", "Double click the home key")
                    .build());
            super.onBackPressed();
        } else {
            lastBackPressTime = cur;
            Toast.makeText(this, R.string.exit_toast, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "aeb688bc33749777d9a2fef4251b12ac", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "aeb688bc33749777d9a2fef4251b12ac", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();

        // On each resume: permission check first, then a driver-status reload once a first load
        // has succeeded, then a global config load.
        checkPermission();

        if (needsDriverRefresh) {
            refreshDriverStatus();
        }

        checkGlobalConfig();
    }

    private void refreshDriverStatus() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "01cf2311fcdd5fa1d1fba65911b1f54f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "01cf2311fcdd5fa1d1fba65911b1f54f", new Class[0], Void.TYPE);
            return;
        }
        // Reads the client's last known location and requests driver status only, with no city
        // check. A success goes through handleDriverStatus, the same way as the startup path.
        Location location = LocationService.getLocationClient(this).getLastLocation();
        // bindUntilEvent(DESTROY) ends the stream on destroy, so DriverStatusCallback is not called for
        // a destroyed activity.
        Observable driverStatusObservable = NetworkServiceProvider.getInstance().getService(IDriverService.class)
                .getDriverStatus(location.getLatitude(), location.getLongitude())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindUntilEvent(ActivityEvent.DESTROY));
        // A failure here only shows a toast and keeps the current screen; see DriverStatusCallback.
        driverStatusObservable.subscribe(new DriverStatusCallback(this));
    }

    private void checkGlobalConfig() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "29eaf6cfa187b19ad6e1ce3810ed97a6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "29eaf6cfa187b19ad6e1ce3810ed97a6", new Class[0], Void.TYPE);
            return;
        }
        // Runs on every resume, so the config, and through it the red dot, is fetched again each
        // time the screen comes back.
        ConfigManager.getInstance().loadGlobalConfig();
    }

    @Subscribe
    public void updateUI(final GlobalConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, patchRedirect, false, "97564864f223d0662c9005073d28bbf1", 4611686018427387904L, new Class[]{GlobalConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, patchRedirect, false, "97564864f223d0662c9005073d28bbf1", new Class[]{GlobalConfig.class}, Void.TYPE);
            return;
        }
        // A null config or menu leaves the red dot exactly as it is, rather than hiding it.
        if (config == null || config.menu == null) {
            return;
        }
        // GONE rather than INVISIBLE, so a hidden dot takes no layout space.
        if (config.menu.messageCenterRed) {
            redDotView.setVisibility(View.VISIBLE);
        } else {
            redDotView.setVisibility(View.GONE);
        }
    }

    private void checkPermission() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d3f61d2399c97acb34adcbf4f9af9ca7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d3f61d2399c97acb34adcbf4f9af9ca7", new Class[0], Void.TYPE);
            return;
        }
        // A new PermissionRequester is built on each resume and asked to check once.
        new PermissionRequester(this).checkPermission();
    }

    public final void showDialog(final Dialog dialog, final DialogQueue.DialogTag type) {
        if (PatchProxy.isSupport(new Object[]{dialog, type}, this, patchRedirect, false, "96b8f308479fe5780405a3baaf09d891", 4611686018427387904L, new Class[]{Dialog.class, DialogQueue.DialogTag.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, type}, this, patchRedirect, false, "96b8f308479fe5780405a3baaf09d891", new Class[]{Dialog.class, DialogQueue.DialogTag.class}, Void.TYPE);
            return;
        }
        // Public way in for other code to queue a dialog. The tag decides how the queue orders or
        // removes it.
        dialogManager.enqueue(dialog, type);
    }

    public static void showRetryFragment(MainActivity activity) {
        if (PatchProxy.isSupport(new Object[0], activity, patchRedirect, false, "5e191eff772f150363bc6d4c12916e68", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], activity, patchRedirect, false, "5e191eff772f150363bc6d4c12916e68", new Class[0], Void.TYPE);
            return;
        }
        if (activity.retryFragment == null) {
            // Request code 1 and the app name are fixed at first creation and reused for every
            // later failure.
            activity.retryFragment = RetryFragment.newInstance(1, activity.getString(R.string.app_name));
        }
        // Fixes arrive every five seconds and may fail again and again. The first failure replaces
        // the slot; later ones only call refresh on the retry fragment already shown, instead of
        // committing new transactions.
        if (!activity.retryFragment.isAdded()) {
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_stub, activity.retryFragment)
                    .commitAllowingStateLoss();
        } else {
            activity.retryFragment.refresh();
        }
    }

    /**
     * Sends the city check and the driver-status request for one location. Both results go to
     * CityAndStatusCallback as a Pair, city first.
     */
    public static void loadCityAndDriverStatus(MainActivity activity, Location location) {
        if (PatchProxy.isSupport(new Object[]{location}, activity, patchRedirect, false, "bdfd499b6b75431e4f385551a2b5097f", 4611686018427387904L, new Class[]{Location.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{location}, activity, patchRedirect, false, "bdfd499b6b75431e4f385551a2b5097f", new Class[]{Location.class}, Void.TYPE);
            return;
        }
        // A null location falls back to latitude 0 and longitude 0, so both requests are still
        // sent.
        double latitude = 0;
        double longitude = 0;
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        // City-check errors turn into a null value. A failed city check therefore still lets the
        // zip emit, and only leaves the city unchanged.
        Observable cityObservable = NetworkServiceProvider.getInstance().getService(ILocationService.class).checkCityOpen(latitude, longitude).onErrorReturn(th -> null);
        // Driver-status errors are not caught here. They fail the zipped stream and end in
        // CityAndStatusCallback.onError.
        Observable driverStatusObservable = NetworkServiceProvider.getInstance().getService(IDriverService.class).getDriverStatus(latitude, longitude);
        // zip waits for one item from each request before emitting. The network work runs on the
        // io scheduler, the result is delivered on the main thread, and the stream ends when the
        // activity is destroyed.
        Observable observable = Observable.zip(cityObservable, driverStatusObservable, Pair::create).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(activity.bindUntilEvent(ActivityEvent.DESTROY));
        observable.subscribe(new CityAndStatusCallback(activity));
    }

    /**
     * Holds a strong reference to the activity for as long as the subscription lives, which the
     * destroy binding limits.
     */
    static final class CityAndStatusCallback extends ApiCallback {

        public static ChangeQuickRedirect patchRedirect;

        public final MainActivity activity;

        public CityAndStatusCallback(final MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onError(final ApiException apiError) {
            if (PatchProxy.isSupport(new Object[]{apiError}, this, patchRedirect, false, "8aaf38249d896fc439e2777e3e3d4a35", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{apiError}, this, patchRedirect, false, "8aaf38249d896fc439e2777e3e3d4a35", new Class[]{ApiException.class}, Void.TYPE);
                return;
            }
            // Any error, in practice a failed driver-status request, puts up or refreshes the
            // retry screen.
            MainActivity.showRetryFragment(activity);
        }

        @Override
        public final void onSuccess(final Object o) {
            Pair pair = (Pair)o;
            if (PatchProxy.isSupport(new Object[]{pair}, this, patchRedirect, false, "fda9acbe91d89ef378a22448242e5582", 4611686018427387904L, new Class[]{Pair.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{pair}, this, patchRedirect, false, "fda9acbe91d89ef378a22448242e5582", new Class[]{Pair.class}, Void.TYPE);
                return;
            }
            Pair<LocationCity, DriverStatus> data = pair;
            LocationCity city;
            // A null city leaves CityInfoManager's current city as it was, instead of clearing it.
            if (data.first != null) {
                city = data.first;
                CityInfoManager.getInstance().currentCity = city;
            }
            // A missing driver status is treated like a failure and shows the retry screen, even
            // if the city arrived.
            if (data.second == null) {
                MainActivity.showRetryFragment(activity);
            } else {
                // The flag is set before the status is handled, so from now on each onResume
                // reloads the status through refreshDriverStatus.
                MainActivity.markDriverRefresh(activity, true);
                MainActivity.handleDriverStatus(activity, (DriverStatus)data.second);
            }
        }
    }

    /**
     * Handles the resume-time status reload, which has no city check and no retry screen.
     */
    static final class DriverStatusCallback extends ApiCallback {

        public static ChangeQuickRedirect patchRedirect;

        public final MainActivity activity;

        public DriverStatusCallback(final MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onError(final ApiException apiError) {
            if (PatchProxy.isSupport(new Object[]{apiError}, this, patchRedirect, false, "ac6f83a095502f21d10695de4fae353d", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{apiError}, this, patchRedirect, false, "ac6f83a095502f21d10695de4fae353d", new Class[]{ApiException.class}, Void.TYPE);
                return;
            }
            // An error only shows a toast. The fragment slot and the stored status stay as they
            // were.
            ToastUtils.showError(activity, apiError);
        }

        @Override
        public final void onSuccess(final Object o) {
            DriverStatus data = (DriverStatus) o;
            if (PatchProxy.isSupport(new Object[]{data}, this, patchRedirect, false, "e2ecef56e35b9acd98c92e187e61922d", 4611686018427387904L, new Class[]{DriverStatus.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, patchRedirect, false, "e2ecef56e35b9acd98c92e187e61922d", new Class[]{DriverStatus.class}, Void.TYPE);
                return;
            }
            // A success goes through the same handleDriverStatus path as the first load, so the
            // fragment, the on-road service and the drawer are all updated again.
            MainActivity.handleDriverStatus(activity, data);
        }
    }
}
