/*
 * Lazily creates one process-wide ThreadManager that holds four named pools from TaskExecutor and
 * a Handler on the main looper, and routes work to them. getInstance builds the instance and runs
 * init on first use. The execute methods submit work only while the initialized flag is true and
 * otherwise drop it silently. shutdown clears that flag and shuts the pools down, and release also
 * drops the instance so the next getInstance starts a new one. executeCommon and executeMulti wrap
 * a callback in a CallbackTask, executeIo takes a ready CallbackTask, and postToMain runs a
 * Runnable on the main thread.
 */
package com.sankuai.ehcore.util.thread;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.TaskExecutor;

import java.util.concurrent.ExecutorService;

public class ThreadManager {
    
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Volatile so the unlocked null check in getInstance sees a fully constructed instance
     * published by another thread.
     */
    private static volatile ThreadManager instance;
    private ExecutorService netExecutor;
    private ExecutorService ioExecutor;
    private ExecutorService commonExecutor;
    private ExecutorService multiExecutor;
    private Handler mainHandler;
    /**
     * Read without the lock by getInstance and by each execute method. It is written last in init,
     * after every pool and the handler exist.
     */
    private volatile boolean initialized;
    
    public ThreadManager() {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bbee4b30ca924f209e013a290302d489", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bbee4b30ca924f209e013a290302d489");
        } else {
            // A new instance starts with no pools. getInstance is what calls init, so a
            // ThreadManager made directly with new has no pools until init runs.
            this.initialized = false;
        }
    }
    
    public void init() {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "53e2fb4ec5c31c8085f5eca4eb4c2042", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "53e2fb4ec5c31c8085f5eca4eb4c2042");
            return;
        }
        this.netExecutor = TaskExecutor.newThreadPool("eh-netThreadPool");
        this.ioExecutor = TaskExecutor.newThreadPool("eh-ioThreadPool");
        this.commonExecutor = TaskExecutor.newCommonThreadPool("eh-commonThreadPool");
        this.multiExecutor = TaskExecutor.newThreadPool("eh-multiThreadPool");
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Because this volatile write comes after the assignments above, any thread that reads
        // true also sees the pools and the handler.
        this.initialized = true;
    }
    
    public static ThreadManager getInstance() {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "beb0f962ce915f3ec72e5b749011528b", 4611686018427387904L)) {
            return (ThreadManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "beb0f962ce915f3ec72e5b749011528b");
        }
        // The first check skips locking once the instance exists. The second check, under the
        // lock, stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (ThreadManager.class) {
                if (instance == null) {
                    instance = new ThreadManager();
                }
            }
        }
        // The flag is checked again under the lock. This also rebuilds the pools of an instance
        // whose shutdown() cleared the flag.
        if (!instance.initialized) {
            synchronized (ThreadManager.class) {
                if (!instance.initialized) {
                    instance.init();
                }
            }
        }
        return instance;
    }
    
    public void executeCommon(CallbackTask.Callback2 callback) {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "69679c950366668f4add4edace80d6f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "69679c950366668f4add4edace80d6f3");
        } else if (this.initialized) {
            this.commonExecutor.execute(new CallbackTask(callback));
        }
    }
    
    public void executeMulti(CallbackTask.Callback2 callback) {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "59c588614cf4128c5e9f8e528e1ee7e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "59c588614cf4128c5e9f8e528e1ee7e6");
        } else if (this.initialized) {
            this.multiExecutor.execute(new CallbackTask(callback));
        }
    }
    
    public void executeIo(CallbackTask task) {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, "7f0b3c1e372861f598cc8a2b82eace7b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, "7f0b3c1e372861f598cc8a2b82eace7b");
        } else if (this.initialized) {
            // Besides the flag, this path also requires a non-null pool that is not shut down. An
            // OutOfMemoryError thrown by execute is only printed, so the caller is not told the
            // task was not queued.
            ExecutorService executor = this.ioExecutor;
            if (executor != null && !executor.isShutdown()) {
                try {
                    this.ioExecutor.execute(task);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    public void postToMain(Runnable runnable) {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, "0af1580cd57cc57560a41857c22cc5c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, "0af1580cd57cc57560a41857c22cc5c7");
        } else {
            // Unlike the pool methods, this does not check the flag. After shutdown, the handler
            // kept from init still posts to the main thread.
            this.mainHandler.post(runnable);
        }
    }
    
    public void shutdown() {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d7ff8a2c27abe5bb2e58061d7e0cffcb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d7ff8a2c27abe5bb2e58061d7e0cffcb");
            return;
        }
        // The flag is cleared first so the execute methods stop submitting.
        // ExecutorService.shutdown lets already queued tasks finish but refuses new ones.
        this.initialized = false;
        this.ioExecutor.shutdown();
        this.netExecutor.shutdown();
        this.commonExecutor.shutdown();
        this.multiExecutor.shutdown();
    }
    
    public static void release() {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e2045c1322341418a7437ff509c0aad5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e2045c1322341418a7437ff509c0aad5");
            return;
        }
        // The current instance's pools are shut down and the instance is then dropped, so the next
        // getInstance creates and initializes a fresh ThreadManager.
        if (instance != null) {
            instance.shutdown();
        }
        instance = null;
    }
}
