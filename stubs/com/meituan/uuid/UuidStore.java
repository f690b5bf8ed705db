package com.meituan.uuid;

import android.content.ContentProvider;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the UUID SDK's store: this app's UUID (the one GetUUID keeps), the UUID that this
 * app registered through the provider, and the UUIDs that the maker's other apps handed over
 * (kept by package). A UUID is valid when it is 32 to 64 letters and digits.
 */
public final class UuidStore {
    static final String PREFS = "mt_uuid_stand_in";
    static final String KEY_UUID = "uuid";
    private static final String KEY_REGISTERED = "registered_uuid";
    private static final String KEY_ALL = "all_uuids";
    private static final Map<String, String> byPackage = new ConcurrentHashMap<>();

    private UuidStore() {
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isValidUuid(String uuid) {
        return !TextUtils.isEmpty(uuid) && uuid.matches("[0-9A-Za-z]{32,64}");
    }

    /** This app's UUID, or null when none is kept yet. */
    public static String getUuid(Context context) {
        return GetUUID.getInstance().loadUUIDFromLocalCacheInstant(context);
    }

    public static String getLocalUuid(Context context, String defaultValue) {
        return prefs(context).getString(KEY_UUID, defaultValue);
    }

    /** This app's UUID, made now when there is none. */
    public static String getAutoUuid(Context context) {
        return GetUUID.getInstance().getUUID(context);
    }

    public static String getRegisteredUuid(Context context) {
        return prefs(context).getString(KEY_REGISTERED, null);
    }

    public static void saveSelfUuid(Context context, String uuid) {
        prefs(context).edit().putString(KEY_REGISTERED, uuid).commit();
    }

    /** uuids: a JSON object of package name to UUID; the valid ones are kept. */
    public static void saveAllUuids(Context context, String uuids) {
        if (TextUtils.isEmpty(uuids)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(uuids);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String pkg = keys.next();
                String uuid = json.optString(pkg);
                if (isValidUuid(uuid)) {
                    byPackage.put(pkg, uuid);
                }
            }
            prefs(context).edit().putString(KEY_ALL, new JSONObject(byPackage).toString()).commit();
        } catch (Exception e) {
            // not a JSON object: nothing is kept
        }
    }

    public static String getUuidByPackage(String pkg) {
        return pkg == null ? null : byPackage.get(pkg);
    }

    /** Asks the other package's UUID provider for its UUID. */
    public static String readUuidByPackage(Context context, String pkg) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MTCommonDataProvider.buildUri(pkg, 0),
                    null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // no such provider, or it refused
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** Only this app itself may register its own UUID. */
    public static boolean checkCaller(ContentProvider provider) {
        String caller = provider.getCallingPackage();
        Context context = provider.getContext();
        return context != null && (caller == null || caller.equals(context.getPackageName()));
    }
}
