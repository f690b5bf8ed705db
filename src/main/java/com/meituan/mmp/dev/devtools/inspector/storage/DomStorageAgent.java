/*
 * Turns local-storage changes into DOMStorage protocol events for a devtools inspector. The
 * constructor builds one StorageId. Each notify method fills a params object with that id and the
 * caller's key and values, then hands it to the inherited sendNotification together with the event
 * name. Nothing here reads or writes storage; callers report each change. Every method first asks
 * the Robust PatchProxy whether a patch redirect is installed, and if one is, passes the call to
 * it and skips its own body.
 */
package com.meituan.mmp.dev.devtools.inspector.storage;

import android.content.Context;

import com.meituan.mmp.dev.devtools.inspector.helper.InspectorHelper;
import com.meituan.mmp.lib.config.AppConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class DomStorageAgent extends InspectorHelper {
    /**
     * Static redirect handle given to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Identity attached to every event this agent sends; it is built once in the constructor and
     * never replaced afterwards.
     */
    private DOMStorage.StorageId storageId;
    private Context context;
    /**
     * Cache filled only by getOrCreateStorage, keeping one StorageId per distinct origin string.
     */
    private HashMap<String, DOMStorage.StorageId> storageByOrigin;

    public DomStorageAgent(Context applicationContext, AppConfig appConfig) {
        Object[] args = {applicationContext, appConfig};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "18b28f5b9d77fc148ce5ce1bd9e38ad5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "18b28f5b9d77fc148ce5ce1bd9e38ad5");
            return;
        }
        // The map must exist before any lookup, since getOrCreateStorage calls containsKey on it
        // without a null check.
        this.storageByOrigin = new HashMap<>();
        this.context = applicationContext;
        this.storageId = new DOMStorage.StorageId();
        storageId.securityOrigin = appConfig.getSecurityOrigin();
        DOMStorage.StorageId storageId = this.storageId;
        storageId.securityOrigin = "mmp://devtools";
        storageId.isLocalStorage = true;

    }

    /**
     * Returns the cached StorageId for an origin, or builds a local-storage one, stores it and
     * returns it. A repeated origin gets the same instance back, and a null origin is accepted as
     * a HashMap key.
     */
    private DOMStorage.StorageId getOrCreateStorage(String securityOrigin) {
        Object[] args = {securityOrigin};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "67f855d5d35673d26fe32ebb0a630f2b", 4611686018427387904L)) {
            return (DOMStorage.StorageId) PatchProxy.accessDispatch(args, this, redirect, false, "67f855d5d35673d26fe32ebb0a630f2b");
        }
        if (storageByOrigin.containsKey(securityOrigin)) {
            return storageByOrigin.get(securityOrigin);
        }
        DOMStorage.StorageId storageItemById = new DOMStorage.StorageId();
        storageItemById.securityOrigin = securityOrigin;
        storageItemById.isLocalStorage = true;
        storageByOrigin.put(securityOrigin, storageItemById);
        return storageItemById;
    }

    public void notifyStorageCleared() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "dee400815638eb59dd8b410006823016", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "dee400815638eb59dd8b410006823016");
            return;
        }
        // The cleared event carries only the storage id and no keys, so the inspector drops
        // everything it shows for that storage.
        DOMStorage.StorageClearedParams storageClearedParams = new DOMStorage.StorageClearedParams();
        storageClearedParams.storageId = this.storageId;
        sendNotification("DOMStorage.domStorageItemsCleared", storageClearedParams);
    }

    public void notifyItemRemoved(String key) {
        Object[] args = {key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a91eca3d9631d3b286dd9a9ec5f8981f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a91eca3d9631d3b286dd9a9ec5f8981f");
            return;
        }
        // Only the key is sent; the removed value is not reported.
        DOMStorage.StorageItemRemovedParams storageItemRemovedParams = new DOMStorage.StorageItemRemovedParams();
        storageItemRemovedParams.storageId = this.storageId;
        storageItemRemovedParams.key = key;
        sendNotification("DOMStorage.domStorageItemRemoved", storageItemRemovedParams);
    }

    public void notifyItemAdded(String key, String newValue, String type) {
        Object[] args = {key, newValue, type};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "500abcf0af75eb8706fc3b79ea7ddf45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "500abcf0af75eb8706fc3b79ea7ddf45");
            return;
        }
        // The type string is copied through unchanged, alongside the key and new value.
        DOMStorage.StorageItemAddedParams storageItemAddedParams = new DOMStorage.StorageItemAddedParams();
        storageItemAddedParams.storageId = this.storageId;
        storageItemAddedParams.key = key;
        storageItemAddedParams.newValue = newValue;
        storageItemAddedParams.type = type;
        sendNotification("DOMStorage.domStorageItemAdded", storageItemAddedParams);
    }

    /**
     * Unlike the other values, newValue is an Object and is forwarded into the params without
     * conversion. oldValue stays a String.
     */
    public void notifyItemUpdated(String key, String oldValue, Object newValue, String type) {
        Object[] args = {key, oldValue, newValue, type};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9723f64b624baccc0dd8490a93f5b2bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "9723f64b624baccc0dd8490a93f5b2bf");
            return;
        }
        // All four caller values plus the shared storage id go into one updated event, so the
        // inspector can replace the old entry in place.
        DOMStorage.StorageItemUpdatedParams storageItemUpdatedParams = new DOMStorage.StorageItemUpdatedParams();
        storageItemUpdatedParams.storageId = this.storageId;
        storageItemUpdatedParams.key = key;
        storageItemUpdatedParams.oldValue = oldValue;
        storageItemUpdatedParams.newValue = newValue;
        storageItemUpdatedParams.type = type;
        sendNotification("DOMStorage.domStorageItemUpdated", storageItemUpdatedParams);
    }

}
