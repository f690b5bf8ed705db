/*
 * Stores the navigation SDK's settings through two backends. The typed getX and setX methods go to
 * a CipsStorage instance named MTNAVI, obtained through getCIPS, and setX reports a skipped or
 * failed write as false. The save, commit and get overloads use the private SharedPreferences file
 * sp_map_setting. save and get reach that file through NaviInit's context, while commit takes the
 * caller's context and writes synchronously. Each read falls back to the caller's default when its
 * backend is unavailable, and the public constants name the keys callers pass in.
 */
package com.meituan.sankuai.navisdk.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.cipstorage.CipsStorage;
import com.meituan.android.cipstorage.CipsStorageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.init.NaviInit;

public class SettingStorage {
    /**
     * getCIPS passes the literal "MTNAVI" rather than this constant, so the two must be kept equal
     * by hand.
     */
    public static final String CIPS_NAME = "MTNAVI";
    /**
     * The key strings from here down are the names stored on disk; renaming one leaves values
     * saved under the old name unread.
     */
    public static final String FORBID_AUTO_EMULATOR = "navi_forbid_auto_emulator";
    public static final String NAVI_DAY_NIGHT_MODE = "NAVI_DAY_NIGHT_MODE";
    public static final String NAVI_DYNAMIC_APK_VERSION = "navi_apk_version";
    public static final String NAVI_DYNAMIC_JS_ENV = "navi_js_env";
    public static final String NAVI_DYNAMIC_JS_VERSION = "navi_js_version";
    public static final String NAVI_DYNAMIC_LOCAL_JS = "navi_local_js";
    public static final String NAVI_INTERRUPT_AUTO_LEVEL = "NAVI_INTERRUPT_AUTO_LEVEL";
    public static final String NAVI_ROTATE_MODE = "NAVI_ROTATE_MODE";
    /**
     * Milliseconds in one day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    public static final long ONE_DAY = 86400000;
    public static final String SP_KEY_ALWAYS_YAWS = "alwaysYawSwitch";
    public static final String SP_KEY_CHANGE_SERVER = "change_server";
    public static final String SP_KEY_DEBUG_MAP_STAGE = "debugMapStage";
    public static final String SP_KEY_ENABLE_MOCK = "enableMock";
    public static final String SP_KEY_HORN_TEST_ENV = "hornTestEnv";
    public static final String SP_KEY_LAST_CLEAR_OLD_FILE_TIME = "sp_key_last_clear_old_file_time";
    public static final String SP_KEY_NAVI_BROADCAST_MODE = "NAVI_VOICE_MODE";
    public static final String SP_KEY_NAVI_CROSS = "navi_cross";
    public static final String SP_KEY_NAVI_PATH_PLAN_STRATEGY_LIST = "navi_path_plan_strategy_list";
    public static final String SP_KEY_NAVI_TTS_AUDIO_FOCUS_FLAG = "navi_tts_audio_focus_flag";
    public static final String SP_KEY_NAVI_TTS_INTERRUPT_CALL = "navi_tts_interrupt_call";
    public static final String SP_KEY_PLAYBACK_STORAGE_IS_DERIVED_MODE = "sp_key_playback_storage_is_derived_mode";
    public static final String SP_KEY_RIDE_SERVER_BASE_ENV = "ride_server_base_env";
    public static final String SP_KEY_RIDE_SERVER_BASE_URL = "ride_server_base_url";
    public static final String SP_KEY_RIDE_SERVER_PATH = "ride_server_path";
    public static final String SP_KEY_RIDE_SERVER_TYPE_TAG = "ride_server_type_tag";
    public static final String SP_KEY_SERVER_BASE_ENV = "server_base_env";
    public static final String SP_KEY_SERVER_BASE_URL = "server_base_url";
    public static final String SP_KEY_SERVER_CHANGE_TYPE = "change_server_type";
    public static final String SP_KEY_SERVER_PATH = "server_path";
    public static final String SP_KEY_SERVER_TYPE_TAG = "server_type_tag";
    public static final String SP_KEY_SINGLE_YAWS = "singleYawSwitch";
    public static final String SP_KEY_TBT_TEST_ENV = "tbt_test_env";
    /**
     * Name of the SharedPreferences file used by save, commit and get; it is opened with
     * MODE_PRIVATE, so only this app can read it.
     */
    private static final String SP_MAP_SETTING = "sp_map_setting";
    public static final String USE_OLD_MOCK_MODEL = "use_old_mock_model";
    /**
     * When PatchProxy.isSupport matches a method, that method returns accessDispatch's result
     * instead of running its body; every method here starts with this guard. Boolean arguments go
     * into the argument array as a Byte of 1 or 0.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * getCIPS uses this when it is non-null; otherwise it asks CipsStorage.getInstance for the
     * MTNAVI store.
     */
    private static CipsStorage mCips;

    /**
     * Returns null while NaviInit has no context yet. The callers then skip the write or return
     * the default.
     */
    private static SharedPreferences getDefaultSP() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "b039db130602aecd6b888ca3410454df", 4611686018427387904L)) {
            return (SharedPreferences) PatchProxy.accessDispatch(args, null, redirect, true, "b039db130602aecd6b888ca3410454df");
        } else if (NaviInit.getContext() != null) {
            return NaviInit.getContext().getSharedPreferences(SP_MAP_SETTING, Context.MODE_PRIVATE);
        } else {
            return null;
        }
    }

    /**
     * Opens the same file as the no-argument overload but through the given context, so it works
     * before NaviInit has a context. A null context gives null, and the commit overloads then
     * write nothing.
     */
    private static SharedPreferences getDefaultSP(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "f715fd651f1fdfc0b3c641566b961d65", 4611686018427387904L)) {
            return (SharedPreferences) PatchProxy.accessDispatch(args, null, redirect, true, "f715fd651f1fdfc0b3c641566b961d65");
        } else if (context != null) {
            return context.getSharedPreferences(SP_MAP_SETTING, Context.MODE_PRIVATE);
        } else {
            return null;
        }
    }

    /**
     * Returns mCips when set; otherwise returns the MTNAVI instance from CipsStorage.getInstance,
     * using NaviInit's context. Callers invoke this twice, once for the null check and once to use
     * the result.
     */
    private static CipsStorage getCIPS() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "9a29674668d29b33e9eecf83c7035624", 4611686018427387904L)) {
            return (CipsStorage) PatchProxy.accessDispatch(args, null, redirect, true, "9a29674668d29b33e9eecf83c7035624");
        }
        CipsStorage cips = mCips;
        if (cips == null) {
            return CipsStorage.getInstance(NaviInit.getContext(), "MTNAVI");
        }
        return cips;
    }

    /**
     * Returns defaultValue when no store is obtained. Otherwise it reads with
     * CipsStorageConfig.DEFAULT and hands defaultValue to CIPS as the fallback.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        Object[] args = {key, new Byte(defaultValue ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "b38ed7747f31426af2101d099019d939", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "b38ed7747f31426af2101d099019d939")).booleanValue();
        } else if (getCIPS() == null) {
            return defaultValue;
        } else {
            return getCIPS().getBoolean(key, defaultValue, CipsStorageConfig.DEFAULT);
        }
    }

    /**
     * Returns false without writing when no store is obtained; otherwise it returns CIPS's own
     * result for the write. A false result therefore does not say which case happened.
     */
    public static boolean setBoolean(String key, boolean value) {
        Object[] args = {key, new Byte(value ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "7b63a27790cf2cf9e5192d1691ca07b7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "7b63a27790cf2cf9e5192d1691ca07b7")).booleanValue();
        } else if (getCIPS() == null) {
            return false;
        } else {
            return getCIPS().setBoolean(key, value, CipsStorageConfig.DEFAULT);
        }
    }

    /**
     * Integer counterpart of getBoolean: defaultValue is returned when no store exists and is
     * passed to CIPS as the fallback otherwise.
     */
    public static int getInteger(String key, int defaultValue) {
        Object[] args = {key, new Integer(defaultValue)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "8d7b73bccdab81f91a1bb1f9044fbea2", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, redirect, true, "8d7b73bccdab81f91a1bb1f9044fbea2")).intValue();
        } else if (getCIPS() == null) {
            return defaultValue;
        } else {
            return getCIPS().getInteger(key, defaultValue, CipsStorageConfig.DEFAULT);
        }
    }

    public static boolean setInteger(String key, int value) {
        Object[] args = {key, new Integer(value)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "220e7d7c9fdcc30092fc7df068b8d64d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "220e7d7c9fdcc30092fc7df068b8d64d")).booleanValue();
        } else if (getCIPS() == null) {
            return false;
        } else {
            return getCIPS().setInteger(key, value, CipsStorageConfig.DEFAULT);
        }
    }

    /**
     * defaultValue is unboxed whenever a store exists, so it must be non-null then. With no store
     * it is returned as given, even if null.
     */
    public static Long getLong(String key, Long defaultValue) {
        Object[] args = {key, defaultValue};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "68fc828ddb40560a59895392c3657c0b", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(args, null, redirect, true, "68fc828ddb40560a59895392c3657c0b");
        } else if (getCIPS() == null) {
            return defaultValue;
        } else {
            return getCIPS().getLong(key, defaultValue.longValue(), CipsStorageConfig.DEFAULT);
        }
    }

    /**
     * value is unboxed before writing, so it must be non-null whenever a store exists. With no
     * store, false is returned before the unboxing.
     */
    public static boolean setLong(String key, Long value) {
        Object[] args = {key, value};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "2ad1d7770b833f08adbe3854b769ae18", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "2ad1d7770b833f08adbe3854b769ae18")).booleanValue();
        } else if (getCIPS() == null) {
            return false;
        } else {
            return getCIPS().setLong(key, value.longValue(), CipsStorageConfig.DEFAULT);
        }
    }

    /**
     * A null defaultValue is passed through unchanged, so callers get null back when no store
     * exists.
     */
    public static String getString(String key, String defaultValue) {
        Object[] args = {key, defaultValue};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "d3adc6b2073ea0014edf3c9a1db96d61", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "d3adc6b2073ea0014edf3c9a1db96d61");
        } else if (getCIPS() == null) {
            return defaultValue;
        } else {
            return getCIPS().getString(key, defaultValue, CipsStorageConfig.DEFAULT);
        }
    }

    /**
     * Same rule as setBoolean: false means either no store or a write CIPS rejected.
     */
    public static boolean setString(String key, String value) {
        Object[] args = {key, value};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "e74b0e8932edadad53fe262bc58f92e4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "e74b0e8932edadad53fe262bc58f92e4")).booleanValue();
        } else if (getCIPS() == null) {
            return false;
        } else {
            return getCIPS().setString(key, value, CipsStorageConfig.DEFAULT);
        }
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background.
     * Without a NaviInit context the write is skipped silently.
     */
    public static void save(String key, String value) {
        Object[] args = {key, value};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "fff21d239b5b4c0b8d1ff7191acaff42", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "fff21d239b5b4c0b8d1ff7191acaff42");
            return;
        }
        SharedPreferences defaultSP = getDefaultSP();
        if (defaultSP != null) {
            SharedPreferences.Editor edit = defaultSP.edit();
            edit.putString(key, value);
            edit.apply();
        }
    }

    /**
     * commit writes to disk synchronously and blocks the caller until done, unlike save, and its
     * boolean result is dropped. Using the passed context lets this run before NaviInit has one.
     */
    public static void commit(String key, String value, Context context) {
        Object[] args = {key, value, context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "c75afcbbc11575a8013bcebbc4e71261", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "c75afcbbc11575a8013bcebbc4e71261");
            return;
        }
        SharedPreferences defaultSP = getDefaultSP(context);
        if (defaultSP != null) {
            SharedPreferences.Editor edit = defaultSP.edit();
            edit.putString(key, value);
            edit.commit();
        }
    }

    /**
     * Reads sp_map_setting through getDefaultSP rather than CIPS, matching save and commit.
     * defaultValue is returned when NaviInit has no context.
     */
    public static String get(String key, String defaultValue) {
        Object[] args = {key, defaultValue};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "9933d411c3bf0149aad87a05abb8bda0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "9933d411c3bf0149aad87a05abb8bda0");
        }
        SharedPreferences defaultSP = getDefaultSP();
        if (defaultSP != null) {
            return defaultSP.getString(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Boolean version of save, with the same background write through apply and the same silent
     * skip when there is no context.
     */
    public static void save(String key, boolean value) {
        Object[] args = {key, new Byte(value ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "636c1119bfd0a68a8154fc6b564c68e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "636c1119bfd0a68a8154fc6b564c68e8");
            return;
        }
        SharedPreferences defaultSP = getDefaultSP();
        if (defaultSP != null) {
            SharedPreferences.Editor edit = defaultSP.edit();
            edit.putBoolean(key, value);
            edit.apply();
        }
    }

    /**
     * Boolean version of the synchronous commit; a null context writes nothing.
     */
    public static void commit(String key, boolean value, Context context) {
        Object[] args = {key, new Byte(value ? (byte) 1 : 0), context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "d07501f12c63d1edab83735a444c8843", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "d07501f12c63d1edab83735a444c8843");
            return;
        }
        SharedPreferences defaultSP = getDefaultSP(context);
        if (defaultSP != null) {
            SharedPreferences.Editor edit = defaultSP.edit();
            edit.putBoolean(key, value);
            edit.commit();
        }
    }

    /**
     * Boolean version of get. SharedPreferences.getBoolean throws ClassCastException if the key
     * holds a non-boolean in this file, e.g. a string written by save(String, String).
     */
    public static boolean get(String key, boolean defaultValue) {
        Object[] args = {key, new Byte(defaultValue ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "4cf63de63dd5334f88f1d08bde5742f9", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "4cf63de63dd5334f88f1d08bde5742f9")).booleanValue();
        }
        SharedPreferences defaultSP = getDefaultSP();
        if (defaultSP != null) {
            return defaultSP.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }
}
