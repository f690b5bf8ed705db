/*
 * Wraps the Aurora startup framework behind a lazily created singleton. init configures Aurora
 * with debug off and a perf token read from string resources, starts it, and adds a
 * StopWatchDogAsyncTask under the shared task name. startWatchDog and stopWatchDog pass -1 and -2
 * to Aurora's watchDog. Each public method first asks PatchProxy whether a Robust patch redirect
 * is installed for it and, if so, returns the dispatched result instead of running its own body.
 */
package com.meituan.qcs.r.android.auroralancher;

import android.content.Context;

import com.meituan.android.aurora.Aurora;
import com.meituan.qcs.r.taxi.android.R;
import com.meituan.qcs.r.android.auroralancher.create.StopWatchDogAsyncTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AuroraLauncher {
    public static ChangeQuickRedirect changeRedirect;

    private AuroraLauncher() {
    }

    /**
     * Returns the Holder singleton; the nested class defers creating the instance until the first
     * call, and class initialization makes that creation happen once.
     */
    public static AuroraLauncher getCurrentInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "7628d3787cfd6dcafa8e9603a1ef8c7a", 4611686018427387904L) ? (AuroraLauncher) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "7628d3787cfd6dcafa8e9603a1ef8c7a") : Holder.getInstance();
    }

    public void stopWatchDog() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2e975fb8fff5cf93810de87fc2b6644b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2e975fb8fff5cf93810de87fc2b6644b");
        } else {
            Aurora.getInstance().watchDog(-2);
        }
    }

    public void startWatchDog() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7f4a739bf9339581004c948e97364fd2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7f4a739bf9339581004c948e97364fd2");
        } else {
            Aurora.getInstance().watchDog(-1);
        }
    }

    /**
     * Returns this so calls can be chained. The context must be non-null when the body runs,
     * because its resources supply the perf token. start() runs before addTask, and the task is
     * added with -1 as the second argument.
     */
    public AuroraLauncher init(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "235886c785aaffaa8b8833e6677317ef", 4611686018427387904L)) {
            return (AuroraLauncher) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "235886c785aaffaa8b8833e6677317ef");
        }
        Aurora.getInstance().setDebug(false)
                .setPerfToken(context.getResources().getString(R.string.perf_token))
                .start().addTask(new StopWatchDogAsyncTask(AuroraConstants.stopWatchDogTaskName), -1);
        return this;
    }

    private static final class Holder {
        public static ChangeQuickRedirect changeRedirect;
        private static final AuroraLauncher INSTANCE = new AuroraLauncher();

        public Holder() {
        }

        public static AuroraLauncher getInstance() {
            return INSTANCE;
        }
    }
}
