/*
 * Wraps a named SharedPreferences file with typed getters and three kinds of write. The put
 * methods and clear commit on a ThreadPools.cachedPool worker and return at once; the commit
 * methods write on the calling thread and return the commit result; remove uses apply. getInstance
 * keeps one live store per name in a static map of weak references, so callers asking for the same
 * name share an object. A store that nothing references may be collected and rebuilt on the next
 * lookup. getDefault is getInstance called with the fixed name in Defaults.
 */
package com.meituan.qcs.r.module.toolkit;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class PreferenceStore {
    /**
     * Checked at the top of every method: a true PatchProxy.isSupport result hands the call to
     * accessDispatch and skips the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by preferences name. A capacity of 2 with load factor 1.0 gives a resize threshold of
     * 2, so the table grows when a third name is added. Values are weak, so an entry can outlive
     * its store; getInstance then finds a cleared reference and overwrites it. The map is touched
     * only under the PreferenceStore.class lock.
     */
    private static final Map<String, WeakReference<PreferenceStore>> INSTANCES = new HashMap<>(2, 1.0f);
    /**
     * Opened once in the constructor and never reassigned; every read and write goes through it.
     */
    private SharedPreferences prefs;

    public static final class Defaults {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * File name used by getDefault; changing it points the default store at a different file.
         */
        public static final String DEFAULT_NAME = "qcsrpreference";
    }

    public static PreferenceStore getInstance(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        PreferenceStore preferenceStore = null;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "62f13ab9afde633d8a5cb6e72cc6c11b", 4611686018427387904L)) {
            return (PreferenceStore) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "62f13ab9afde633d8a5cb6e72cc6c11b");
        }
        // Holding the class lock makes the lookup and the insert one step, so two threads asking
        // for the same name at once get one store, not two.
        synchronized (PreferenceStore.class) {
            // A missing key and a null value both fall through. A present reference can still
            // yield null if its store was collected: for example, "a" maps to a cleared reference,
            // get() returns null, and a new store replaces the entry.
            if (INSTANCES.containsKey(str) && INSTANCES.get(str) != null) {
                preferenceStore = INSTANCES.get(str).get();
            }
            if (preferenceStore == null) {
                preferenceStore = new PreferenceStore(str);
                INSTANCES.put(str, new WeakReference<>(preferenceStore));
            }
        }
        return preferenceStore;
    }

    public static PreferenceStore getDefault() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9472a1ea90746d66cb506b43563cb327", 4611686018427387904L)) {
            return (PreferenceStore) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9472a1ea90746d66cb506b43563cb327");
        }
        return getInstance(Defaults.DEFAULT_NAME);
    }

    /**
     * Public, so calling the constructor directly skips INSTANCES and yields a store that
     * getInstance does not know about.
     */
    public PreferenceStore(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aa6092e8825953879d4df37ca7eea549", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aa6092e8825953879d4df37ca7eea549");
        } else {
            // AppContext.getContext() must return a Context by the time the first store is built.
            this.prefs = AppContext.getContext().getSharedPreferences(str, Context.MODE_PRIVATE);
        }
    }

    public int getInt(String str, int i) {
        Object[] objArr = {str, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f741fd42b96ab67bd248c30aa09fb4c8", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f741fd42b96ab67bd248c30aa09fb4c8")).intValue();
        }
        return this.prefs.getInt(str, i);
    }

    public void putInt(String str, int i) {
        Object[] objArr = {str, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "88f717ed42e1e94a489aaac16051be3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "88f717ed42e1e94a489aaac16051be3d");
            return;
        }
        // The editor is built here and committed on a pool thread. A getInt right after putInt may
        // still return the old value until that commit runs, and a failed commit is not reported.
        commitInBackground(this.prefs.edit().putInt(str, i));
    }

    public boolean commitInt(String str, int i) {
        Object[] objArr = {str, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "85b1c6c65cdbfe89a614dda1e0bfb9db", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "85b1c6c65cdbfe89a614dda1e0bfb9db")).booleanValue();
        }
        // Blocks the calling thread on the write and returns its success flag; this is the form to
        // use when the value must be stored before continuing.
        return this.prefs.edit().putInt(str, i).commit();
    }

    public boolean getBoolean(String str, boolean z) {
        // The boolean reaches the patch dispatch as a Byte of 1 or 0, not as a Boolean.
        Object[] objArr = {str, Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a266797b29335fd03647c4814291ae8b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a266797b29335fd03647c4814291ae8b")).booleanValue();
        }
        return this.prefs.getBoolean(str, z);
    }

    public void putBoolean(String str, boolean z) {
        Object[] objArr = {str, Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ad65dbe83e6ef49f5fa3bb6ffb217fb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ad65dbe83e6ef49f5fa3bb6ffb217fb1");
            return;
        }
        commitInBackground(this.prefs.edit().putBoolean(str, z));
    }

    public boolean commitBoolean(String str, boolean z) {
        Object[] objArr = {str, Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "44cc56ec67f251ff356ad2684ab1aa34", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "44cc56ec67f251ff356ad2684ab1aa34")).booleanValue();
        }
        return this.prefs.edit().putBoolean(str, z).commit();
    }

    public long getLong(String str, long j) {
        Object[] objArr = {str, Long.valueOf(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "54843b149ec5a6442e7e571f0ba8d0fc", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "54843b149ec5a6442e7e571f0ba8d0fc")).longValue();
        }
        return this.prefs.getLong(str, j);
    }

    public void putLong(String str, long j) {
        Object[] objArr = {str, Long.valueOf(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2f5c9e600a8f54c78fc703ee8e741a5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2f5c9e600a8f54c78fc703ee8e741a5a");
            return;
        }
        commitInBackground(this.prefs.edit().putLong(str, j));
    }

    public boolean commitLong(String str, long j) {
        Object[] objArr = {str, Long.valueOf(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "40f177ca46aa92065765b797fbb4d27d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "40f177ca46aa92065765b797fbb4d27d")).booleanValue();
        }
        return this.prefs.edit().putLong(str, j).commit();
    }

    public String getString(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "767ef418d810f713d845db1e238467d8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "767ef418d810f713d845db1e238467d8");
        }
        // Returns str2 when the key is absent; a key stored with another type makes
        // SharedPreferences throw ClassCastException.
        return this.prefs.getString(str, str2);
    }

    public void putString(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8c858b6ec8d59fe6780d69dd8b0079c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8c858b6ec8d59fe6780d69dd8b0079c7");
            return;
        }
        commitInBackground(this.prefs.edit().putString(str, str2));
    }

    public void putFloat(String str, float f) {
        Object[] objArr = {str, Float.valueOf(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2b3021a365d98c6481ca9dba9dd040c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2b3021a365d98c6481ca9dba9dd040c1");
            return;
        }
        commitInBackground(this.prefs.edit().putFloat(str, f));
    }

    public Float getFloat(String str, float f) {
        Object[] objArr = {str, Float.valueOf(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d3ecc57070d8c992d61576cc40a520f8", 4611686018427387904L)) {
            return (Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d3ecc57070d8c992d61576cc40a520f8");
        }
        // Boxes the stored or default float, so this path never returns null.
        return Float.valueOf(this.prefs.getFloat(str, f));
    }

    public boolean commitString(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9d191e302de75b65a85db4b7b4d6a326", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9d191e302de75b65a85db4b7b4d6a326")).booleanValue();
        }
        return this.prefs.edit().putString(str, str2).commit();
    }

    public void remove(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f38c033b40e238b5b00c31f0078905e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f38c033b40e238b5b00c31f0078905e7");
            return;
        }
        // apply updates the in-memory values at once and writes to disk asynchronously, unlike the
        // put methods, which defer even the in-memory change to the pool thread.
        this.prefs.edit().remove(str).apply();
    }

    /**
     * Shared by every put method and by clear. The caller gets no result; the order of these
     * writes relative to other calls depends on when the pool runs each task.
     */
    private void commitInBackground(final SharedPreferences.Editor editor) {
        Object[] objArr = {editor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b60ea0d0e8d236033a93f0e0a2dec7fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b60ea0d0e8d236033a93f0e0a2dec7fa");
            return;
        }
        Runnable runnable = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "791dd540cbac67f956b7647eb724efcd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "791dd540cbac67f956b7647eb724efcd");
                } else {
                    // The boolean from commit is discarded here, so a failed write goes unnoticed.
                    editor.commit();
                }
            }
        };
        ThreadPools.cachedPool.execute(runnable);
    }

    public void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "76e5de7a44d2f948add97ce3691581bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "76e5de7a44d2f948add97ce3691581bc");
            return;
        }
        // Once the background commit runs, this removes every key in this file, including keys not
        // written through this store.
        commitInBackground(this.prefs.edit().clear());
    }

    public boolean contains(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4ea2cc5ea3c69efbbd6444b0a51681e5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4ea2cc5ea3c69efbbd6444b0a51681e5")).booleanValue();
        }
        // Sees only committed or applied changes; a key passed to a put method moments ago may not
        // show yet.
        return this.prefs.contains(str);
    }
}
