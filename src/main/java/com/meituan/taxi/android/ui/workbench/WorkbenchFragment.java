/*
 * Runs the driver's workbench screen. It shows four daily figures, switches the driver between
 * working and resting through a server request, and mirrors the result in a child scenario
 * fragment and in OnRoadService. Driver status comes in through setDriverStatus, or through the
 * "extra_rider_status" argument read in onActivityCreated, and updateViews then draws it. A tap on
 * the switch builds an Rx chain in requestWorkStatus: it fetches a fingerprint on the io
 * scheduler, calls changeDriverStatus, and delivers the reply on the main thread to an
 * ApiCallback. On success that callback calls showWorkOn or showWorkOff, which set the shared
 * working flag. Every method first checks PatchProxy.isSupport against changeQuickRedirect and,
 * when it answers true, hands the call to accessDispatch instead of running its own body.
 */
package com.meituan.taxi.android.ui.workbench;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.qcs.analytics.Analytics;
import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.fingerprint.FingerprintManager;
import com.meituan.qcs.r.location.LocationService;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.toolkit.ContextHolder;
import com.meituan.qcs.r.plugins.utils.PhoneUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.account.AccountManager;
import com.meituan.taxi.android.event.EventBuilder;
import com.meituan.taxi.android.util.AppEventBus;
import com.meituan.qcs.r.module.toolkit.DensityUtils;
import com.meituan.taxi.android.utils.MockLocationChecker;
import com.meituan.taxi.android.model.rider.DriverStatus;
import com.meituan.passport.GsonHolder;
import com.meituan.taxi.android.network.api.IDriverService;
import com.meituan.taxi.android.service.OnRoadService;
import com.meituan.taxi.android.sound.SoundManager;
import com.meituan.taxi.android.sound.SoundSource;
import com.meituan.taxi.android.ui.base.BaseFragment;
import com.meituan.taxi.android.ui.widget.AnimateScenesView;
import com.meituan.taxi.android.ui.widget.SimpleDialogBuilder;
import com.meituan.taxi.android.ui.widget.ToastUtils;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.trello.rxlifecycle.FragmentEvent;

/**
 * Serves as the click listener for both buttons; onClick tells them apart by view id.
 */
public class WorkbenchFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The static redirect handle that every PatchProxy.isSupport and accessDispatch call in this
     * class receives; the anonymous callbacks declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stat views bound in onViewCreated; they stay null before then, so the show* methods may only
     * run once the view exists.
     */
    private TextView receivedOrderNumView;
    private TextView transactionAmountView;
    private TextView onlineTimeView;
    private TextView dealSuccessRateView;
    private Button workSwitchButton;
    private Button waitOrderSettingButton;
    private TextView workTitleView;
    private ProgressBar progressBar;
    /**
     * Holds the state last drawn by showWorkOn (true) or showWorkOff (false). A switch tap uses it
     * to choose between going on and going off, and toggleWorkStatus compares against it.
     */
    private boolean working;
    /**
     * Set by setDriverStatus or restored from arguments in onActivityCreated, and read by
     * updateViews; it must be non-null whenever updateViews runs.
     */
    DriverStatus driverStatus;
    /**
     * Stays true from the tap that opens the setting guide until that dialog is dismissed, so
     * repeated taps open no second dialog.
     */
    private boolean settingDialogShowing;
    /**
     * Child fragment found in the layout during onViewCreated; showWorkOn and showWorkOff write
     * its state directly.
     */
    private ScenarioFragment scenarioFragment;

    public WorkbenchFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "79f75364e1f81a8dba0c4ff83d4be95c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "79f75364e1f81a8dba0c4ff83d4be95c", new Class[0], Void.TYPE);
        } else {
            // A new fragment starts as not working, so the first switch tap asks to go on unless a
            // status has been drawn.
            this.working = false;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Inflates with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        return PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "6c01393de2a8a909b8bc66a9e746b0b7", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "6c01393de2a8a909b8bc66a9e746b0b7", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : layoutInflater.inflate(R.layout.legacy_fragment_workbench, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5397a2b07e226bf67897514f9c77be89", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5397a2b07e226bf67897514f9c77be89", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Ends this fragment's AppEventBus registration when the fragment is destroyed.
        AppEventBus.getInstance().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "937b0eac3063f01fd0c1e513e972fd03", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "937b0eac3063f01fd0c1e513e972fd03", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        // Binds the views; both buttons route to this fragment's onClick.
        this.receivedOrderNumView = (TextView) view.findViewById(R.id.tv_received_order_num);
        this.transactionAmountView = (TextView) view.findViewById(R.id.tv_transaction_amount);
        this.onlineTimeView = (TextView) view.findViewById(R.id.tv_online_time);
        this.dealSuccessRateView = (TextView) view.findViewById(R.id.tv_deal_success_rate);
        this.workSwitchButton = (Button) view.findViewById(R.id.btn_work_switch);
        this.workSwitchButton.setOnClickListener(this);
        this.waitOrderSettingButton = (Button) view.findViewById(R.id.btn_wait_order_setting);
        this.waitOrderSettingButton.setOnClickListener(this);
        this.workTitleView = (TextView) view.findViewById(R.id.tv_work_title);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        // The scenario fragment comes from the inflated layout, so the layout must contain
        // fragment_scenario for showWorkOn and showWorkOff to reach it.
        this.scenarioFragment = (ScenarioFragment) getChildFragmentManager().findFragmentById(R.id.fragment_scenario);
        // Draws zero placeholders until real status arrives, so the highlight spans have text to
        // cover from the start.
        showOnlineTime("0小时");
        showReceivedOrderNum(0);
        showTransactionAmount(0.0d);
        showDealSuccessRate("0%");
        // A second redirect check covers only the connecting state; when it dispatches, the
        // progress bar and title are left as inflated.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "936aa5e62215f77b03e20f7f22ce7e7b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "936aa5e62215f77b03e20f7f22ce7e7b", new Class[0], Void.TYPE);
            return;
        }
        // The progress bar and connecting title stay until showWorkOn or showWorkOff hides the
        // bar.
        this.progressBar.setVisibility(View.VISIBLE);
        this.workTitleView.setText("连接中");
    }

    final void updateViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "311610137b21344c1c7797963d345daf", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "311610137b21344c1c7797963d345daf", new Class[0], Void.TYPE);
            return;
        }
        // Copies the field once so all four figures and the switch state come from the same status
        // object.
        DriverStatus driverStatus2 = this.driverStatus;
        showOnlineTime(driverStatus2.onlineTime);
        showReceivedOrderNum(driverStatus2.orderCount);
        showTransactionAmount(driverStatus2.balance);
        showDealSuccessRate(driverStatus2.clinchRate);
        // A workStatus of 0 means working; every other value is drawn as resting, such as the 1
        // that requestWorkOff stores after going off.
        if (driverStatus2.workStatus == 0) {
            showWorkOn();
        } else {
            showWorkOff();
        }
    }

    /**
     * Takes the driver status that the main screen loaded: drawn at once when the views exist,
     * else handed to onActivityCreated as "extra_rider_status".
     */
    public final void setDriverStatus(DriverStatus status) {
        // The field is set in every case, so a later updateViews always draws the newest status.
        this.driverStatus = status;
        // With a view present the status is drawn at once. Before the fragment is added, it goes
        // into new arguments, which replace any earlier ones, because Android accepts setArguments
        // only on a fragment that is not yet active.
        if (getView() != null) {
            updateViews();
        } else if (!isAdded()) {
            Bundle arguments = new Bundle();
            arguments.putSerializable("extra_rider_status", status);
            setArguments(arguments);
        }
    }

    /** Goes to work (true) or to rest (false) as a tap on the switch would, when not there yet. */
    public final void toggleWorkStatus(boolean autoWork) {
        // Does nothing when the wanted state already holds or the view is not built yet. Going on
        // this way still passes through the mock-location check in onClick.
        if (autoWork != this.working && this.workSwitchButton != null) {
            onClick(this.workSwitchButton);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "065aea3fa62a477804c5d74fb8d28f1b", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "065aea3fa62a477804c5d74fb8d28f1b", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(bundle);
        // Runs after onViewCreated, so the views exist when updateViews draws the status that
        // setDriverStatus stored before the fragment was added.
        if (getArguments() != null && getArguments().containsKey("extra_rider_status")) {
            this.driverStatus = (DriverStatus) getArguments().getSerializable("extra_rider_status");
            updateViews();
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "87a35476b5f96e29fbfbd6fdc7a8c257", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "87a35476b5f96e29fbfbd6fdc7a8c257", new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (view.getId()) {
            case R.id.btn_wait_order_setting:
                // The flag is set before the dialog is built, and it is cleared only by the
                // dismiss listener attached below.
                if (!this.settingDialogShowing) {
                    this.settingDialogShowing = true;
                    SoundManager soundManager = SoundManager.getInstance();
                    SoundSource soundSource = new SoundSource();
                    // The setting prompt plays at priority 60; the work on and work off
                    // announcements use 50.
                    soundSource.priority = 60;
                    soundManager.play(soundSource.addPath(getString(R.string.workbench_speak_wait_order_setting_open)));
                    if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e797496d395ace282a76bb5e3a946fa7", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        // The guide closes with the back key but not with a touch outside it;
                        // either way the dismiss listener clears settingDialogShowing.
                        SettingGuideDialog settingGuideDialog = new SettingGuideDialog(getActivity());
                        settingGuideDialog.setOnDismissListener(dialog -> onSettingDialogDismissed(this, dialog));
                        settingGuideDialog.setCancelable(true);
                        settingGuideDialog.setCanceledOnTouchOutside(false);
                        if (!settingGuideDialog.isShowing()) {
                            settingGuideDialog.show();
                            return;
                        }
                        return;
                    }
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e797496d395ace282a76bb5e3a946fa7", new Class[0], Void.TYPE);
                    return;
                }
                return;
            case R.id.btn_work_switch:
                // While working, the tap goes straight to requestWorkOff with no local check.
                if (this.working) {
                    requestWorkOff();
                    return;
                }
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d8d09e5dacee33307ed5d1b36ac18e70", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d8d09e5dacee33307ed5d1b36ac18e70", new Class[0], Void.TYPE);
                    // The mock-location test runs inline unless redirected. On API level 22 or
                    // lower it reads Settings.Secure "mock_location", and any value other than "0"
                    // counts as enabled. On level 23 and above it yields false, so only a 515
                    // reply from the server reaches the same dialog. For example, level 21 with
                    // "1" shows the dialog and sends no request.
                    return;
                } else if (PatchProxy.isSupport(new Object[0], null, MockLocationChecker.changeQuickRedirect, true, "4ba182bbc97cfc0aabfa87fbadd7aeb5", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], null, MockLocationChecker.changeQuickRedirect, true, "4ba182bbc97cfc0aabfa87fbadd7aeb5", new Class[0], Boolean.TYPE)).booleanValue() : Build.VERSION.SDK_INT <= 22 && !Settings.Secure.getString(ContextHolder.getContext().getContentResolver(), "mock_location").equals("0")) {
                    // mock locations are allowed in the developer settings
                    showMockLocationDialog();
                    return;
                } else {
                    // Disabled so a second tap cannot send another request; onError re-enables it,
                    // and on success showWorkOn does.
                    this.workSwitchButton.setEnabled(false);
                    // Status 0 asks the server to put the driver to work, matching the 0 that
                    // updateViews treats as working.
                    Observable<Object> requestWorkStatus = requestWorkStatus(0);
                    ApiCallback<Object> subscriber = new ApiCallback<Object>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public final void onError(ApiException apiError) {
                            if (PatchProxy.isSupport(new Object[]{apiError}, this, changeQuickRedirect, false, "2ae8151ade0417bd0d935366132dfaef", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{apiError}, this, changeQuickRedirect, false, "2ae8151ade0417bd0d935366132dfaef", new Class[]{ApiException.class}, Void.TYPE);
                                return;
                            }
                            // Every error re-enables the switch first, so the driver can try again
                            // whichever branch follows.
                            WorkbenchFragment.getWorkSwitchButton(WorkbenchFragment.this).setEnabled(true);
                            // Code 515 opens the mock-location dialog, and 3016 passes the error's
                            // data string to showCarOccupiedDialog. Any other error is shown as an
                            // error toast unless isNeedIgnore marks it silent.
                            switch (apiError.code) {
                                case 515:
                                    WorkbenchFragment.onMockLocationDetected(WorkbenchFragment.this);
                                    return;
                                case 3016:
                                    WorkbenchFragment.showCarOccupiedDialog(WorkbenchFragment.this, apiError.data);
                                    return;
                                default:
                                    if (!apiError.isNeedIgnore()) {
                                        ToastUtils.showError(WorkbenchFragment.this.getActivity(), apiError);
                                        return;
                                    }
                                    return;
                            }
                        }

                        @Override
                        public final void onSuccess(Object obj) {
                            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "c19dd29289be9e3f7e09d3ea56168356", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "c19dd29289be9e3f7e09d3ea56168356", new Class[]{Object.class}, Void.TYPE);
                                return;
                            }
                            // On success the app first announces going to work, then resyncs the
                            // account's driver status, then redraws the working state and logs the
                            // event.
                            SoundManager soundManager = SoundManager.getInstance();
                            SoundSource soundSource = new SoundSource();
                            soundSource.priority = 50;
                            soundManager.play(soundSource.addPath(WorkbenchFragment.this.getString(R.string.workbench_speak_work_on)));
                            AccountManager.getInstance().syncDriverStatus();
                            WorkbenchFragment.onWorkOnSucceeded(WorkbenchFragment.this);
                            Analytics.log("SwitchWorkStatus", new EventBuilder().put("status", "Working").build());
                        }
                    };
                    // Nothing is sent until this subscribe. The reply arrives on the main thread,
                    // and the chain stops at fragment destroy.
                    requestWorkStatus.subscribe(subscriber);
                    return;
                }
            default:
                return;
        }
    }

    private void showMockLocationDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "269cc0b0ec37ff3dfc22d03615c723ee", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "269cc0b0ec37ff3dfc22d03615c723ee", new Class[0], Void.TYPE);
            return;
        }
        // The only button offered opens developer settings, where mock locations can be switched
        // off; the request is not retried afterwards.
        SimpleDialogBuilder simpleDialogBuilder = new SimpleDialogBuilder(getActivity());
        simpleDialogBuilder.setMessage(R.string.workbench_detect_mock_location).setPositiveButton(R.string.workbench_close_mock_location, (dialog, which) -> openDeveloperSettings(this, dialog, which));
        simpleDialogBuilder.show();
    }

    final void requestWorkOff() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "71f89e32affbe932accca1b29686e39d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "71f89e32affbe932accca1b29686e39d", new Class[0], Void.TYPE);
            return;
        }
        // Blocks repeat taps until showWorkOff on success, or onError, enables the switch again.
        this.workSwitchButton.setEnabled(false);
        // Status 1 asks the server to put the driver to rest.
        Observable<Object> requestWorkStatus = requestWorkStatus(1);
        ApiCallback<Object> subscriber = new ApiCallback<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onSuccess(Object obj) {
                if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "c24d967c1691750f58326d0f2ea035c0", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "c24d967c1691750f58326d0f2ea035c0", new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // On success the app announces rest, updates the cached account status, redraws
                // the resting state and logs the event.
                SoundManager soundManager = SoundManager.getInstance();
                SoundSource soundSource = new SoundSource();
                soundSource.priority = 50;
                soundManager.play(soundSource.addPath(WorkbenchFragment.this.getString(R.string.workbench_speak_work_off)));
                AccountManager accountManager = AccountManager.getInstance();
                // The cached status update runs inline. With no cached status nothing is written,
                // and the screen still switches to resting.
                if (PatchProxy.isSupport(new Object[0], accountManager, AccountManager.changeQuickRedirect, false, "be2c73b49e14d88693f75984ff18c95f", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], accountManager, AccountManager.changeQuickRedirect, false, "be2c73b49e14d88693f75984ff18c95f", new Class[0], Void.TYPE);
                } else if (accountManager.driverStatus != null) {
                    // store the cached status as resting
                    accountManager.driverStatus.workStatus = 1;
                    // Stores the updated status as JSON under "driver_status", so a later read of
                    // the cache sees the driver resting.
                    Gson gson = GsonHolder.getInstance().getGson();
                    accountManager.preferences.putString("driver_status", gson.toJson(accountManager.driverStatus));
                }
                WorkbenchFragment.onWorkOffSucceeded(WorkbenchFragment.this);
                Analytics.log("SwitchWorkStatus", new EventBuilder().put("status", "InTheRest").build());
            }

            @Override
            public final void onError(ApiException apiError) {
                if (PatchProxy.isSupport(new Object[]{apiError}, this, changeQuickRedirect, false, "ce4ce9a7fc2bbaebb6180477acbacb00", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{apiError}, this, changeQuickRedirect, false, "ce4ce9a7fc2bbaebb6180477acbacb00", new Class[]{ApiException.class}, Void.TYPE);
                    return;
                }
                // On failure the switch is re-enabled and the status is resynced from the account
                // side. The screen keeps showing working and a generic network-failure toast
                // appears.
                WorkbenchFragment.getWorkSwitchButton(WorkbenchFragment.this).setEnabled(true);
                AccountManager.getInstance().syncDriverStatus();
                Toast.makeText(WorkbenchFragment.this.getActivity(), R.string.net_request_failed, Toast.LENGTH_SHORT).show();
            }
        };
        requestWorkStatus.subscribe(subscriber);
    }

    /**
     * Builds the cold request chain for status i, 0 for working and 1 for resting; the caller must
     * subscribe to send it.
     */
    private Observable<Object> requestWorkStatus(int i) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "2e535fcfb244ad117d90b5c496756e40", 4611686018427387904L, new Class[]{Integer.TYPE}, Observable.class)) {
            return (Observable<Object>) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "2e535fcfb244ad117d90b5c496756e40", new Class[]{Integer.TYPE}, Observable.class);
        }
        // The location is read once, when the request is built, not when the fingerprint arrives.
        QcsLocation location = LocationService.getLocationClient(ContextHolder.getContext()).getLastLocation();
        // The fingerprint is fetched on the io scheduler, and the network call chained with
        // flatMap also starts there. The result is observed on the main thread, and bindUntilEvent
        // ends the chain at DESTROY so no callback touches a destroyed fragment.
        return Observable.fromCallable(() -> FingerprintManager.getInstance().getFingerprint()).flatMap(token -> changeDriverStatus(i, location, token)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.<Object>bindUntilEvent(FragmentEvent.DESTROY));
    }

    /**
     * Static so it needs no fragment. It reads latitude and longitude from locationInfo, so the
     * caller must pass a non-null location, and str is the fingerprint token.
     */
    public static Observable<Object> changeDriverStatus(int i, QcsLocation locationInfo, String str) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i), locationInfo, str}, null, changeQuickRedirect, true, "320ca19cf54056498e81da90adcd39fd", 4611686018427387904L, new Class[]{Integer.TYPE, QcsLocation.class, String.class}, Observable.class)) {
            return (Observable<Object>) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i), locationInfo, str}, null, changeQuickRedirect, true, "320ca19cf54056498e81da90adcd39fd", new Class[]{Integer.TYPE, QcsLocation.class, String.class}, Observable.class);
        }
        return NetworkServiceProvider.getInstance().getService(IDriverService.class).changeStatus(i, locationInfo.getLatitude(), locationInfo.getLongitude(), str);
    }

    private void showTransactionAmount(double d) {
        if (PatchProxy.isSupport(new Object[]{Double.valueOf(d)}, this, changeQuickRedirect, false, "04ba36dab1c7fff4e7b785e5f35619de", 4611686018427387904L, new Class[]{Double.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Double.valueOf(d)}, this, changeQuickRedirect, false, "04ba36dab1c7fff4e7b785e5f35619de", new Class[]{Double.TYPE}, Void.TYPE);
            return;
        }
        // Unlike applyHighlight, this colours the text without resizing it. The span runs from
        // index 2 to one character before the end, so a 12-character result is coloured at indexes
        // 2 through 10.
        int color = getActivity().getResources().getColor(R.color.colorPrimary);
        Spannable spannableString = new SpannableString(getString(R.string.workbench_transaction_amount, new Object[]{Double.valueOf(d)}));
        spannableString.setSpan(new ForegroundColorSpan(color), 2, spannableString.length() - 1, 33);
        this.transactionAmountView.setText(spannableString);
    }

    private void showReceivedOrderNum(int i) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "e684ea49f7a8ecf0b4f85fb205dface3", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "e684ea49f7a8ecf0b4f85fb205dface3", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Colours and enlarges from index 3 to one before the end. For example, a 9-character
        // result is styled at indexes 3 through 7, leaving the first three characters and the last
        // one plain.
        Spannable spannableString = new SpannableString(String.format(getString(R.string.workbench_receive_order_num), Integer.valueOf(i)));
        applyHighlight(spannableString, 3, spannableString.length() - 1);
        this.receivedOrderNumView.setText(spannableString);
    }

    private void showDealSuccessRate(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "8a6614aab8aaf2dcdc38d3c34dd7988d", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "8a6614aab8aaf2dcdc38d3c34dd7988d", new Class[]{String.class}, Void.TYPE);
            return;
        }
        int color = getActivity().getResources().getColor(R.color.colorPrimary);
        // Colours from index 3 to one before the end, like the order count, but keeps the default
        // text size.
        Spannable spannableString = new SpannableString(getString(R.string.workbench_deal_success_rate, str));
        spannableString.setSpan(new ForegroundColorSpan(color), 3, spannableString.length() - 1, 33);
        this.dealSuccessRateView.setText(spannableString);
    }

    private void showOnlineTime(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "c2080a8ccee49a00f34fa4dfe11e2e36", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "c2080a8ccee49a00f34fa4dfe11e2e36", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The highlight runs from index 2 to two characters before the end, so a 10-character
        // result is styled at indexes 2 through 7.
        Spannable spannableString = new SpannableString(getString(R.string.workbench_online_time, str));
        applyHighlight(spannableString, 2, spannableString.length() - 2);
        this.onlineTimeView.setText(spannableString);
    }

    private void applyHighlight(Spannable spannable, int i, int i2) {
        if (PatchProxy.isSupport(new Object[]{spannable, Integer.valueOf(i), Integer.valueOf(i2)}, this, changeQuickRedirect, false, "fb51a45e206c2c6d1c4a1c3a047bcbb5", 4611686018427387904L, new Class[]{Spannable.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{spannable, Integer.valueOf(i), Integer.valueOf(i2)}, this, changeQuickRedirect, false, "fb51a45e206c2c6d1c4a1c3a047bcbb5", new Class[]{Spannable.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Adds a primary-colour span and a 32dp size span over the same range. dpToPx converts to
        // pixels because AbsoluteSizeSpan's single-argument constructor takes pixels.
        int color = getActivity().getResources().getColor(R.color.colorPrimary);
        spannable.setSpan(new ForegroundColorSpan(color), i, i2, 33);
        spannable.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(getActivity(), 32.0f)), i, i2, 33);
    }

    private void showWorkOn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0d70e25fe63a97d7291e5089c17fb420", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0d70e25fe63a97d7291e5089c17fb420", new Class[0], Void.TYPE);
            return;
        }
        // Sets working before any other step, so a tap during the remaining updates already sends
        // a work-off request.
        this.working = true;
        this.workSwitchButton.setEnabled(true);
        this.workSwitchButton.setBackgroundResource(R.drawable.bg_work_on_btn);
        this.workSwitchButton.setText(R.string.workbench_work_off_btn);
        this.workSwitchButton.setTextColor(getResources().getColor(R.color.textColorGreen));
        // The scenario fragment's switch to working runs inline: it marks the fragment working,
        // moves its scene to WORK_ON and registers its TIME_TICK receiver.
        ScenarioFragment scenarioFragment2 = this.scenarioFragment;
        if (!PatchProxy.isSupport(new Object[0], scenarioFragment2, ScenarioFragment.changeQuickRedirect, false, "cdfe295c45746b943a61a2c33ef6ea09", 4611686018427387904L, new Class[0], Void.TYPE)) {
            scenarioFragment2.working = true;
            AnimateScenesView animateScenesView = scenarioFragment2.animateScenesView;
            if (!PatchProxy.isSupport(new Object[0], animateScenesView, AnimateScenesView.changeQuickRedirect, false, "b6aeff8d55744743407472d4604ac20a", 4611686018427387904L, new Class[0], Void.TYPE)) {
                animateScenesView.setSceneState(AnimateScenesView.SceneState.WORK_ON);
            } else {
                PatchProxy.accessDispatch(new Object[0], animateScenesView, AnimateScenesView.changeQuickRedirect, false, "b6aeff8d55744743407472d4604ac20a", new Class[0], Void.TYPE);
            }
            if (!PatchProxy.isSupport(new Object[0], scenarioFragment2, ScenarioFragment.changeQuickRedirect, false, "90ede099316be8d0da6fc9ce4938942f", 4611686018427387904L, new Class[0], Void.TYPE)) {
                // The receiver is created once and reused on later calls.
                if (scenarioFragment2.timeTickReceiver == null) {
                    scenarioFragment2.timeTickReceiver = scenarioFragment2.new TimeTickReceiver();
                }
                ScenarioFragment.TimeTickReceiver timeTickReceiver = scenarioFragment2.timeTickReceiver;
                Context activity = scenarioFragment2.getActivity();
                // Registers on the activity for the system's TIME_TICK broadcast, which arrives
                // once a minute.
                IntentFilter intentFilter = new IntentFilter("android.intent.action.TIME_TICK");
                if (!PatchProxy.isSupport(new Object[]{activity, intentFilter}, timeTickReceiver, ScenarioFragment.TimeTickReceiver.changeQuickRedirect, false, "cce5734226b20c08d664a7bdb076757b", 4611686018427387904L, new Class[]{Context.class, IntentFilter.class}, Void.TYPE)) {
                    // The registered flag is set alongside registration, so later unregister code
                    // can tell that the receiver is live.
                    timeTickReceiver.registered = true;
                    activity.registerReceiver(timeTickReceiver, intentFilter);
                } else {
                    PatchProxy.accessDispatch(new Object[]{activity, intentFilter}, timeTickReceiver, ScenarioFragment.TimeTickReceiver.changeQuickRedirect, false, "cce5734226b20c08d664a7bdb076757b", new Class[]{Context.class, IntentFilter.class}, Void.TYPE);
                }
            } else {
                PatchProxy.accessDispatch(new Object[0], scenarioFragment2, ScenarioFragment.changeQuickRedirect, false, "90ede099316be8d0da6fc9ce4938942f", new Class[0], Void.TYPE);
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], scenarioFragment2, ScenarioFragment.changeQuickRedirect, false, "cdfe295c45746b943a61a2c33ef6ea09", new Class[0], Void.TYPE);
        }
        // The waiting-for-orders title replaces the connecting text, and the progress bar from
        // onViewCreated is hidden.
        this.workTitleView.setText(R.string.workbench_wait_order);
        this.progressBar.setVisibility(View.GONE);
        // Tells OnRoadService the driver is working; the same call with false appears in
        // showWorkOff.
        OnRoadService.startWorkStatusIfNeeded(getActivity(), true);
    }

    private void showWorkOff() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1d9a08cde276939663c319af897ff527", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1d9a08cde276939663c319af897ff527", new Class[0], Void.TYPE);
            return;
        }
        // Clears working first, so the next switch tap goes through the work-on path with its
        // mock-location check.
        this.working = false;
        this.workSwitchButton.setEnabled(true);
        this.workSwitchButton.setBackgroundResource(R.drawable.bg_work_off_btn);
        this.workSwitchButton.setText(R.string.workbench_work_on_btn);
        this.workSwitchButton.setTextColor(getResources().getColor(R.color.white));
        this.workTitleView.setText(R.string.workbench_work_off_title);
        this.progressBar.setVisibility(View.GONE);
        ScenarioFragment scenarioFragment2 = this.scenarioFragment;
        if (!PatchProxy.isSupport(new Object[0], scenarioFragment2, ScenarioFragment.changeQuickRedirect, false, "c94a43ca668bbd8e204fedab2b3585c4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            // Only a scene that was working is moved to WORK_OFF. Otherwise the static off image
            // is set directly, as on a first draw into the resting state.
            if (scenarioFragment2.working) {
                AnimateScenesView animateScenesView = scenarioFragment2.animateScenesView;
                if (!PatchProxy.isSupport(new Object[0], animateScenesView, AnimateScenesView.changeQuickRedirect, false, "4b4b422034cafbc494defc1abf7411a7", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    animateScenesView.setSceneState(AnimateScenesView.SceneState.WORK_OFF);
                } else {
                    PatchProxy.accessDispatch(new Object[0], animateScenesView, AnimateScenesView.changeQuickRedirect, false, "4b4b422034cafbc494defc1abf7411a7", new Class[0], Void.TYPE);
                }
            } else {
                AnimateScenesView animateScenesView2 = scenarioFragment2.animateScenesView;
                if (!PatchProxy.isSupport(new Object[0], animateScenesView2, AnimateScenesView.changeQuickRedirect, false, "390b5b2795ba43b581dff7bdaca5165d", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    animateScenesView2.scenesImage.setImageResource(R.drawable.img_work_off);
                } else {
                    PatchProxy.accessDispatch(new Object[0], animateScenesView2, AnimateScenesView.changeQuickRedirect, false, "390b5b2795ba43b581dff7bdaca5165d", new Class[0], Void.TYPE);
                }
            }
            // The scenario fragment is marked resting and its time-tick receiver is released after
            // the scene change.
            scenarioFragment2.working = false;
            scenarioFragment2.unregisterTimeTick();
        } else {
            PatchProxy.accessDispatch(new Object[0], scenarioFragment2, ScenarioFragment.changeQuickRedirect, false, "c94a43ca668bbd8e204fedab2b3585c4", new Class[0], Void.TYPE);
        }
        OnRoadService.startWorkStatusIfNeeded(getActivity(), false);
    }

    /**
     * Positive-button handler of the mock-location dialog. It opens the system developer settings
     * screen through its intent action and does nothing once the fragment is detached.
     */
    public static void openDeveloperSettings(WorkbenchFragment workbenchFragment, DialogInterface dialogInterface, int i) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface, Integer.valueOf(i)}, workbenchFragment, changeQuickRedirect, false, "6646faeb72115567ea9d0840a29a9641", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface, Integer.valueOf(i)}, workbenchFragment, changeQuickRedirect, false, "6646faeb72115567ea9d0840a29a9641", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else if (workbenchFragment.getActivity() != null) {
            workbenchFragment.getActivity().startActivity(new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS"));
        }
    }

    /**
     * Handles error 3016. It parses the error data as a JSON object of strings: a missing or empty
     * "name" shows nothing, a name without "phone" shows a toast, and both together show a dialog.
     * Any exception from parsing or showing is swallowed.
     */
    public static void showCarOccupiedDialog(WorkbenchFragment workbenchFragment, String str) {
        if (PatchProxy.isSupport(new Object[]{str}, workbenchFragment, changeQuickRedirect, false, "dbba02cb6d370d02e3f9541577109414", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, workbenchFragment, changeQuickRedirect, false, "dbba02cb6d370d02e3f9541577109414", new Class[]{String.class}, Void.TYPE);
        } else {
            try {
                // The TypeToken subclass gives Gson the generic Map<String, String> type, which a
                // plain class literal cannot carry.
                Map map = (Map) GsonHolder.getInstance().getGson().fromJson(str, new TypeToken<Map<String, String>>() {
                }.getType());
                if (map != null && !TextUtils.isEmpty((CharSequence) map.get("name"))) {
                    // For example, data of {"name":"A"} has no phone, so only the occupied message
                    // naming A is toasted.
                    if (TextUtils.isEmpty((CharSequence) map.get("phone"))) {
                        ToastUtils.showToast(workbenchFragment.getContext(), workbenchFragment.getString(R.string.workbench_car_occupied, map.get("name")));
                        return;
                    }
                    SimpleDialogBuilder simpleDialogBuilder = new SimpleDialogBuilder(workbenchFragment.getActivity());
                    // Cancel just closes the dialog, and contact dials the "phone" value through
                    // callContact.
                    simpleDialogBuilder.setMessage(workbenchFragment.getString(R.string.workbench_car_occupied, map.get("name"))).setCancelable(true).setNegativeButton(R.string.workbench_cancel, (dialog, which) -> dismissDialog(dialog, which)).setPositiveButton(R.string.workbench_contact, (dialog, which) -> callContact(workbenchFragment, map, "phone", dialog, which)).create().show();
                }
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Lets the anonymous callbacks reach the private switch button.
     */
    public static Button getWorkSwitchButton(WorkbenchFragment workbenchFragment) {
        return workbenchFragment.workSwitchButton;
    }

    /**
     * Static bridges that let the callbacks reach private methods; the fragment passed in must
     * still have its views.
     */
    public static void onMockLocationDetected(WorkbenchFragment workbenchFragment) {
        workbenchFragment.showMockLocationDialog();
    }

    public static void onWorkOffSucceeded(WorkbenchFragment workbenchFragment) {
        workbenchFragment.showWorkOff();
    }

    /**
     * Negative-button handler for the car-occupied dialog; it only closes the dialog.
     */
    public static void dismissDialog(DialogInterface dialogInterface, int i) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface, Integer.valueOf(i)}, null, changeQuickRedirect, true, "8d8b65af7316126ac0fd9796db4d51fb", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface, Integer.valueOf(i)}, null, changeQuickRedirect, true, "8d8b65af7316126ac0fd9796db4d51fb", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {
            dialogInterface.dismiss();
        }
    }

    public static void onWorkOnSucceeded(WorkbenchFragment workbenchFragment) {
        workbenchFragment.showWorkOn();
    }

    /**
     * Dismiss listener of the setting guide, so a tap on the setting button can open it again.
     */
    public static void onSettingDialogDismissed(WorkbenchFragment workbenchFragment, DialogInterface dialogInterface) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface}, workbenchFragment, changeQuickRedirect, false, "4e946cc661804a87d9b957f0b0637170", 4611686018427387904L, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface}, workbenchFragment, changeQuickRedirect, false, "4e946cc661804a87d9b957f0b0637170", new Class[]{DialogInterface.class}, Void.TYPE);
        } else {
            workbenchFragment.settingDialogShowing = false;
        }
    }

    /**
     * Returns a fresh fragment with no arguments; the status comes later through setDriverStatus.
     */
    public static WorkbenchFragment newInstance() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "fd2b5d50a6dfc509ad6ecebfb0175bda", 4611686018427387904L, new Class[0], WorkbenchFragment.class) ? (WorkbenchFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "fd2b5d50a6dfc509ad6ecebfb0175bda", new Class[0], WorkbenchFragment.class) : new WorkbenchFragment();
    }

    /**
     * Looks up the number under key str ("phone" from showCarOccupiedDialog), opens the dial page
     * with it, then closes the dialog.
     */
    public static void callContact(WorkbenchFragment workbenchFragment, Map map, String str, DialogInterface dialogInterface, int i) {
        if (PatchProxy.isSupport(new Object[]{map, str, dialogInterface, Integer.valueOf(i)}, workbenchFragment, changeQuickRedirect, false, "d6f178979497216aac515ab6f64ef6ba", 4611686018427387904L, new Class[]{Map.class, String.class, DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{map, str, dialogInterface, Integer.valueOf(i)}, workbenchFragment, changeQuickRedirect, false, "d6f178979497216aac515ab6f64ef6ba", new Class[]{Map.class, String.class, DialogInterface.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        PhoneUtils.goToDialPage(workbenchFragment.getActivity(), (String) map.get(str));
        dialogInterface.dismiss();
    }
}
