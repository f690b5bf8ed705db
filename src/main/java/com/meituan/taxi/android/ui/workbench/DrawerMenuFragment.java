/*
 * Runs the workbench side drawer. It inflates the drawer layout, fills a header with the driver's
 * name, phone, portrait and two figures from DriverInfo, and opens history, settings or web pages
 * when menu entries are clicked. onCreateView binds the views and applies the cached GlobalConfig.
 * Each onStart requests fresh driver info, and DriverInfoCallback caches the result in
 * AccountManager and passes it, or the cached copy after an error, to updateDriverInfo. The
 * fragment is registered on AppEventBus from onCreate to onDestroy, so GlobalConfig posts in that
 * span reach updateUi and toggle menu entries. Each fragment method first asks PatchProxy whether
 * a patch replaces it; if so, the call is dispatched there and the method's own body is skipped.
 */
package com.meituan.taxi.android.ui.workbench;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.account.AccountManager;
import com.meituan.qcs.r.module.toolkit.ContextHolder;
import com.meituan.taxi.android.util.AppEventBus;
import com.meituan.taxi.android.utils.Constants;
import com.meituan.taxi.android.config.ConfigManager;
import com.meituan.taxi.android.model.config.GlobalConfig;
import com.meituan.taxi.android.model.config.MenuConfig;
import com.meituan.taxi.android.model.rider.AccountStatus;
import com.meituan.taxi.android.model.rider.DriverInfo;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.taxi.android.network.api.IDriverService;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.taxi.android.ui.base.BaseFragment;
import com.meituan.taxi.android.ui.order.HistoryOrderActivity;
import com.meituan.taxi.android.ui.settings.SettingsActivity;
import com.meituan.taxi.android.ui.webview.WebViewActivity;
import com.meituan.taxi.android.ui.widget.ToastUtils;
import com.squareup.otto.Subscribe;
import com.trello.rxlifecycle.FragmentEvent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class DrawerMenuFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Hook shared by every PatchProxy check in this class. When PatchProxy.isSupport reports a
     * patch for a method key, the call goes through accessDispatch and the local body does not
     * run.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Root of the inflated drawer layout. The other view fields are looked up from it in
     * onCreateView and stay null until then.
     */
    private View rootView;
    private TextView userNameView;
    private TextView userPhoneView;
    /**
     * Fresco view that loads the portrait directly from the URI string in DriverInfo.
     */
    private SimpleDraweeView userImageView;
    private TextView evaluationScoreView;
    private TextView clinchRateView;
    /**
     * Entry containers, star markers and the red dot are changed only by updateUi, which switches
     * each between VISIBLE and GONE from a MenuConfig flag.
     */
    private View rewardActivityContainer;
    private View recommendContainer;
    private View recommendStar;
    private View rewardActivityStar;
    private View messageCenterRedDot;
    /**
     * The QR code entry is both toggled by the shortCutCharge flag and registered as a click
     * target. Unlike the five account-gated entries, it opens without any status check.
     */
    private View qrCodeView;

    public DrawerMenuFragment() {
        // Construction also goes through the patch check. No fields are set here; views are bound
        // later in onCreateView.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "63d738716a764a18a636281b47bbacb9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "63d738716a764a18a636281b47bbacb9", new Class[0], Void.TYPE);
        }
    }

    /**
     * Gate for menu entries that need a usable account. Returns true only for NORMAL or FORBIDDEN.
     * UNREGISTER, AUDITING and REJECT return false after a toast, and any other status, including
     * null, returns false without a toast.
     */
    private boolean isAccountAvailable() {
        boolean available = false;
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "950c1664c7985d422ec5a37a0de87211", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            // A patched implementation returns a boxed Boolean, which is unboxed here.
            available = ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "950c1664c7985d422ec5a37a0de87211", new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            AccountStatus status = AccountManager.getInstance().accountStatus;
            if (status == AccountStatus.NORMAL || status == AccountStatus.FORBIDDEN) {
                available = true;
            } else if (status == AccountStatus.UNREGISTER) {
                ToastUtils.show(ContextHolder.getContext(), R.string.account_status_unregister_toast);
            } else if (status == AccountStatus.AUDITING || status == AccountStatus.REJECT) {
                ToastUtils.show(ContextHolder.getContext(), R.string.account_status_auditing_toast);
            }
        }
        return available;
    }

    /**
     * Fills the header from a DriverInfo. A null argument leaves every view untouched, so callers
     * may pass a cached copy that may be missing. This writes to view fields, so it must not run
     * before onCreateView has bound them.
     */
    public final void updateDriverInfo(DriverInfo driverInfo) {
        String phoneText;
        if (PatchProxy.isSupport(new Object[]{driverInfo}, this, patchRedirect, false, "67ce294d1d670fd80ade62e63e09c556", 4611686018427387904L, new Class[]{DriverInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{driverInfo}, this, patchRedirect, false, "67ce294d1d670fd80ade62e63e09c556", new Class[]{DriverInfo.class}, Void.TYPE);
        } else if (driverInfo != null) {
            AccountStatus status = AccountManager.getInstance().accountStatus;
            // The name is shown only for NORMAL or FORBIDDEN accounts and only when it is
            // non-empty. An empty name keeps the text the view already has, while any other status
            // blanks the view.
            if (status == AccountStatus.NORMAL || status == AccountStatus.FORBIDDEN) {
                if (!TextUtils.isEmpty(driverInfo.name)) {
                    this.userNameView.setText(driverInfo.name);
                }
            } else {
                this.userNameView.setText("");
            }
            // Only a phone value of exactly 11 characters is shown. An empty value, or one of 10
            // or 12 characters, gets the fixed placeholder label instead.
            if (TextUtils.isEmpty(driverInfo.phone) || driverInfo.phone.length() != 11) {
                phoneText = "未绑定";
            } else {
                phoneText = driverInfo.phone;
            }
            this.userPhoneView.setText(phoneText);
            // An empty portrait keeps the previous image rather than clearing it.
            if (!TextUtils.isEmpty(driverInfo.portrait)) {
                this.userImageView.setImageURI(driverInfo.portrait);
            }
            // Both figures go straight to setText with no formatting or null check.
            this.evaluationScoreView.setText(driverInfo.customerRating);
            this.clinchRateView.setText(driverInfo.orderPercent);
        }
    }

    @Override
    public void onClick(View view) {
        // Branches on the clicked view's id. The QR code and settings entries open directly. The
        // others must first pass isAccountAvailable, which shows its own toast when it refuses.
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "387624770f9e1789627fb4f0a1cb1284", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "387624770f9e1789627fb4f0a1cb1284", new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (view.getId()) {
            case R.id.menu_qr_code:
                // Each web entry's URL is H5Urls.getBaseUrl() followed by a fixed path, here
                // /taxi/qrcodePayment. The URL expression has its own patch check on the H5Urls
                // hook, so a patch can return a whole URL instead.
                WebViewActivity.startWebView(getActivity(),
                        PatchProxy.isSupport(new Object[0], null, Constants.H5Urls.patchRedirect, true, "49ac11f4cb9eca2e094748ab08b414a5", 4611686018427387904L, new Class[0], String.class)
                                ? (String) PatchProxy.accessDispatch(new Object[0], null, Constants.H5Urls.patchRedirect, true, "49ac11f4cb9eca2e094748ab08b414a5", new Class[0], String.class)
                                : Constants.H5Urls.getBaseUrl() + "/taxi/qrcodePayment");
                break;
            case R.id.tv_item_account_balance:
                if (isAccountAvailable()) {
                    WebViewActivity.startWebView(getActivity(),
                            PatchProxy.isSupport(new Object[0], null, Constants.H5Urls.patchRedirect, true, "3375dbd22325601fa7c250ddcaab1c7c", 4611686018427387904L, new Class[0], String.class)
                                    ? (String) PatchProxy.accessDispatch(new Object[0], null, Constants.H5Urls.patchRedirect, true, "3375dbd22325601fa7c250ddcaab1c7c", new Class[0], String.class)
                                    : Constants.H5Urls.getBaseUrl() + "/taxi/account");
                    return;
                }
                // A refused account just returns here, because isAccountAvailable has already
                // shown the reason.
                return;
            case R.id.tv_item_history_order:
                if (isAccountAvailable()) {
                    HistoryOrderActivity.start(getActivity());
                    return;
                }
                return;
            case R.id.tv_item_message_center:
                if (isAccountAvailable()) {
                    WebViewActivity.startWebView(getActivity(),
                            PatchProxy.isSupport(new Object[0], null, Constants.H5Urls.patchRedirect, true, "c138c8b8fb4290b8bdb83d5a0b56396a", 4611686018427387904L, new Class[0], String.class)
                                    ? (String) PatchProxy.accessDispatch(new Object[0], null, Constants.H5Urls.patchRedirect, true, "c138c8b8fb4290b8bdb83d5a0b56396a", new Class[0], String.class)
                                    : Constants.H5Urls.getBaseUrl() + "/taxi/messageCenter");
                    return;
                }
                return;
            case R.id.tv_item_recommend:
                // isAccountAvailable lets FORBIDDEN accounts through, so this second, inline check
                // is the only thing that keeps them from the recommend page.
                if (isAccountAvailable()) {
                    // Forbidden accounts get a toast instead of the recommend page.
                    boolean forbidden;
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a13e7a980ad60e1567376a30ac57cb8e", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
                        // A patched version of the inline check returns the forbidden flag boxed.
                        // In that case no toast is shown here unless the patch shows one.
                        forbidden = ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a13e7a980ad60e1567376a30ac57cb8e", new Class[0], Boolean.TYPE)).booleanValue();
                    } else if (AccountManager.getInstance().accountStatus == AccountStatus.FORBIDDEN) {
                        ToastUtils.show(ContextHolder.getContext(), R.string.account_status_forbidden_toast);
                        forbidden = true;
                    } else {
                        forbidden = false;
                    }
                    if (!forbidden) {
                        WebViewActivity.startWebView(getActivity(),
                                PatchProxy.isSupport(new Object[0], null, Constants.H5Urls.patchRedirect, true, "a6650139061207be174d6b41294d3c67", 4611686018427387904L, new Class[0], String.class)
                                        ? (String) PatchProxy.accessDispatch(new Object[0], null, Constants.H5Urls.patchRedirect, true, "a6650139061207be174d6b41294d3c67", new Class[0], String.class)
                                        : Constants.H5Urls.getBaseUrl() + "/taxi/recommend");
                        return;
                    }
                    return;
                }
                return;
            case R.id.tv_item_reward_activity:
                if (isAccountAvailable()) {
                    WebViewActivity.startWebView(getActivity(),
                            PatchProxy.isSupport(new Object[0], null, Constants.H5Urls.patchRedirect, true, "2d4b5911dc7f7c46574e09b27c195c03", 4611686018427387904L, new Class[0], String.class)
                                    ? (String) PatchProxy.accessDispatch(new Object[0], null, Constants.H5Urls.patchRedirect, true, "2d4b5911dc7f7c46574e09b27c195c03", new Class[0], String.class)
                                    : Constants.H5Urls.getBaseUrl() + "/taxi/activityList");
                    return;
                }
                return;
            case R.id.tv_item_setting:
                // Settings opens for every account status, including unregistered and auditing
                // accounts.
                SettingsActivity.start(getActivity());
                return;
            default:
                // Any other id is ignored.
                return;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "da24257a6a74ca121ab4d76cfddf0ed7", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "da24257a6a74ca121ab4d76cfddf0ed7", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // super.onCreate runs first; the bus registration that follows is paired with the
        // unregister in onDestroy.
        super.onCreate(bundle);
        AppEventBus.getInstance().register(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, patchRedirect, false, "14dcc8984acddfe6224c90c9dc2a13ec", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, patchRedirect, false, "14dcc8984acddfe6224c90c9dc2a13ec", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        this.rootView = layoutInflater.inflate(R.layout.fragment_drawer_menu, viewGroup, false);
        // All six list entries, plus qrCodeView below, share this fragment as their listener, so
        // onClick must handle each of their ids.
        this.rootView.findViewById(R.id.tv_item_history_order).setOnClickListener(this);
        this.rootView.findViewById(R.id.tv_item_message_center).setOnClickListener(this);
        this.rootView.findViewById(R.id.tv_item_setting).setOnClickListener(this);
        this.rootView.findViewById(R.id.tv_item_account_balance).setOnClickListener(this);
        this.rootView.findViewById(R.id.tv_item_reward_activity).setOnClickListener(this);
        this.rootView.findViewById(R.id.tv_item_recommend).setOnClickListener(this);
        this.evaluationScoreView = (TextView) this.rootView.findViewById(R.id.tv_evaluation_score);
        this.clinchRateView = (TextView) this.rootView.findViewById(R.id.tv_clinch_rate);
        this.userNameView = (TextView) this.rootView.findViewById(R.id.tv_user_name);
        this.userPhoneView = (TextView) this.rootView.findViewById(R.id.tv_user_phone);
        this.userImageView = (SimpleDraweeView) this.rootView.findViewById(R.id.user_image);
        this.rewardActivityContainer = this.rootView.findViewById(R.id.tv_item_reward_activity_container);
        this.recommendContainer = this.rootView.findViewById(R.id.tv_item_recommend_container);
        this.recommendStar = this.rootView.findViewById(R.id.tv_item_recommend_star);
        this.rewardActivityStar = this.rootView.findViewById(R.id.tv_item_reward_activity_star);
        this.messageCenterRedDot = this.rootView.findViewById(R.id.tv_item_message_center_red_dot);
        this.qrCodeView = this.rootView.findViewById(R.id.menu_qr_code);
        this.qrCodeView.setOnClickListener(this);
        // Applies the currently cached config as soon as the views are bound, so the drawer does
        // not wait for the next bus post. This call has to come after the lookups, because
        // updateUi writes to those fields.
        updateUi(ConfigManager.getInstance().getGlobalConfig());
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9d987d301cc13573f5975b7717381f28", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9d987d301cc13573f5975b7717381f28", new Class[0], Void.TYPE);
            return;
        }
        // The fragment unregisters before super.onDestroy, mirroring onCreate, so the bus stops
        // calling updateUi on a destroyed fragment.
        AppEventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "015da88cdef50f284f61709bba9a1686", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "015da88cdef50f284f61709bba9a1686", new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // A second patch check with its own key guards only the fetch step. A patch here skips the
        // request, but super.onStart has already run.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "79fb08a67d0e6b486354735f1ed31d4e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "79fb08a67d0e6b486354735f1ed31d4e", new Class[0], Void.TYPE);
            return;
        }
        // Driver info is requested on every start. bindUntilEvent(DESTROY) ends the subscription
        // when the fragment is destroyed. observeOn(mainThread) delivers the callback on the UI
        // thread, where updateDriverInfo touches views.
        Observable observable = NetworkServiceProvider.getInstance().getService(IDriverService.class).getDriverInfo()
                .compose(this.<DriverInfo>bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread());
        // The callback keeps a reference to this fragment. Delivery stops at DESTROY through the
        // binding above.
        observable.subscribe(new DriverInfoCallback(this));
    }

    /**
     * Called directly from onCreateView and also by Otto for each GlobalConfig posted on
     * AppEventBus. A null config, a null menu, or a call while the fragment is not added does
     * nothing. Each flag maps to exactly one view, for example rewardActivity false hides
     * rewardActivityContainer.
     */
    @Subscribe
    public void updateUi(GlobalConfig globalConfig) {
        if (PatchProxy.isSupport(new Object[]{globalConfig}, this, patchRedirect, false, "a6fb32c4ade267b11cd048e52865f4c7", 4611686018427387904L, new Class[]{GlobalConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{globalConfig}, this, patchRedirect, false, "a6fb32c4ade267b11cd048e52865f4c7", new Class[]{GlobalConfig.class}, Void.TYPE);
        } else if (globalConfig != null && isAdded()) {
            MenuConfig menuConfig = globalConfig.menu;
            if (menuConfig != null) {
                if (menuConfig.recommendedPrizes) {
                    // GONE also removes the entry's space from the layout.
                    this.recommendContainer.setVisibility(View.VISIBLE);
                } else {
                    this.recommendContainer.setVisibility(View.GONE);
                }
                // The shortCutCharge flag controls the QR code entry in the header area.
                if (menuConfig.shortCutCharge) {
                    this.qrCodeView.setVisibility(View.VISIBLE);
                } else {
                    this.qrCodeView.setVisibility(View.GONE);
                }
                if (menuConfig.rewardActivity) {
                    this.rewardActivityContainer.setVisibility(View.VISIBLE);
                } else {
                    this.rewardActivityContainer.setVisibility(View.GONE);
                }
                // Star markers are toggled independently of their entries' containers, so a star
                // flag can be true while its entry is hidden.
                if (menuConfig.recommendedPrizesStar) {
                    this.recommendStar.setVisibility(View.VISIBLE);
                } else {
                    this.recommendStar.setVisibility(View.GONE);
                }
                if (menuConfig.rewardActivityStar) {
                    this.rewardActivityStar.setVisibility(View.VISIBLE);
                } else {
                    this.rewardActivityStar.setVisibility(View.GONE);
                }
                // The message-center red dot is driven only by config, not by any message count in
                // this class.
                if (menuConfig.messageCenterRed) {
                    this.messageCenterRedDot.setVisibility(View.VISIBLE);
                } else {
                    this.messageCenterRedDot.setVisibility(View.GONE);
                }
            }
        }
    }

    /** Stores the fetched driver info and shows it; on failure shows the cached one. */
    public static final class DriverInfoCallback extends ApiCallback<DriverInfo> {
        /**
         * The callback has its own static patch hook, separate from the fragment's.
         */
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Fragment that receives the result, set once in the constructor.
         */
        public final DrawerMenuFragment fragment;

        public DriverInfoCallback(DrawerMenuFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onError(ApiException apiError) {
            if (PatchProxy.isSupport(new Object[]{apiError}, this, patchRedirect, false, "adcf47d88dfe73dc1c1174f73b220e66", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{apiError}, this, patchRedirect, false, "adcf47d88dfe73dc1c1174f73b220e66", new Class[]{ApiException.class}, Void.TYPE);
                return;
            }
            // On a failed request the header falls back to the copy cached by the last successful
            // onSuccess. updateDriverInfo ignores a null value, so with no cached copy the header
            // stays as it was.
            DriverInfo cachedInfo = AccountManager.getInstance().getDriverInfo();
            fragment.updateDriverInfo(cachedInfo);
        }

        @Override
        public final void onSuccess(DriverInfo driverInfo) {
            if (PatchProxy.isSupport(new Object[]{driverInfo}, this, patchRedirect, false, "fd9a28fba840a16613f43a7503aa1b9a", 4611686018427387904L, new Class[]{DriverInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{driverInfo}, this, patchRedirect, false, "fd9a28fba840a16613f43a7503aa1b9a", new Class[]{DriverInfo.class}, Void.TYPE);
                return;
            }
            // The result is cached before the header is updated, so a later failed request in
            // onError can reuse this latest value.
            AccountManager.getInstance().setDriverInfo(driverInfo);
            fragment.updateDriverInfo(driverInfo);
        }
    }
}
