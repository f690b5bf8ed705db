/*
 * Checks Build.MODEL against hard-coded model lists to single out particular devices. Each method
 * first lets PatchProxy supply a patched Boolean result. Otherwise it builds a fresh list and
 * tests the model. The two methods that loop match when the model contains any listed string; the
 * rest match only on exact, case-sensitive equality. A null model gives false in both styles, and
 * nothing is cached, so every call rereads Build.MODEL and rebuilds its list.
 */
package com.dianping.video.util;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;

public class DeviceUtil {
    // Hot-patch redirect; when set, calls are dispatched to the patch instead
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isHuaweiModel() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // A patched result comes back as an Object and is cast to Boolean, replacing the whole
        // check below.
        if (PatchProxy.isSupport(args, null, redirect, true, "29758a5d97a0e76fcca755f5ec4af677", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "29758a5d97a0e76fcca755f5ec4af677");
        }
        // Matching is by substring, so a listed code anywhere in the model counts: "EVA-AL00"
        // alone or with extra text around it returns true, while lowercase "eva-al00" does not.
        ArrayList<String> modelSruffixList = new ArrayList<>(Arrays.asList("H60-L01", "H60-L11", "H60-L02", "H60-L12", "H60-L21", "H60-L03", "MT7-TL10", "MT7-TL00", "MT7-CL00", "MT7-UL00", "EVA-AL00", "EVA-AL10", "EVA-DL00", "EVA-TL00", "NXT-AL10", "NXT-TL00", "NXT-CL00", "NXT-DL00", "KNT-AL10", "KNT-AL20", "KNT-UL10", "KNT-TL10", "FRD-AL00", "FRD-DL00", "VIE-AL10", "FRD-AL10"));
        String deviceModel = Build.MODEL;
        for (String suffix : modelSruffixList) {
            // The null check stops a missing model from throwing and makes the method fall through
            // to false.
            if (deviceModel != null && deviceModel.contains(suffix)) {
                return true;
            }
        }
        return false;
    }
    public static boolean isSpecialDeviceModel() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "e93577d0473bf9344166d72bb2920afb", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "e93577d0473bf9344166d72bb2920afb");
        }
        // Exact match through ArrayList.contains, which compares with equals and returns false for
        // a null model rather than throwing. "SM-C9000" is also the single entry of
        // isSamsungC9000Model, so that model passes both checks.
        ArrayList<String> modelSruffixList = new ArrayList<>(Arrays.asList("SM-C9000", "DIG-AL00", "1505-A02", "Vivo X9"));
        return modelSruffixList.contains(Build.MODEL);
    }
    public static boolean isNexus5XModel() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "7524bbbbaad35fca66d299726811c258", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "7524bbbbaad35fca66d299726811c258");
        }
        // A model string with any extra characters or a different case returns false here.
        ArrayList<String> modelSruffixList = new ArrayList<>(Arrays.asList("Nexus 5X"));
        return modelSruffixList.contains(Build.MODEL);
    }
    public static boolean isHonorOrSamsungModel() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "8000c6b80302b8c3b9c6c3f843a91744", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "8000c6b80302b8c3b9c6c3f843a91744");
        }
        // Exact matching is why both "TAH-AN00" and "TAH-AN00m" are listed: with equals the first
        // does not cover the second, whereas a substring test would.
        ArrayList<String> modelSruffixList = new ArrayList<>(Arrays.asList("RLI-AN00", "RLI-N29", "TAH-AN00", "TAH-N29", "TAH-AN00m", "RHA-AN00m", "SM-A2070"));
        return modelSruffixList.contains(Build.MODEL);
    }
    public static boolean isNexus6PModel() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "fd92651eda4ce924fa66dfef8f77b53f", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "fd92651eda4ce924fa66dfef8f77b53f");
        }
        ArrayList<String> modelSruffixList = new ArrayList<>(Arrays.asList("Nexus 6P"));
        return modelSruffixList.contains(Build.MODEL);
    }
    public static boolean isOD103Model() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "6741c7669c171256f60096fccba0ad1a", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "6741c7669c171256f60096fccba0ad1a");
        }
        // Only a model exactly equal to "OD103" matches; a longer name containing it does not,
        // unlike the looping checks in this class.
        ArrayList<String> modelSruffixList = new ArrayList<>(Arrays.asList("OD103"));
        return modelSruffixList.contains(Build.MODEL);
    }
    public static boolean isVivoNexModel() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "9012d9dbd56b60b6eff0b56801fffbf3", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "9012d9dbd56b60b6eff0b56801fffbf3");
        }
        // Uses the same substring loop as the first check, so the listed text may appear anywhere
        // in the model, but its case must match exactly.
        ArrayList<String> modelSruffixList = new ArrayList<>(Arrays.asList("vivo NEX"));
        String deviceModel = Build.MODEL;
        for (String suffix : modelSruffixList) {
            if (deviceModel != null && deviceModel.contains(suffix)) {
                return true;
            }
        }
        return false;
    }
    public static boolean isSamsungC9000Model() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "208c0dbb4e76ebb66a076f28fd6e4bfb", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "208c0dbb4e76ebb66a076f28fd6e4bfb");
        }
        ArrayList<String> modelSruffixList = new ArrayList<>(Arrays.asList("SM-C9000"));
        return modelSruffixList.contains(Build.MODEL);
    }
}
