/*
 * Static string, long and int getters and setters that all go through one lazily created q
 * instance, built from IoUtils.getContext() and the name "qcs_carrier_sp". Every key gets the
 * prefix "carrier_" before it reaches q, so callers pass bare names; for example, key "uid"
 * becomes "carrier_uid". Getters hand the prefixed key and the caller's default to b, and setters
 * hand the prefixed key and value to a.
 */
package com.meituan.qcs.carrier;

import com.meituan.android.cipstorage.q;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 持久化存储工具类
 */
public class CarrierPreferences {

	public static ChangeQuickRedirect changeQuickRedirect;
	private static final String PREFS_NAME = "qcs_carrier_sp";
	private static final String KEY_PREFIX = "carrier_";
	/**
	 * volatile so that a thread reading it without the class lock in getStorage sees a fully
	 * constructed instance.
	 */
	private static volatile q storage;

	public static String getString(String key, String defaultValue) {
		if (PatchProxy.isSupport(new Object[] { key, defaultValue }, null, changeQuickRedirect, true, "7c255d754192932c6517a96e73d7c7ea", 4611686018427387904L)) {
			return (String) PatchProxy.accessDispatch(new Object[] { key, defaultValue }, null, changeQuickRedirect, true, "7c255d754192932c6517a96e73d7c7ea");
		}
		// The same literal prefix is used by every getter and setter, so a value written with
		// putString("x", ...) is looked up under the same entry by getString("x", ...).
		return getStorage().b("carrier_" + key, defaultValue);
	}

	public static void putString(String key, String value) {
		if (PatchProxy.isSupport(new Object[] { key, value }, null, changeQuickRedirect, true, "f48f507ee9b3dc56197bc4ff42c73cb3", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[] { key, value }, null, changeQuickRedirect, true, "f48f507ee9b3dc56197bc4ff42c73cb3");
		} else {
			getStorage().a("carrier_" + key, value);
		}
	}

	public static long getLong(String key, long defaultValue) {
		if (PatchProxy.isSupport(new Object[] { key, new Long(defaultValue) }, null, changeQuickRedirect, true, "05e0bc511e5b7c93905db1899e25b43b", 4611686018427387904L)) {
			return ((Long) PatchProxy.accessDispatch(new Object[] { key, new Long(defaultValue) }, null, changeQuickRedirect, true, "05e0bc511e5b7c93905db1899e25b43b")).longValue();
		}
		return getStorage().b("carrier_" + key, defaultValue);
	}

	public static void putLong(String key, long value) {
		if (PatchProxy.isSupport(new Object[] { key, new Long(value) }, null, changeQuickRedirect, true, "633b134ea9d7d01f5cabc0e2903f0675", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[] { key, new Long(value) }, null, changeQuickRedirect, true, "633b134ea9d7d01f5cabc0e2903f0675");
		} else {
			getStorage().a("carrier_" + key, value);
		}
	}

	public static int getInt(String key, int defaultValue) {
		if (PatchProxy.isSupport(new Object[] { key, Integer.valueOf(defaultValue) }, null, changeQuickRedirect, true, "91caa8cc36c67dbf2c677d738408141d", 4611686018427387904L)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[] { key, Integer.valueOf(defaultValue) }, null, changeQuickRedirect, true, "91caa8cc36c67dbf2c677d738408141d")).intValue();
		}
		return getStorage().b("carrier_" + key, defaultValue);
	}

	public static void putInt(String key, int value) {
		if (PatchProxy.isSupport(new Object[] { key, Integer.valueOf(value) }, null, changeQuickRedirect, true, "f15d977e9b0028edee045a063c7c4706", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[] { key, Integer.valueOf(value) }, null, changeQuickRedirect, true, "f15d977e9b0028edee045a063c7c4706");
		} else {
			getStorage().a("carrier_" + key, value);
		}
	}

	private static q getStorage() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "8ae3046554fbfe4befe38c08f30f8b56", 4611686018427387904L)) {
			return (q) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "8ae3046554fbfe4befe38c08f30f8b56");
		}
		// Double-checked creation: the unlocked check keeps later calls free of the lock, and the
		// second check inside the class lock stops two first callers from each building an
		// instance.
		if (storage == null) {
			synchronized (CarrierPreferences.class) {
				if (storage == null) {
					storage = q.a(IoUtils.getContext(), PREFS_NAME, 1);
				}
			}
		}
		return storage;
	}
}
