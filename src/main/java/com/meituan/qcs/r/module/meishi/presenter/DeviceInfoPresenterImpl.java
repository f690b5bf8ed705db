/*
 * Fetches the current user's device record over the network and turns it into a result for a
 * ConfirmCallback view that is held weakly. loadDeviceInfo sends the request with the user's token
 * on an I/O thread and delivers the response on the main thread. Success and failure both end in
 * handleDeviceInfo, which passes the IMEI, the car number and a support flag to onResult. Most
 * methods first ask PatchProxy whether a redirected implementation exists and, if one does, run
 * only that.
 */
package com.meituan.qcs.r.module.meishi.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.qcs.r.module.meishi.base.FuncMenuLauncher;
import com.meituan.qcs.r.module.meishi.base.horn.HornConfig;
import com.meituan.qcs.r.module.meishi.network.IMsRetrofitService;
import com.meituan.qcs.r.module.meishi.network.model.DeviceInfo;
import com.meituan.qcs.r.module.meishi.view.ConfirmCallback;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

import rx.Subscriber;

public class DeviceInfoPresenterImpl implements DeviceInfoPresenter {
    /**
     * Redirect table handed to PatchProxy at the top of the methods below; when
     * PatchProxy.isSupport reports a redirect, accessDispatch runs instead and the normal body is
     * skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Static bridge into the private handleDeviceInfo; onError uses it to report a failed request
     * as a null DeviceInfo.
     */
    public static void dispatchDeviceInfo(DeviceInfoPresenterImpl deviceInfoPresenterImpl, DeviceInfo deviceInfo) {
        deviceInfoPresenterImpl.handleDeviceInfo(deviceInfo);
    }

    /**
     * Held weakly so a pending request does not keep the view alive; each use checks get() for
     * null and drops the result if the view is gone.
     */
    private WeakReference<ConfirmCallback> viewRef;

    public DeviceInfoPresenterImpl(@NonNull ConfirmCallback viewRef) {
        Object[] args = {viewRef};
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "79330d164706b2490fabb0c389583eac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "79330d164706b2490fabb0c389583eac");
            return;
        }
        this.viewRef = new WeakReference<>(viewRef);
    }

    @Override
    public void clearCache() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "b368d4e680c2e3ac39966366752a137c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "b368d4e680c2e3ac39966366752a137c");
        } else if (viewRef.get() != null) {
            FuncMenuLauncher.openFuncMenu((Context) viewRef.get());
        }
    }

    @Override
    public void loadDeviceInfo() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "4a16b59d0978ebce69424ad61597d398", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "4a16b59d0978ebce69424ad61597d398");
        } else {
            // The token is read once, when the call is made, from the current user profile;
            // results arrive on the main thread, so handleDeviceInfo can touch the view directly.
            NetworkServiceSingleton.getInstance()
                    .create(IMsRetrofitService.class)
                    .getDeviceInfo(UserManagerImpl.getInstance().getUserProfile().getToken())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DeviceInfo>() {
                        public static ChangeQuickRedirect patchRedirect;

                        // Nothing to do here: onNext or onError has already produced the view
                        // result.
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Object[] args = {e};
                            if (!PatchProxy.isSupport(args, this, patchRedirect, false, "606e3f3690b6f130d66636f1702d71c4", 4611686018427387904L)) {
                                // A failure becomes a null record, which handleDeviceInfo turns
                                // into onResult(null, null, false).
                                dispatchDeviceInfo(DeviceInfoPresenterImpl.this, null);
                            } else {
                                PatchProxy.accessDispatch(args, this, patchRedirect, false, "606e3f3690b6f130d66636f1702d71c4");
                            }
                        }

                        @Override
                        public void onNext(DeviceInfo deviceInfo) {
                            Object[] args = {deviceInfo};
                            if (!PatchProxy.isSupport(args, this, patchRedirect, false, "ecb1bef69400ce601b373b53405468d7", 4611686018427387904L)) {
                                handleDeviceInfo(deviceInfo);
                            } else {
                                PatchProxy.accessDispatch(args, this, patchRedirect, false, "ecb1bef69400ce601b373b53405468d7");
                            }
                        }
                    });
        }
    }

    @Override
    public String getUserId() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "19fc9bfb235c8d5347fe58dd19d68f86", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, patchRedirect, false, "19fc9bfb235c8d5347fe58dd19d68f86");
        }
        // Read from the user manager on every call; nothing is cached in this presenter.
        return UserManagerImpl.getInstance().getUserProfile().getUserId();
    }

    private void handleDeviceInfo(DeviceInfo deviceInfo) {
        Object[] args = {deviceInfo};
        if (!PatchProxy.isSupport(args, this, patchRedirect, false, "8bbd3f8d34e94cfe5217a8937a6bcb5c", 4611686018427387904L)) {
            // If the view has been collected, the result is silently dropped.
            if (viewRef.get() != null) {
                // The flag needs all three: a record, a version that isVersionSupported accepts,
                // and a Horn config not in downgrade; because && short-circuits, the Horn config
                // is read only once the version passes.
                viewRef.get().onResult(deviceInfo == null ? null : deviceInfo.imei, deviceInfo == null ? null : deviceInfo.carNumber,
                        deviceInfo != null
                                && isVersionSupported(deviceInfo.appVersion)
                                && !HornConfig.getData().isDowngrade);
            }
        } else {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "8bbd3f8d34e94cfe5217a8937a6bcb5c");
        }
    }

    // Supported when the version has at least three parts and is 1.19 or later in its first two parts.
    private boolean isVersionSupported(String version) {
        // PatchProxy redirect first; otherwise a null or empty version is rejected before any
        // parsing.
        Object[] args = {version};
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "722bd416d8b7bae99bbafbe6e23b559b", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, patchRedirect, false, "722bd416d8b7bae99bbafbe6e23b559b");
        } else if (TextUtils.isEmpty(version)) {
            return false;
        } else {
            // The dot is escaped because a bare dot in a regex matches any character; for example,
            // 1.19.0 splits into [1, 19, 0].
            String[] split = version.split("\\.");
            // Fewer than three parts is rejected, so 1.19 alone fails even though its numbers
            // qualify.
            if (split == null || split.length < 3) {
                return false;
            } else {
                // Only the first two parts must be all digits; the third is never checked, so
                // 1.19.beta passes.
                Pattern pattern = Pattern.compile("[0-9]*");
                // Major and minor are compared separately: 1.20.3 passes, 1.5.0 fails because 5 is
                // below 19, and 2.3.0 fails too because its minor 3 is below 19.
                return (pattern.matcher(split[0]).matches()
                        && pattern.matcher(split[1]).matches()
                        && (Integer.valueOf(split[0]) >= 1)
                        && (Integer.valueOf(split[1]) >= 19)
                );
            }
        }
    }
}
