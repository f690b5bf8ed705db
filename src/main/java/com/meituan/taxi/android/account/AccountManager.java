package com.meituan.taxi.android.account;

import android.location.Location;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.r.location.LocationService;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.toolkit.ContextHolder;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.taxi.android.model.rider.AccountStatus;
import com.meituan.taxi.android.model.rider.DriverInfo;
import com.meituan.taxi.android.model.rider.DriverStatus;
import com.meituan.taxi.android.network.api.IDriverService;
import com.meituan.taxi.android.user.QcsTokenManager;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

/**
 * The older screens' account state: the signed-in passport user (UserCenter), the service token
 * (QcsTokenManager), the driver's status and info as the server last sent them, the account state
 * derived from that status, the phone numbers used to sign in and whether an order is being served.
 * Status, info and phones are kept in "taxipreference".
 */
public final class AccountManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final AccountManager INSTANCE = new AccountManager();
    private static final int PHONE_HISTORY_SIZE = 5;
    private final Gson gson = new Gson();

    public final PreferenceStore preferences = PreferenceStore.getInstance("taxipreference");
    public volatile AccountStatus accountStatus;
    public volatile DriverStatus driverStatus;
    private volatile DriverInfo driverInfo;
    private volatile boolean serving;

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public void saveUser(User user) {
        UserCenter.getInstance(ContextHolder.getContext()).setUser(user);
    }

    /** The service token that the sign-in's token exchange answered with. */
    public void saveLoginResult(String token) {
        QcsTokenManager.getInstance().setToken(token);
    }

    /** Forgets the user, the token and the driver's data of a failed or ended sign-in. */
    public void clearLoginState() {
        UserCenter.getInstance(ContextHolder.getContext()).setUser(null);
        QcsTokenManager.getInstance().setToken("");
        driverStatus = null;
        driverInfo = null;
        accountStatus = null;
        preferences.remove("driver_status");
        preferences.remove("driver_info");
    }

    public void saveDriverStatus(DriverStatus status) {
        driverStatus = status;
        preferences.putString("driver_status", gson.toJson(status));
    }

    public void saveDriverId(String driverId) {
        preferences.putString("driver_id", driverId);
    }

    public void setAccountStatus(AccountStatus status) {
        accountStatus = status;
    }

    public DriverInfo getDriverInfo() {
        if (driverInfo == null) {
            driverInfo = gson.fromJson(preferences.getString("driver_info", null), DriverInfo.class);
        }
        return driverInfo;
    }

    public void setDriverInfo(DriverInfo info) {
        driverInfo = info;
        preferences.putString("driver_info", gson.toJson(info));
    }

    public void setServing(boolean serving) {
        this.serving = serving;
    }

    public boolean isServing() {
        return serving;
    }

    /** The numbers signed in with, the latest first. */
    public List<String> getPhoneHistory() {
        List<String> phones = gson.fromJson(preferences.getString("phone_history", null),
                new TypeToken<List<String>>() {
                }.getType());
        return phones == null ? new ArrayList<String>() : phones;
    }

    public void addPhoneHistory(String phone) {
        List<String> phones = getPhoneHistory();
        phones.remove(phone);
        phones.add(0, phone);
        while (phones.size() > PHONE_HISTORY_SIZE) {
            phones.remove(phones.size() - 1);
        }
        preferences.putString("phone_history", gson.toJson(phones));
    }

    /** Asks the server for the driver's status at the last fix (0, 0 without one) and keeps it. */
    public void syncDriverStatus() {
        Location location = LocationService.getLocationClient(ContextHolder.getContext()).getLastLocation();
        double latitude = location == null ? 0 : location.getLatitude();
        double longitude = location == null ? 0 : location.getLongitude();
        NetworkServiceProvider.getInstance().getService(IDriverService.class)
                .getDriverStatus(latitude, longitude)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiCallback<DriverStatus>() {
                    @Override
                    public void onSuccess(DriverStatus status) {
                        if (status != null) {
                            saveDriverStatus(status);
                            setAccountStatus(AccountStatus.valueOf(status.regStatus, status.auditStatus, status.banStatus));
                        }
                    }
                });
    }
}
