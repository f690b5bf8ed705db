/*
 * Keeps one process-wide UUID in static fields, backed by a UuidStore that setStore supplies. init
 * reads the stored value first; if it is non-empty, init announces it through the UuidListener and
 * stops. Otherwise init asks the uuid SDK's GetUUID, whose callback caches, persists and announces
 * the first non-empty value and raises onUuidChanged when it replaces a different stored one.
 * createRandomUuid persists and announces a random 64-character id, and getUuid returns the cached
 * value, refilling it from the store when empty. The public wrappers near the top are what the
 * anonymous SDK listener calls back into.
 */
package com.meituan.banma.base.common.uuid;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;
import com.meituan.uuid.UUIDListener;

import java.util.Random;

public class UuidProvider {
    private static final String APP_UUID_KEY = "APP_UUID";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static UuidListener listener;
    /**
     * Cached UUID; may stay null or empty until init, the SDK callback or getUuid fills it.
     */
    private static String uuid;
    private static String TAG = "banmabase UUIDProvider";
    /**
     * Must be set before init, getUuid or createRandomUuid, since saveToStore and loadStoredUuid
     * call it with no null check.
     */
    private static UuidStore store;

    public interface UuidSupplier {
        String get();
    }

    /**
     * Only replaces the cached value; persisting and notifying are separate calls (persistUuid,
     * notifyUuidSet).
     */
    public static String setUuid(String value) {
        uuid = value;
        return value;
    }

    public static void persistUuid(String value) {
        saveToStore(value);
    }

    public static String getTag() {
        return TAG;
    }

    public static void notifyUuidSet(String value) {
        dispatchUuid(value);
    }

    public static String getStoredUuid() {
        return loadStoredUuid();
    }

    public static UuidListener getListener() {
        return listener;
    }

    public static void setStore(UuidStore uuidStore) {
        store = uuidStore;
    }

    public static void init(Context context, UuidListener uuidListener) {
        Object[] args = {context, uuidListener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // A Robust patch, when present, takes over the whole method through PatchProxy.
        if (PatchProxy.isSupport(args, null, redirect, true, "850654fca7fe88d69036008b66898a7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "850654fca7fe88d69036008b66898a7f");
            return;
        }
        Logger.info(TAG, "buildUUID");
        // Assigned before the store lookup so dispatchUuid below already reaches the new listener.
        listener = uuidListener;
        uuid = loadStoredUuid();
        // A stored UUID wins and the SDK is not consulted at all in this call.
        if (!TextUtils.isEmpty(uuid)) {
            Logger.info(TAG, "getUUIDFromSp uuid = " + uuid);
            dispatchUuid(uuid);
            return;
        }
        Logger.info(TAG, "init uuid sdk");
        try {
            final GetUUID uuidGetter = GetUUID.getInstance();
            // Registered before getUUID is called, so notifications raised from that call onward
            // reach this listener.
            uuidGetter.registerUUIDListener(new UUIDListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void notify(Context notifyContext, String newUuid) {
                    Object[] notifyArgs = {notifyContext, newUuid};
                    ChangeQuickRedirect notifyRedirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(notifyArgs, this, notifyRedirect, false, "efe4cdd0e77cc9f212e1e2bb2d154a0c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(notifyArgs, this, notifyRedirect, false, "efe4cdd0e77cc9f212e1e2bb2d154a0c");
                        return;
                    }
                    Logger.info(UuidProvider.getTag(), "notify uuid = " + newUuid);
                    if (!TextUtils.isEmpty(newUuid)) {
                        Logger.info(UuidProvider.getTag(), "get UUID success uuid = " + newUuid);
                        // Unregistering here means only the first non-empty UUID is handled; empty
                        // notifications keep the listener registered.
                        uuidGetter.unregisterUUIDListener(this);
                        UuidProvider.setUuid(newUuid);
                        // Read before persistUuid overwrites it, so the comparison below sees the
                        // old value: stored "abc" and new "xyz" saves "xyz", announces it, then
                        // calls onUuidChanged; an empty stored value raises no change.
                        String storedUuid = UuidProvider.getStoredUuid();
                        UuidProvider.persistUuid(newUuid);
                        UuidProvider.notifyUuidSet(newUuid);
                        if (!TextUtils.isEmpty(storedUuid) && !newUuid.equals(storedUuid)) {
                            Logger.warn(UuidProvider.getTag(), "sp uuid is change" + newUuid);
                            if (UuidProvider.getListener() != null) {
                                UuidProvider.getListener().onUuidChanged();
                            }
                        }
                    }
                }
            });
            // The synchronous return value is only cached, not persisted or announced; those
            // happen in the callback.
            uuid = uuidGetter.getUUID(context);
        } catch (Throwable throwable) {
            Logger.error(TAG, throwable);
        }
    }

    /**
     * Does nothing when no listener has been registered through init.
     */
    private static void dispatchUuid(String value) {
        Object[] args = {value};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "86f60db02cc9749710c45d725f152551", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "86f60db02cc9749710c45d725f152551");
            return;
        }
        UuidListener uuidListener = listener;
        if (uuidListener != null) {
            uuidListener.onUuidSet(value);
        }
    }

    /**
     * Persists and announces the random id but leaves the cached uuid field unchanged; getUuid
     * picks it up from the store only when the cache is empty.
     */
    public static String createRandomUuid() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "4f39bd5bc0bf22664de819167927a26c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "4f39bd5bc0bf22664de819167927a26c");
        }
        String generateRandomString = generateRandomString(64);
        saveToStore(generateRandomString);
        dispatchUuid(generateRandomString);
        Logger.warn(TAG, "create random uuid:" + generateRandomString);
        return generateRandomString;
    }

    /**
     * Each character is drawn by a new Random from 36 symbols (a-z, 0-9), so 64 characters give
     * 36^64 possible values.
     */
    private static String generateRandomString(int length) {
        Object[] args = {new Integer(length)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "a64ff5c50b07c7cafa166d3064445b8b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "a64ff5c50b07c7cafa166d3064445b8b");
        }
        Random random = new Random();
        StringBuffer stringBuffer = new StringBuffer();
        for (int index = 0; index < length; index++) {
            stringBuffer.append("abcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt(36)));
        }
        return stringBuffer.toString();
    }

    private static void saveToStore(String value) {
        Object[] args = {value};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "b0fe1a303453253520d88ab2aed66c17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "b0fe1a303453253520d88ab2aed66c17");
        } else {
            store.save(value);
        }
    }

    private static String loadStoredUuid() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, null, redirect, true, "b1c41ea0f1af092bb546349e44507e49", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(args, null, redirect, true, "b1c41ea0f1af092bb546349e44507e49") : store.load();
    }

    /**
     * Lazily refills an empty cache from the store, so the result is whatever the store yields
     * until a non-empty value is cached.
     */
    public static String getUuid() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "163ff1da2ad639699b98dbeb40400932", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "163ff1da2ad639699b98dbeb40400932");
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = loadStoredUuid();
        }
        return uuid;
    }
}
