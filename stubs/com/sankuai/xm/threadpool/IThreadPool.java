package com.sankuai.xm.threadpool;

/**
 * Stand-in for the IM SDK's thread pool contract: the UI thread, an IO thread, ordered queues
 * (by owner) and pools (by owner and pool id), each now or after a delay.
 */
public interface IThreadPool {
    void init();

    void runOnUIThread(Runnable runnable);

    void runOnUIThreadDelayed(Runnable runnable, long delay);

    void runOnIOThread(Runnable runnable);

    void runOnIOThreadDelayed(Runnable runnable, long delay);

    void runOnQueueThread(int who, Runnable runnable);

    void runOnQueueThreadDelayed(int who, Runnable runnable, long delay);

    void runOnPoolThread(int who, int poolId, Runnable runnable);

    void runOnPoolThreadDelayed(int who, int poolId, Runnable runnable, long delay);

    void removeTaskOnPoolThread(int poolId);

    boolean isPoolThread(String tag, int poolId);
}
