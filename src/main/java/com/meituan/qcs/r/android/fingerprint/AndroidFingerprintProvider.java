/*
 * Supplies the device and app values that a fingerprint component reads through the
 * FingerprintConfig interface: a fixed app id, the application context, push token, last location,
 * channel, UUID, a Gson instance, an encrypt/decrypt pair, and integer flags built from MTGuard
 * checks. Most methods first ask PatchProxy whether the redirect in patchRedirect accepts the
 * call's key string; if it does, they return the dispatched result instead of running their own
 * body. The only field is the application context taken in the constructor, which getPushToken and
 * getChannel read back through getContext. Every other getter calls its source again on each call.
 */
package com.meituan.qcs.r.android.fingerprint;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dianping.base.push.pushservice.h;
import com.google.gson.Gson;
import com.meituan.android.common.channel.a;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.qcs.fingerprint.FingerprintConfig;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.r.module.network.converter.GsonProvider;
import com.meituan.qcs.r.module.toolkit.UuidProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AndroidFingerprintProvider implements FingerprintConfig {
    /**
     * Read at the top of most methods. When PatchProxy.isSupport accepts it for a call's key,
     * accessDispatch produces the result and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Holds the application context rather than the one passed in, so a long-lived provider does
     * not keep an Activity alive.
     */
    private Context context;

    @Override // com.meituan.qcs.fingerprint.FingerprintConfig
    @NonNull
    public String getAppId() {
        // A constant with no PatchProxy check, so a redirect cannot replace it.
        return "qcs_r";
    }

    /**
     * Packs five MTGuard checks into one bit mask: bit 0 for a failed signature check, bit 1 for
     * sandbox, bit 2 for dark system, bit 3 for hook, bit 4 for remote call. For example, a failed
     * signature check plus a detected hook gives 1 | 8 = 9.
     */
    private static int computeRiskFlags() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // Static method, so null is passed as the target and true as the static flag.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "6e894537b5c9273d7aafd79b351a02ae", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "6e894537b5c9273d7aafd79b351a02ae")).intValue();
        }
        // 每一位对应一项安全检测结果
        int i = MTGuard.isSigCheckOK() ? 0 : 1;
        int i2 = MTGuard.inSandBox() ? 2 : 0;
        int i3 = MTGuard.isDarkSystem() ? 4 : 0;
        int i4 = MTGuard.isHook() ? 8 : 0;
        int i5 = MTGuard.isRemoteCall() ? 16 : 0;
        // The five values occupy separate bits, so OR gives the same result as their sum; with all
        // five set the mask is 31.
        int i6 = i | i2 | i3 | i4 | i5;
        // Keeps the returned mask within 0..31, the range the five bits span. Any larger value
        // raises a RuntimeException instead of being returned.
        if (i6 <= 31) {
            return i6;
        }
        throw new RuntimeException("detect result error");
    }

    public AndroidFingerprintProvider(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1123be2d77d34d976a83b0dd2216b00b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1123be2d77d34d976a83b0dd2216b00b");
            return;
        }
        // Calls getApplicationContext on the argument, so a null context throws a
        // NullPointerException here.
        this.context = context.getApplicationContext();
    }

    @Override // com.meituan.qcs.fingerprint.FingerprintConfig
    @NonNull
    public Context getContext() {
        return this.context;
    }

    @Override // com.meituan.qcs.fingerprint.FingerprintConfig
    @NonNull
    public String getPushToken() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e4ef7ec32b2f879378a242df944fdade", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e4ef7ec32b2f879378a242df944fdade");
        }
        // Uses the application context stored by the constructor, not a context supplied by the
        // caller.
        return h.f(getContext());
    }

    @Override // com.meituan.qcs.fingerprint.FingerprintConfig
    @NonNull
    public Location getLocation() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fa6ff99ce9932c512a8b007f56f274bf", 4611686018427387904L)) {
            return (Location) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fa6ff99ce9932c512a8b007f56f274bf");
        }
        // Delegates to the LocationManager singleton's last location. No new location request is
        // started here.
        return LocationManager.getInstance().getLastLocation();
    }

    @Override // com.meituan.qcs.fingerprint.FingerprintConfig
    @NonNull
    public String getChannel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e81ef9218434b1559ce5593fe4b76629", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e81ef9218434b1559ce5593fe4b76629");
        }
        return a.a(getContext());
    }

    @Override // com.meituan.qcs.fingerprint.FingerprintConfig
    @NonNull
    public String getUuid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4774e70d1d5c365ead883c761a51b92b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4774e70d1d5c365ead883c761a51b92b");
        }
        // Uses the same UuidProvider source as DeviceInfoProvider.getUUID, so both providers
        // report the same UUID.
        return UuidProvider.getUuid();
    }

    @Override // com.meituan.qcs.fingerprint.FingerprintConfig
    public String encrypt(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "19ca8aac523a7edd737feaeeacce0216", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "19ca8aac523a7edd737feaeeacce0216");
        }
        return CryptoUtils.crypt(str);
    }

    @Override // com.meituan.qcs.fingerprint.FingerprintConfig
    public String decrypt(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a4e3ada922b8093700dff852cae67df3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a4e3ada922b8093700dff852cae67df3");
        }
        return CryptoUtils.crypt(str);
    }

    @Override // com.meituan.qcs.fingerprint.FingerprintConfig
    @Nullable
    public Gson getGson() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "56f7c7097ed32490653e0fbe453c9e81", 4611686018427387904L)) {
            return (Gson) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "56f7c7097ed32490653e0fbe453c9e81");
        }
        // Reuses the shared instance from GsonProvider instead of building a new Gson on each
        // call.
        return GsonProvider.getGson();
    }

    @Override // com.meituan.qcs.fingerprint.FingerprintConfig
    public int getEmulatorFlag() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4fb357877f844ea68d15e9b9c271a04f", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4fb357877f844ea68d15e9b9c271a04f")).intValue();
        }
        // Reports emulator detection as a separate 0-or-1 value, not as a bit of the risk mask.
        return MTGuard.isEmu() ? 1 : 0;
    }

    @Override // com.meituan.qcs.fingerprint.FingerprintConfig
    public int getRiskFlags() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2b927f0971c52f3d8a4adb2c47ee0128", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2b927f0971c52f3d8a4adb2c47ee0128")).intValue();
        }
        // Nothing is cached, so every call runs all five MTGuard checks again.
        return computeRiskFlags();
    }

    @Override // com.meituan.qcs.fingerprint.FingerprintConfig
    public int getProxyFlag() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "67c2dcec1959915db330a51d3de911a0", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "67c2dcec1959915db330a51d3de911a0")).intValue();
        }
        // The proxy check is also reported as 0 or 1, separate from the risk mask.
        return MTGuard.isProxy() ? 1 : 0;
    }

    @Override // com.meituan.qcs.fingerprint.FingerprintConfig
    public String getSignature() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ff44f9f20173b45246ba0e69d9cacb8b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ff44f9f20173b45246ba0e69d9cacb8b");
        }
        return new String(MTGuard.siua());
    }

    @Override // com.meituan.qcs.fingerprint.FingerprintConfig
    public int getCameraHackFlag() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9764419f3efd2a9da65295326a2d2d8e", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9764419f3efd2a9da65295326a2d2d8e")).intValue();
        }
        // Camera-hack detection is reported the same way, as 0 or 1.
        return MTGuard.isCameraHack() ? 1 : 0;
    }
}
