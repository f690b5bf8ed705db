/*
 * Keeps the signed-in user's recently chosen POIs in memory, newest first, and mirrors them as a
 * JSON string in a preference store whose name is built from the prefix and the current user id.
 * One instance is created lazily through the holder class. Its constructor registers for user
 * events and fills the list from storage. addHistory edits the list and then writes the whole list
 * back. getHistory reloads from storage whenever the memory list is empty. Logout empties only the
 * memory list, so the next getHistory reads the store of whichever user is signed in at that
 * moment.
 */
package com.meituan.qcs.r.module.searchpoi.ui;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.r.module.searchpoi.model.PoiLocation;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.r.user.listener.UserListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class HistoryPoiCache implements UserListener {
    /**
     * Patch hook used by the methods below: when PatchProxy.isSupport reports a redirect for a
     * method, accessDispatch handles the call and the method's own body is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;

    private static final String TAG = "HistoryPoiLocation";
    private static final String SP_NAME_PREFIX = "history_poi";
    private static final String KEY_HISTORY = "history_poi_key";
    /**
     * Capacity of the history list; addHistory trims to this same count, 15, which it writes as a
     * literal.
     */
    private static final int MAX_SIZE = 15;

    /**
     * In-memory history, with index 0 the most recent POI. The constructor creates it, and after
     * that it is only cleared and refilled, never replaced.
     */
    private List<PoiLocation> history;
    /**
     * Single Gson instance, used for writing in addHistory and for reading in loadFromStorage.
     */
    private Gson gson;

    private HistoryPoiCache() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "026488674d481236b8fe5aa80768c4f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "026488674d481236b8fe5aa80768c4f2");
            return;
        }
        // gson has to be set before loadFromStorage runs, because parsing uses it.
        this.gson = new Gson();
        // Registration lets onLogout clear the list on sign-out; nothing here unregisters the
        // instance, which lives as long as the holder class.
        UserManagerImpl.getInstance().getUserProfile().addUserListener(this);
        if (this.history == null) {
            this.history = new ArrayList();
            loadFromStorage();
        }
    }

    public static HistoryPoiCache getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "059dc9f2103a9c9d3b36944c9f727c78", 4611686018427387904L)) {
            return (HistoryPoiCache) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "059dc9f2103a9c9d3b36944c9f727c78");
        }
        // Initialization-on-demand holder: the JVM builds INSTANCE once, thread-safely, the first
        // time HistoryHolder is accessed.
        return HistoryHolder.getInstance();
    }

    private static class HistoryHolder {
        public static ChangeQuickRedirect quickRedirect;
        private static final HistoryPoiCache INSTANCE = new HistoryPoiCache();

        public HistoryHolder() {
        }

        public static HistoryPoiCache getInstance() {
            return INSTANCE;
        }
    }

    @Override // com.meituan.qcs.r.user.listener.UserListener
    public void onLogin() {
    }

    @Override // com.meituan.qcs.r.user.listener.UserListener
    public void onLogout() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f9cd3b25fd0e20f01fef8a3639135514", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f9cd3b25fd0e20f01fef8a3639135514");
            return;
        }
        CarrierLogger.logEventDefault(TAG, "onLogout", "onLogout");
        // Only memory is cleared. The JSON saved under the old user's key stays in place, and the
        // next getHistory finds the list empty and loads from the store for the user id current at
        // that time.
        List<PoiLocation> list = this.history;
        if (list != null) {
            list.clear();
        }
    }

    @Override // com.meituan.qcs.r.user.listener.UserListener
    public void onLogCancel() {
    }

    @Override // com.meituan.qcs.r.user.listener.UserListener
    public void onLogUpdate() {
    }

    public void addHistory(PoiLocation poiLocation) {
        Object[] objArr = {poiLocation};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ac2b7c6552aa34becca3687e39b9155f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ac2b7c6552aa34becca3687e39b9155f");
        } else if (poiLocation == null || TextUtils.isEmpty(poiLocation.id)) {
            CarrierLogger.logEventDefault(TAG, "addHistoryPoiLocation", poiLocation == null ? "location==null" : poiLocation.displayName);
        } else {
            // Any existing entry with the same id is removed, so picking a POI again moves it to
            // the front instead of duplicating it; the break stops after the first match.
            for (int i = 0; i < this.history.size(); i++) {
                if (poiLocation.id.equals(this.history.get(i).id)) {
                    this.history.remove(i);
                    break;
                }
            }
            this.history.add(0, poiLocation);
            // Example: with 15 entries, adding a new POI B gives 16, and this loop drops the
            // oldest at index 15, leaving 15 with B first. Re-adding a POI already at index 5
            // removes it and inserts it at the front, so the count stays 15 and nothing is
            // trimmed.
            while (this.history.size() > 15) {
                List<PoiLocation> list = this.history;
                list.remove(list.size() - 1);
            }
            try {
                // The whole list is rewritten under the current user's key. If this throws, the
                // failure is only logged and the memory list keeps the change, so memory and store
                // can differ until a later save succeeds.
                PreferenceStore.getInstance(SP_NAME_PREFIX + "_" + UserManagerImpl.getInstance().getUserProfile().getUserId()).putString(KEY_HISTORY, this.gson.toJson(this.history));
            } catch (Exception e) {
                CarrierLogger.logEventDefault(TAG, "addHistoryPoiLocation", "保持异常 = " + e.getMessage());
            }
        }
    }

    public List<PoiLocation> getHistory() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "79bcef606958ea0c7d9d2bc065feb842", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "79bcef606958ea0c7d9d2bc065feb842");
        }
        // An empty list triggers a reload, which covers the state after logout or after an earlier
        // load found nothing. If the store is empty too, the result is an empty list.
        if (this.history.isEmpty()) {
            loadFromStorage();
        }
        // A new ArrayList is returned, so callers can add or remove items without changing the
        // cache; the PoiLocation objects themselves are shared.
        return new ArrayList(this.history);
    }

    private void loadFromStorage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1aff786be6e8ae96f032b3a87cabaeed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1aff786be6e8ae96f032b3a87cabaeed");
            return;
        }
        // The empty default means nothing has been stored. In that case, and when parsing fails,
        // the list is left as it was.
        String spData = PreferenceStore.getInstance(SP_NAME_PREFIX + "_" + UserManagerImpl.getInstance().getUserProfile().getUserId()).getString(KEY_HISTORY, "");
        CarrierLogger.logEvent(TAG, "getLocalCacheHistoryPoiLocations", "spData = " + spData, true);
        if (!TextUtils.isEmpty(spData)) {
            try {
                // The anonymous TypeToken subclass carries the generic type List<PoiLocation>, so
                // Gson builds PoiLocation entries rather than generic maps.
                List<PoiLocation> list = (List) this.gson.fromJson(spData, new TypeToken<List<PoiLocation>>() { // from class: com.meituan.qcs.r.module.searchpoi.ui.HistoryPoiCache.1
                    public static ChangeQuickRedirect quickRedirect;
                }.getType());
                // The list is cleared only after parsing has returned, so malformed JSON leaves
                // the current list untouched.
                this.history.clear();
                this.history.addAll(list);
                CarrierLogger.logEventDefault(TAG, "size", "size = " + this.history.size());
            } catch (Exception e) {
                CarrierLogger.logEventDefault(TAG, "getLocalCacheHistoryPoiLocations", "解析异常 = " + e.getMessage());
            }
        }
    }
}
