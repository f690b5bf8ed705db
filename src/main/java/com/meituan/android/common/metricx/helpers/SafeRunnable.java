/*
 * Wraps a Runnable so that anything it throws does not escape run on the calling thread. The
 * caught Throwable is passed to a new task on TaskExecutor.getExecutor(), which throws it again
 * there, checked exceptions included, so the failure appears on an executor thread while the
 * caller carries on.
 */
package com.meituan.android.common.metricx.helpers;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.TaskExecutor;

public class SafeRunnable implements Runnable {
    public static ChangeQuickRedirect patchRedirect;

    private Runnable task;

    public SafeRunnable(Runnable task) {
        Object[] args = {task};
        ChangeQuickRedirect patchRedirect = SafeRunnable.patchRedirect;
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "789b49e94df0dc6e55c615677d93cedf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "789b49e94df0dc6e55c615677d93cedf");
            return;
        }
        this.task = task;
    }

    @Override
    public void run() {
        Object[] args = new Object[0];
        ChangeQuickRedirect patchRedirect = SafeRunnable.patchRedirect;
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "40b426c097aac0fd830cdb5128156a33", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "40b426c097aac0fd830cdb5128156a33");
            return;
        }
        try {
            // A null task causes a NullPointerException here, which is caught and forwarded like
            // any other failure.
            task.run();
        } catch (final Throwable throwable) {
            // Errors are caught too, because the catch takes Throwable, and they are forwarded in
            // the same way.
            TaskExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // 在执行线程上重新抛出原异常
                    try {
                        throw throwable;
                    } catch (Throwable throwable1) {
                        // rethrow never returns, since it always throws; its RuntimeException
                        // return type only lets this line be written as a throw statement.
                        throw rethrow(throwable1);
                    }
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
        }
    }
}
