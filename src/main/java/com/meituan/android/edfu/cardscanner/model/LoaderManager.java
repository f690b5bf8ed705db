/*
 * Shares one LoaderManager that tracks native libraries and model resources by name and fans each
 * load result out to the callers waiting on it. A request for a name already loaded is answered at
 * once. A request for a name marked loading only joins that name's callback queue. Otherwise the
 * callback is queued, the name is marked loading, and a LibraryLoader or ModelLoader is started
 * with this manager as its callback. onLibraryLoaded and onModelLoaded then clear the loading
 * mark, record a success and deliver the result to the queued callbacks. Failures are not
 * remembered, so the next request for such a name starts a fresh load.
 */
package com.meituan.android.edfu.cardscanner.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.edfu.cardscanner.utils.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoaderManager implements LibraryCallback, ModelLoadCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "LoaderManager";
    /**
     * Volatile, and written only inside the synchronized block, so other threads see a fully
     * constructed instance.
     */
    private static volatile LoaderManager instance;
    /**
     * Names whose native library loaded successfully; failed names never land here.
     */
    private List<String> loadedLibraries;
    /**
     * Names with a LibraryLoader under way, removed once its result arrives, whether it succeeded
     * or not.
     */
    private List<String> loadingLibraries;
    private List<String> loadingModels;
    /**
     * Successful model names mapped to the local path their load reported, which later requests
     * receive directly.
     */
    private Map<String, String> loadedModels;
    /**
     * Per-name queues of callers waiting on a load in progress. Each queue is removed as a whole
     * when that name's result is delivered.
     */
    private ConcurrentMap<String, List<LibraryCallback>> libraryCallbacks;
    private ConcurrentMap<String, List<ModelLoadCallback>> modelCallbacks;

    public LoaderManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f7be9265bb917986f8911e1dcb6aedad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f7be9265bb917986f8911e1dcb6aedad");
            return;
        }
        loadedLibraries = new CopyOnWriteArrayList<>();
        loadingLibraries = new CopyOnWriteArrayList<>();
        loadingModels = new CopyOnWriteArrayList<>();
        loadedModels = new ConcurrentHashMap<>();
        libraryCallbacks = new ConcurrentHashMap<>();
        modelCallbacks = new ConcurrentHashMap<>();
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock keeps two first callers from each creating one.
     */
    public static LoaderManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f22e3ea9c9129b6863df7b24ffdaee97", 4611686018427387904L)) {
            return (LoaderManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "f22e3ea9c9129b6863df7b24ffdaee97");
        }
        if (instance == null) {
            synchronized (LoaderManager.class) {
                if (instance == null) {
                    instance = new LoaderManager();
                }
            }
        }
        return instance;
    }

    public void loadLibrary(String libraryName, LibraryCallback callback) {
        if (PatchProxy.isSupport(new Object[]{libraryName, callback}, this, changeQuickRedirect, false, "938d8cd96af102d920ecbf53d0c00b71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{libraryName, callback}, this, changeQuickRedirect, false, "938d8cd96af102d920ecbf53d0c00b71");
            return;
        }
        if (isLibraryLoaded(libraryName)) {
            Logger.logInfo(TAG, "library is loaded," + libraryName);
            callback.onLibraryLoaded(true, libraryName);

        } else if (isLibraryLoading(libraryName)) {
            Logger.logInfo(TAG, "library is loading," + libraryName);
            // Each library name has its own queue, which only the load of that name notifies and
            // clears.
            enqueue(libraryCallbacks, libraryName, callback);

        } else {
            Logger.logInfo(TAG, "start to load library," + libraryName);
            // The callback is queued before the loader starts, so even a result that arrives
            // immediately finds it in the queue.
            enqueue(libraryCallbacks, libraryName, callback);
            // Marking the name loading before handing off the loader makes later requests queue
            // instead of starting another load.
            loadingLibraries.add(libraryName);
            LibraryLoader libraryLoader = new LibraryLoader(libraryName, this);
            com.sankuai.android.jarvis.c_2.c().execute(libraryLoader);
        }
    }

    public void loadModel(String moduleName, @NonNull ModelLoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{moduleName, callback}, this, changeQuickRedirect, false, "e311a862cc12ad39d57257f67109a42d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{moduleName, callback}, this, changeQuickRedirect, false, "e311a862cc12ad39d57257f67109a42d");
            return;
        }
        if (TextUtils.isEmpty(moduleName)) {
            // An empty or null name is answered with false and an empty name and path, and it
            // never reaches the loading lists.
            callback.onModelLoaded(false, "", "");
            return;
        }
        if (isModelLoaded(moduleName)) {
            Logger.logInfo(TAG, "model is loaded," + moduleName);
            // The path stored on success is handed back, so repeated requests start no new load.
            callback.onModelLoaded(true, moduleName, loadedModels.get(moduleName));

        } else if (isModelLoading(moduleName)) {
            Logger.logInfo(TAG, "model is loading," + moduleName);
            // Like libraries, each model name has its own queue.
            enqueue(modelCallbacks, moduleName, callback);

        } else {
            Logger.logInfo(TAG, "start to load model," + moduleName);
            enqueue(modelCallbacks, moduleName, callback);
            loadingModels.add(moduleName);
            ModelLoader modelLoader = new ModelLoader(moduleName, this);
            com.sankuai.android.jarvis.c_2.c().execute(modelLoader);
        }
    }

    public boolean isLibraryLoaded(String libraryName) {
        if (PatchProxy.isSupport(new Object[]{libraryName}, this, changeQuickRedirect, false, "ca9f311a33ce2d6e9c77b13ab02983a5", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{libraryName}, this, changeQuickRedirect, false, "ca9f311a33ce2d6e9c77b13ab02983a5");
        }
        return loadedLibraries.contains(libraryName);
    }

    public boolean isModelLoaded(String moduleName) {
        if (PatchProxy.isSupport(new Object[]{moduleName}, this, changeQuickRedirect, false, "574a1cf75398ca00cf662ffeaf0716a6", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{moduleName}, this, changeQuickRedirect, false, "574a1cf75398ca00cf662ffeaf0716a6");
        }
        return loadedModels.containsKey(moduleName);
    }

    public boolean isLibraryLoading(String libraryName) {
        if (PatchProxy.isSupport(new Object[]{libraryName}, this, changeQuickRedirect, false, "7146c0ce4cc590cd72d4788e8e539fbd", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{libraryName}, this, changeQuickRedirect, false, "7146c0ce4cc590cd72d4788e8e539fbd");
        }
        return loadingLibraries.contains(libraryName);
    }

    public boolean isModelLoading(String moduleName) {
        if (PatchProxy.isSupport(new Object[]{moduleName}, this, changeQuickRedirect, false, "5c26008fbc281817bf8dc8874dcf3ab7", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{moduleName}, this, changeQuickRedirect, false, "5c26008fbc281817bf8dc8874dcf3ab7");
        }
        return loadingModels.contains(moduleName);
    }

    @Override
    public void onLibraryLoaded(boolean success, String libraryName) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), libraryName}, this, changeQuickRedirect, false, "fe9279fd8004b0a1756339b56fa50679", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), libraryName}, this, changeQuickRedirect, false, "fe9279fd8004b0a1756339b56fa50679");
            return;
        }
        // The loading mark is cleared whatever the outcome. After a failure, the next loadLibrary
        // finds the name neither loaded nor loading and starts a new LibraryLoader.
        loadingLibraries.remove(libraryName);
        if (success) {
            loadedLibraries.add(libraryName);
        }
        // The name's queue is taken out before its callbacks run, so a request they make starts a
        // queue of its own.
        List<LibraryCallback> callbacks = libraryCallbacks.remove(libraryName);
        if (callbacks != null) {
            for (LibraryCallback callback : callbacks) {
                callback.onLibraryLoaded(success, libraryName);
            }
        }
    }

    @Override
    public void onModelLoaded(boolean success, String moduleName, String ddPath) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), moduleName, ddPath}, this, changeQuickRedirect, false, "563eced81fc9dca138ca1e3128a0587a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), moduleName, ddPath}, this, changeQuickRedirect, false, "563eced81fc9dca138ca1e3128a0587a");
            return;
        }
        loadingModels.remove(moduleName);
        if (success) {
            // Only successes are cached; the ddPath kept here is what loadModel hands out for this
            // name afterwards.
            loadedModels.put(moduleName, ddPath);
        }
        // Each queued caller gets the same success flag and ddPath. A name with no queue, for
        // example after release, is still recorded but nobody is notified.
        List<ModelLoadCallback> callbacks = modelCallbacks.remove(moduleName);
        if (callbacks != null) {
            for (ModelLoadCallback callback : callbacks) {
                callback.onModelLoaded(success, moduleName, ddPath);
            }
        }
    }

    /**
     * Adds the callback to the queue of its name, and creates that queue on the first request.
     */
    private static <T> void enqueue(ConcurrentMap<String, List<T>> queues, String name, T callback) {
        // A fresh queue is built on every call. putIfAbsent returns the existing queue, or null
        // when this one was installed, and the callback is added to whichever queue the map held
        // for the name at that moment. Example: a first request installs [a]; a second finds that
        // queue and makes it [a, b].
        List<T> queue = new CopyOnWriteArrayList<>();
        List<T> queued = queues.putIfAbsent(name, queue);
        (queued != null ? queued : queue).add(callback);
    }

    /**
     * Drops every waiting callback but keeps the loaded and loading records. Loads still in flight
     * finish and record their success, but callers queued before release are never told. Requests
     * made after release queue afresh and are answered when that load completes.
     */
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "df51d2490466cf8be5067a7f27b570f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "df51d2490466cf8be5067a7f27b570f6");
            return;
        }
        Logger.logInfo(TAG, "release and clear");
        libraryCallbacks.clear();
        modelCallbacks.clear();
    }

}
