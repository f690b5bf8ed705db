/*
 * Forwards every IThreadPool call to a pool obtained from the ExtendServiceProvider that
 * ServiceManager returns, and caches that pool in the static sTarget. Each method first resolves
 * the pool through getTarget. If there is none, it logs an error and does nothing, or returns
 * false. Any Exception thrown by the pool is caught and logged with TAG. Callers reach the single
 * instance through getInstance. Because sTarget is public, a pool assigned to it directly is used
 * without any lookup.
 */
package com.sankuai.xm.extendwrapper;

import com.sankuai.xm.base.ServiceManager;
import com.sankuai.xm.extend.ExtendServiceProvider;
import com.sankuai.xm.log.Logger;
import com.sankuai.xm.threadpool.IThreadPool;

/**
 * Forwards thread pool calls to the implementation supplied by the extend service,
 * logging instead of throwing when it is missing or fails.
 */
public class ThreadPoolWrapper implements IThreadPool {
    public static final String TAG = "ThreadPoolWrapper";

    /**
     * Created on the first getInstance call under a class lock.
     */
    private static ThreadPoolWrapper sInstance;
    /**
     * Volatile so a pool stored by one thread is seen by callers on other threads.
     */
    public static volatile IThreadPool sTarget;

    public static ThreadPoolWrapper getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (sInstance == null) {
            synchronized (ThreadPoolWrapper.class) {
                if (sInstance == null) {
                    sInstance = new ThreadPoolWrapper();
                }
            }
        }
        return sInstance;
    }

    // Resolved lazily; stays null until the extend service provides a thread pool.
    private IThreadPool getTarget() {
        // While no pool is cached, every call repeats the service lookup, so a provider registered
        // later is still picked up. Once non-null, the pool is reused without lookup.
        if (sTarget == null) {
            ExtendServiceProvider provider = ServiceManager.getInstance().getService(ExtendServiceProvider.class);
            if (provider != null) {
                sTarget = provider.getThreadPool();
            }
        }
        return sTarget;
    }

    @Override
    public void init() {
        // Only Exception is caught, so Errors thrown by the pool still propagate to the caller.
        try {
            IThreadPool target = getTarget();
            // A missing pool is not reported to the caller. The call is dropped and leaves only
            // the log line.
            if (target == null) {
                Logger.error("ThreadPoolWrapper::init sTarget null");
                return;
            }
            target.init();
        } catch (Exception e) {
            Logger.exception(e, TAG);
        }
    }

    @Override
    public void runOnUIThread(Runnable runnable) {
        try {
            IThreadPool target = getTarget();
            if (target == null) {
                Logger.error("ThreadPoolWrapper::runOnUIThread sTarget null");
                return;
            }
            // The runnable is passed on unchecked; any null handling is left to the pool.
            target.runOnUIThread(runnable);
        } catch (Exception e) {
            Logger.exception(e, TAG);
        }
    }

    @Override
    public void runOnUIThreadDelayed(Runnable runnable, long delay) {
        try {
            IThreadPool target = getTarget();
            if (target == null) {
                Logger.error("ThreadPoolWrapper::runOnUIThread sTarget null");
                return;
            }
            target.runOnUIThreadDelayed(runnable, delay);
        } catch (Exception e) {
            Logger.exception(e, TAG);
        }
    }

    @Override
    public void runOnIOThread(Runnable runnable) {
        try {
            IThreadPool target = getTarget();
            if (target == null) {
                Logger.error("ThreadPoolWrapper::runOnIOThread sTarget null");
                return;
            }
            target.runOnIOThread(runnable);
        } catch (Exception e) {
            Logger.exception(e, TAG);
        }
    }

    @Override
    public void runOnIOThreadDelayed(Runnable runnable, long delay) {
        try {
            IThreadPool target = getTarget();
            if (target == null) {
                Logger.error("ThreadPoolWrapper::runOnIOThread sTarget null");
                return;
            }
            target.runOnIOThreadDelayed(runnable, delay);
        } catch (Exception e) {
            Logger.exception(e, TAG);
        }
    }

    @Override
    public void runOnQueueThread(int who, Runnable runnable) {
        try {
            IThreadPool target = getTarget();
            if (target == null) {
                Logger.error("ThreadPoolWrapper::runOnQueueThread sTarget null");
                return;
            }
            // The who value is forwarded unchanged; its meaning is defined by the pool.
            target.runOnQueueThread(who, runnable);
        } catch (Exception e) {
            Logger.exception(e, TAG);
        }
    }

    @Override
    public void runOnQueueThreadDelayed(int who, Runnable runnable, long delay) {
        try {
            IThreadPool target = getTarget();
            if (target == null) {
                Logger.error("ThreadPoolWrapper::runOnQueueThread sTarget null");
                return;
            }
            target.runOnQueueThreadDelayed(who, runnable, delay);
        } catch (Exception e) {
            Logger.exception(e, TAG);
        }
    }

    @Override
    public void runOnPoolThread(int who, int poolId, Runnable runnable) {
        try {
            IThreadPool target = getTarget();
            if (target == null) {
                Logger.error("ThreadPoolWrapper::runOnPoolThread sTarget null");
                return;
            }
            // The who and poolId values are forwarded unchanged for the pool to interpret.
            target.runOnPoolThread(who, poolId, runnable);
        } catch (Exception e) {
            Logger.exception(e, TAG);
        }
    }

    @Override
    public void runOnPoolThreadDelayed(int who, int poolId, Runnable runnable, long delay) {
        try {
            IThreadPool target = getTarget();
            if (target == null) {
                Logger.error("ThreadPoolWrapper::runOnPoolThread sTarget null");
                return;
            }
            target.runOnPoolThreadDelayed(who, poolId, runnable, delay);
        } catch (Exception e) {
            Logger.exception(e, TAG);
        }
    }

    @Override
    public void removeTaskOnPoolThread(int poolId) {
        try {
            IThreadPool target = getTarget();
            if (target == null) {
                Logger.error("ThreadPoolWrapper::removeTaskOnPoolThread sTarget null");
                return;
            }
            // Forwards the pool id, with the same null-pool and exception handling as the run
            // methods.
            target.removeTaskOnPoolThread(poolId);
        } catch (Exception e) {
            Logger.exception(e, TAG);
        }
    }

    @Override
    public boolean isPoolThread(String tag, int poolId) {
        try {
            IThreadPool target = getTarget();
            if (target == null) {
                Logger.error("ThreadPoolWrapper::isPoolThread sTarget null");
                // False here, and the false returned after an exception, look the same to the
                // caller as a real negative answer from the pool.
                return false;
            }
            return target.isPoolThread(tag, poolId);
        } catch (Exception e) {
            Logger.exception(e, TAG);
        }
        return false;
    }
}
