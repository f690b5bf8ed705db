/*
 * Collects timing measurements and 0/1 flags for one check-init run, then sends them as a single
 * metric through MonitorReporter. Callers chain the setters, each of which returns this, and
 * finally call report with the current time. report turns the flags into tags and adds each stage
 * cost only when it exceeds 5. It then sends curTime minus startCheckInit under
 * ASYNC_CHECK_INIT_KEY, so setStartCheckInit must run first or the sent value is curTime itself.
 * Most methods first ask PatchProxy whether a redirect is installed; if one is, they hand the call
 * to it and skip their own body.
 */
package com.meituan.android.mrn.monitor;

import com.meituan.android.mrn.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.jetbrains.annotations.NotNull;

public class CheckInitMonitor {
    /**
     * Static hook passed to each PatchProxy check in this class, so one setting affects the calls
     * of every instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Metric key that report sends the total cost under.
     */
    public static final String ASYNC_CHECK_INIT_KEY = "MRNAsyncCheckInit";
    // flags are kept as 0/1 so they can be reported as strings
    private int isAsyncInit;
    /**
     * Reported under the tag name threadSwitchCost rather than its field name.
     */
    private long checkInitThreadCost;
    private int isTimeout;
    private long toThreadCost;
    private long toUiThreadCost;
    private long runApplicationCost;
    private long createUIManagerCost;
    /**
     * report subtracts this from curTime, so both must come from the same clock and use the same
     * unit.
     */
    private long startCheckInit;
    private int isSuccess;
    /**
     * Reported under the tag name startReactApplication.
     */
    private long startReactApplicationCost;

    public CheckInitMonitor() {
        // Java fields already start at 0, so the assignments below only restate that for some
        // fields; isTimeout, isSuccess and the remaining costs are 0 as well.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9504118cf1dab58b7572ac04e8aead88", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9504118cf1dab58b7572ac04e8aead88");
            return;
        }
        isAsyncInit = 0;
        toThreadCost = 0;
        toUiThreadCost = 0;
        runApplicationCost = 0;
        createUIManagerCost = 0;
    }

    /**
     * Record the start here before report is called, because report measures the total from this
     * value.
     */
    public CheckInitMonitor setStartCheckInit(long startCheckInit) {
        if (PatchProxy.isSupport(new Object[]{new Long(startCheckInit)}, this, changeQuickRedirect, false, "2ac0b22641931844fa10396e93819838", 4611686018427387904L)) {
            return (CheckInitMonitor) PatchProxy.accessDispatch(new Object[]{new Long(startCheckInit)}, this, changeQuickRedirect, false, "2ac0b22641931844fa10396e93819838");
        }
        this.startCheckInit = startCheckInit;
        return this;
    }

    public CheckInitMonitor setStartReactApplicationCost(long startReactApplicationCost) {
        if (PatchProxy.isSupport(new Object[]{new Long(startReactApplicationCost)}, this, changeQuickRedirect, false, "e7e3eb4d34618493384084ab1ede913f", 4611686018427387904L)) {
            return (CheckInitMonitor) PatchProxy.accessDispatch(new Object[]{new Long(startReactApplicationCost)}, this, changeQuickRedirect, false, "e7e3eb4d34618493384084ab1ede913f");
        }
        this.startReactApplicationCost = startReactApplicationCost;
        return this;
    }

    /**
     * Stores true as 1 and false as 0; like the other two flag setters, it has no PatchProxy check
     * and always runs its own body.
     */
    public CheckInitMonitor setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess ? 1 : 0;
        return this;
    }

    public CheckInitMonitor setIsAsyncInit(boolean isAsyncInit) {
        this.isAsyncInit = isAsyncInit ? 1 : 0;
        return this;
    }

    public CheckInitMonitor setCheckInitThreadCost(long checkInitThreadCost) {
        if (PatchProxy.isSupport(new Object[]{new Long(checkInitThreadCost)}, this, changeQuickRedirect, false, "5b0629068296dd21bb5168901bdf8f15", 4611686018427387904L)) {
            return (CheckInitMonitor) PatchProxy.accessDispatch(new Object[]{new Long(checkInitThreadCost)}, this, changeQuickRedirect, false, "5b0629068296dd21bb5168901bdf8f15");
        }
        this.checkInitThreadCost = checkInitThreadCost;
        return this;
    }

    public CheckInitMonitor setIsTimeout(boolean isTimeout) {
        this.isTimeout = isTimeout ? 1 : 0;
        return this;
    }

    public CheckInitMonitor setToThreadCost(long toThreadCost) {
        if (PatchProxy.isSupport(new Object[]{new Long(toThreadCost)}, this, changeQuickRedirect, false, "6d5bfdf16c04eb3e8e9d243ca9ffafdc", 4611686018427387904L)) {
            return (CheckInitMonitor) PatchProxy.accessDispatch(new Object[]{new Long(toThreadCost)}, this, changeQuickRedirect, false, "6d5bfdf16c04eb3e8e9d243ca9ffafdc");
        }
        this.toThreadCost = toThreadCost;
        return this;
    }

    public CheckInitMonitor setToUiThreadCost(long toUiThreadCost) {
        if (PatchProxy.isSupport(new Object[]{new Long(toUiThreadCost)}, this, changeQuickRedirect, false, "23436b7b64278de2a23449a994d27895", 4611686018427387904L)) {
            return (CheckInitMonitor) PatchProxy.accessDispatch(new Object[]{new Long(toUiThreadCost)}, this, changeQuickRedirect, false, "23436b7b64278de2a23449a994d27895");
        }
        this.toUiThreadCost = toUiThreadCost;
        return this;
    }

    public CheckInitMonitor setRunApplicationCost(long runApplicationCost) {
        if (PatchProxy.isSupport(new Object[]{new Long(runApplicationCost)}, this, changeQuickRedirect, false, "6c5c0716bdd8caf9a5843b8da8971984", 4611686018427387904L)) {
            return (CheckInitMonitor) PatchProxy.accessDispatch(new Object[]{new Long(runApplicationCost)}, this, changeQuickRedirect, false, "6c5c0716bdd8caf9a5843b8da8971984");
        }
        this.runApplicationCost = runApplicationCost;
        return this;
    }

    public CheckInitMonitor setCreateUIManagerCost(long createUIManagerCost) {
        if (PatchProxy.isSupport(new Object[]{new Long(createUIManagerCost)}, this, changeQuickRedirect, false, "3a94964b1ae4f9e20889e15161991715", 4611686018427387904L)) {
            return (CheckInitMonitor) PatchProxy.accessDispatch(new Object[]{new Long(createUIManagerCost)}, this, changeQuickRedirect, false, "3a94964b1ae4f9e20889e15161991715");
        }
        this.createUIManagerCost = createUIManagerCost;
        return this;
    }

    public void report(long curTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(curTime)}, this, changeQuickRedirect, false, "671c085e026009891ec45bc187980d8d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(curTime)}, this, changeQuickRedirect, false, "671c085e026009891ec45bc187980d8d");
            return;
        }
        // The three flag tags are always added, each as "0" or "1", whatever the costs are.
        MonitorReporter reporter = MonitorReporter.newInstance();
        reporter.addTag("isAsyncInit", String.valueOf(isAsyncInit))
                .addTag("isSuccess", String.valueOf(isSuccess))
                .addTag("isTimeout", String.valueOf(isTimeout));
        // Each stage cost becomes a tag only when it is above 5, so a report may carry none, some
        // or all six; for example, toThreadCost 5 is dropped, while 6 is tagged "6".
        putCostIfSlow(reporter, "threadSwitchCost", checkInitThreadCost);
        putCostIfSlow(reporter, "toThreadCost", toThreadCost);
        putCostIfSlow(reporter, "toUIThreadCost", toUiThreadCost);
        putCostIfSlow(reporter, "runApplicationCost", runApplicationCost);
        putCostIfSlow(reporter, "createUIManagerCost", createUIManagerCost);
        putCostIfSlow(reporter, "startReactApplication", startReactApplicationCost);
        // the total cost
        LogUtil.log("[MRNCheckInitMonitor@report]", "cost", curTime - startCheckInit, this);
        reporter.send(ASYNC_CHECK_INIT_KEY, curTime - startCheckInit);
    }

    // costs of 5 or less are not reported
    private void putCostIfSlow(@NotNull MonitorReporter reporter, @NotNull String tag, long cost) {
        // When a redirect handles the call, this method adds no tag.
        if (PatchProxy.isSupport(new Object[]{reporter, tag, new Long(cost)}, this, changeQuickRedirect, false, "01d3dc816116832c85e29d2760ec3d01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reporter, tag, new Long(cost)}, this, changeQuickRedirect, false, "01d3dc816116832c85e29d2760ec3d01");
            return;
        }

            // The bound is inclusive and also drops zero and negative costs, so any cost left at
            // its default of 0 never becomes a tag.
            if (cost <= 5) {
                return;
            }

        // The tag value is the plain decimal text of the cost, so 42 becomes "42".
        reporter.addTag(tag, String.valueOf(cost));
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b8ef64e10e6a597646ed84f8c2d1299d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b8ef64e10e6a597646ed84f8c2d1299d");
        }
        // The labels use an m prefix and the MRNCheckInitMonitor name, which differ from the field
        // and class names; report passes this object to LogUtil.log.
        return "MRNCheckInitMonitor{" +
                "mIsAsyncInit=" + isAsyncInit +
                ", mCheckInitThreadCost=" + checkInitThreadCost +
                ", mIsTimeout=" + isTimeout +
                ", mToThreadCost=" + toThreadCost +
                ", mToUiThreadCost=" + toUiThreadCost +
                ", mRunApplicationCost=" + runApplicationCost +
                ", mCreateUIManagerCost=" + createUIManagerCost +
                ", mStartCheckInit=" + startCheckInit +
                ", mIsSuccess=" + isSuccess +
                ", mStartReactApplicationCost=" + startReactApplicationCost +
                '}';
    }
}
