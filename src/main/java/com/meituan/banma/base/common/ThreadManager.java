/*
 * Gives the app three places to run work: a shared scheduled thread pool for immediate, delayed or
 * serial tasks, the main-thread Handler, and a single file_io HandlerThread started on first use.
 * The pool and the main Handler are built once in the static block. When BaseInitializer reports a
 * debug build, each post or submit wraps its task in TimedRunnable, which logs the run time and
 * shows a toast for slow tasks. SerialExecutor instances chain their tasks through the same pool
 * so they run one at a time in submission order.
 */
package com.meituan.banma.base.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.meituan.banma.base.common.log.Logger;
import com.meituan.banma.base.common.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @Description: 线程管理
 */
public class ThreadManager {
    /**
     * Each method first asks PatchProxy whether a replacement is registered through this field; if
     * so the call is forwarded to it and the body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    private static final String LOG_TAG = "ThreadManager";
    /**
     * In TimedRunnable, main-thread tasks over 300 ms and tasks on other threads over 6000 ms
     * trigger a toast.
     */
    private static final int SLOW_TASK_MS = 300;
    private static final int VERY_SLOW_TASK_MS = 6000;
    private static final int CORE_POOL_SIZE = 4;
    private static final int MAX_POOL_SIZE = 6;

    private static ScheduledThreadPoolExecutor executor;
    private static Thread mainThread;

    private static Handler mainHandler;
    // 文件读写线程的Handler，首次使用时创建
    private static volatile Handler fileIoHandler;
    /**
     * The thread behind fileIoHandler; it is started once and no code here quits it.
     */
    private static HandlerThread fileIoThread;

    /**
     * Names pool threads "AsyncTask #1", "AsyncTask #2" and so on; the atomic counter keeps names
     * distinct when threads are created concurrently.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        public static ChangeQuickRedirect patchRedirect;
        private final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            if (PatchProxy.isSupport(new Object[]{r}, this, patchRedirect, false, "fe108f14e59181a19fdc6c1b5e5277ce", 4611686018427387904L)) {
                return (Thread) PatchProxy.accessDispatch(new Object[]{r}, this, patchRedirect, false, "fe108f14e59181a19fdc6c1b5e5277ce");
            }
            return new Thread(r, "AsyncTask #" + threadCount.getAndIncrement());
        }
    };

    static {
        // Records the main looper's thread, the UI thread, whichever thread first loads this
        // class.
        mainThread = Looper.getMainLooper().getThread();
        // mainHandler is bound to the main looper, so postToMain and postToMainDelayed run their
        // tasks on the UI thread whichever thread calls them.
        mainHandler = new Handler(Looper.getMainLooper());
        executor = createExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, threadFactory);
    }

    public static ScheduledThreadPoolExecutor getExecutor() {
        return executor;
    }

    /**
     * 创建 {@link ScheduledThreadPoolExecutor}，任务被拒绝时抛出带来源类名的异常
     */
    private static ScheduledThreadPoolExecutor createExecutor(int coreSize, int maxSize, ThreadFactory threadFactory) {
        if (PatchProxy.isSupport(new Object[]{new Integer(coreSize), new Integer(maxSize), threadFactory}, null, patchRedirect, true, "373cc43f65508fecea818651d5e81db4", 4611686018427387904L)) {
            return (ScheduledThreadPoolExecutor) PatchProxy.accessDispatch(new Object[]{new Integer(coreSize), new Integer(maxSize), threadFactory}, null, patchRedirect, true, "373cc43f65508fecea818651d5e81db4");
        }

        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(coreSize, threadFactory);
        executor.setMaximumPoolSize(maxSize);
        executor.setKeepAliveTime(1L, TimeUnit.SECONDS);
        // The handler first reads the runnable's this$0 field, which holds the enclosing instance
        // of inner and anonymous classes, so the message names the class that created the task;
        // otherwise it uses the runnable's own class. It always throws, so a rejected task fails
        // in the caller's execute or schedule call.
        executor.setRejectedExecutionHandler(new RejectedExecutionHandler() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
                if (PatchProxy.isSupport(new Object[]{runnable, executor}, this, patchRedirect, false, "d442d7d955309d551f9faa75000321e8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{runnable, executor}, this, patchRedirect, false, "d442d7d955309d551f9faa75000321e8");
                    return;
                }

                String sourceString;
                try {
                    Field declaredField = runnable.getClass().getDeclaredField("this$0");
                    declaredField.setAccessible(true);
                    sourceString = declaredField.get(runnable).getClass().getName();
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    sourceString = runnable.getClass().getName();
                }
                throw new RejectedExecutionException("Task " + sourceString + " rejected from " + executor.toString());
            }
        });
        return executor;
    }

    public static Handler getFileIoHandler() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "2f443b6e7a0a2b6a5395bcf04d488470", 4611686018427387904L)) {
            return (Handler) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "2f443b6e7a0a2b6a5395bcf04d488470");
        }

        // Double-checked locking: the volatile read skips the lock once the handler exists, and
        // the second check inside the lock stops two threads from each starting a file_io thread.
        if (fileIoHandler == null) {
            synchronized (ThreadManager.class) {
                if (fileIoHandler == null) {
                    fileIoThread = new HandlerThread("file_io");
                    fileIoThread.start();
                    // getLooper waits until the new thread has prepared its looper, so the Handler
                    // gets a live looper.
                    fileIoHandler = new Handler(fileIoThread.getLooper());
                }
            }
        }
        return fileIoHandler;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static ScheduledExecutorService getExecutorService() {
        return executor;
    }

    public static void postToFileIo(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, null, patchRedirect, true, "730c0542611ae32fa579c09b0527eddb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, null, patchRedirect, true, "730c0542611ae32fa579c09b0527eddb");
            return;
        }

        // Debug builds wrap the task for timing; either way it runs on the single file_io thread,
        // so file tasks run one after another in post order.
        if (BaseInitializer.isDebuggable()) {
            getFileIoHandler().post(new TimedRunnable(runnable));
        } else {
            getFileIoHandler().post(runnable);
        }
    }

    public static void execute(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, null, patchRedirect, true, "f3c95c36a47ba6e5b79417bed26f35fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, null, patchRedirect, true, "f3c95c36a47ba6e5b79417bed26f35fe");
            return;
        }

        // Runs on the shared pool, where tasks may run concurrently and finish in any order,
        // unlike tasks sent through getSerialExecutor.
        if (BaseInitializer.isDebuggable()) {
            executor.execute(new TimedRunnable(runnable));
        } else {
            executor.execute(runnable);
        }
    }

    /**
     * delay is in milliseconds; the returned future is dropped, so the task cannot be cancelled
     * through this method, and an exception it throws stays in that future rather than reaching
     * the thread.
     */
    public static void schedule(Runnable runnable, long delay) {
        if (PatchProxy.isSupport(new Object[]{runnable, new Long(delay)}, null, patchRedirect, true, "79247f50c47542e88d5875f24aa2766a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable, new Long(delay)}, null, patchRedirect, true, "79247f50c47542e88d5875f24aa2766a");
            return;
        }

        Runnable runnable1;
        if (BaseInitializer.isDebuggable()) {
            runnable1 = new TimedRunnable(runnable);
        } else {
            runnable1 = runnable;
        }
        executor.schedule(runnable1, delay, TimeUnit.MILLISECONDS);
    }

    //main-Thread
    public static void postToMain(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, null, patchRedirect, true, "bf5621b13de8737311bbac607c058ae0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, null, patchRedirect, true, "bf5621b13de8737311bbac607c058ae0");
            return;
        }

        // mainHandler exists from class load, so this works before BaseInitializer runs; only the
        // debug wrapping depends on its flag.
        if (BaseInitializer.isDebuggable()) {
            getMainHandler().post(new TimedRunnable(runnable));
        } else {
            getMainHandler().post(runnable);
        }
    }

    public static void postToMainDelayed(Runnable runnable, long delay) {
        if (PatchProxy.isSupport(new Object[]{runnable, new Long(delay)}, null, patchRedirect, true, "5225f68ca1ee51975809a0c802f2e587", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable, new Long(delay)}, null, patchRedirect, true, "5225f68ca1ee51975809a0c802f2e587");
            return;
        }

        if (BaseInitializer.isDebuggable()) {
            getMainHandler().postDelayed(new TimedRunnable(runnable), delay);
        } else {
            getMainHandler().postDelayed(runnable, delay);
        }
    }

    /**
     * 创建一个串行执行器，按提交的顺序依次在线程池中执行任务
     */
    public static Executor getSerialExecutor() {
        // Each call returns a new SerialExecutor, so ordering holds only among tasks sent to the
        // same instance; callers must keep the instance to get serial behaviour.
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "0f88e196ef8fea07e1f0aa4b785cb2b9", 4611686018427387904L)) {
            return (Executor) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "0f88e196ef8fea07e1f0aa4b785cb2b9");
        }

        return new SerialExecutor();
    }

    public static boolean isMainThread() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "ee98e8b0abc005840c174432e6a885bc", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "ee98e8b0abc005840c174432e6a885bc");
        }

        // True only on the thread taken from the main looper in the static block, whichever thread
        // loaded the class.
        return Thread.currentThread() == mainThread;
    }

    /**
     * Keeps at most one of its tasks on the shared pool at a time: active is the task currently
     * submitted, and tasks holds the rest in arrival order. Both methods synchronize on the
     * instance, which guards the queue and active.
     */
    private static class SerialExecutor implements Executor {
        public static ChangeQuickRedirect patchRedirect;

        public Queue<Runnable> tasks;
        public Runnable active;

        private SerialExecutor() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "bd4c00c7860b2e76870f7cf24908173f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "bd4c00c7860b2e76870f7cf24908173f");
                return;
            }

            this.tasks = new LinkedList<>();
        }

        @Override
        public synchronized void execute(final Runnable runnable) {
            if (PatchProxy.isSupport(new Object[]{runnable}, this, patchRedirect, false, "4d87734b73c237e29ae63c65a563c35d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{runnable}, this, patchRedirect, false, "4d87734b73c237e29ae63c65a563c35d");
                return;
            }

            // Each task is wrapped so that when it ends, normally or by exception, the finally
            // block submits the next queued task; without this, one failing task would stall the
            // queue.
            final Runnable task = runnable;
            this.tasks.offer(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "93ed18fc2c89dfdb633f3df60cc4deb3", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "93ed18fc2c89dfdb633f3df60cc4deb3");
                        return;
                    }

                    try {
                        task.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // Only starts the chain when nothing is running. Trace: execute A while idle submits
            // A; execute B then only queues B; when A finishes, its finally polls and submits B;
            // after B, poll returns null, active becomes null, and the next execute starts at
            // once.
            if (this.active == null) {
                scheduleNext();
            }
        }

        public synchronized void scheduleNext() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "843ad5dc969848a99f8d3cfa54d583a6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "843ad5dc969848a99f8d3cfa54d583a6");
                return;
            }

            // Assigns and tests in one step: active becomes null when the queue is empty, which is
            // the idle signal execute checks. Tasks reach the pool without a TimedRunnable, so
            // serial tasks are not timed.
            if ((this.active = this.tasks.poll()) != null) {
                ThreadManager.getExecutor().execute(this.active);
            }
        }
    }

    //统计任务的执行耗时
    private static class TimedRunnable implements Runnable {
        public static ChangeQuickRedirect patchRedirect;

        /**
         * When this is null, run does nothing.
         */
        private Runnable wrapped;

        public TimedRunnable(Runnable wrapped) {
            if (PatchProxy.isSupport(new Object[]{wrapped}, this, patchRedirect, false, "8bdf582f68e698d698e334d42ce29f94", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{wrapped}, this, patchRedirect, false, "8bdf582f68e698d698e334d42ce29f94");
                return;
            }

            this.wrapped = wrapped;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "75a5f806700817ca3ace12ee7553e711", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "75a5f806700817ca3ace12ee7553e711");
                return;
            }

            // Timing uses elapsedRealtime, which also counts time spent in deep sleep; if the
            // wrapped task throws, the exception propagates and nothing is logged.
            if (wrapped != null) {
                long start = SystemClock.elapsedRealtime();
                wrapped.run();
                long cost = SystemClock.elapsedRealtime() - start;

                // Every timed run is logged, and the toast threshold depends on the thread: a 450
                // ms task on the main thread passes 300 and shows a toast, while the same task on
                // the pool or the file_io thread is only logged because it stays under 6000.
                Logger.log(LOG_TAG, getTaskName() + " cost: " + cost);
                if (isMainThread()) {
                    if (cost > SLOW_TASK_MS && BaseInitializer.isDebuggable()) {
                        ToastUtil.showToast(getTaskName() + "耗时超过 " + SLOW_TASK_MS + " ms, 需要优化");
                    }
                } else {
                    if (cost > VERY_SLOW_TASK_MS && BaseInitializer.isDebuggable()) {
                        ToastUtil.showToast(getTaskName() + "耗时超过 " + VERY_SLOW_TASK_MS + " ms, 请检查代码逻辑");
                    }
                }
            }
        }

        /**
         * For inner and anonymous classes this reads this$0 to report the enclosing class; any
         * failure, including classes without that field, falls back to the runnable's own class
         * name.
         */
        private String getTaskName() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2ef1dc22ca76be02a3812ad2c84e6aca", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2ef1dc22ca76be02a3812ad2c84e6aca");
            }

            String name;
            try {
                Field outerField = wrapped.getClass().getDeclaredField("this$0");
                outerField.setAccessible(true);
                Object outerInstance = outerField.get(wrapped);
                name = outerInstance.getClass().getName();
            } catch (Exception e) {
                name = wrapped.getClass().getName();
            }
            return name;
        }
    }
}
