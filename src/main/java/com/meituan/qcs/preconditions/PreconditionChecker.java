/*
 * Checks conditions on behalf of one class and, instead of throwing, hands each failure to every
 * ErrorReporter that PreconditionDispatcher supplies, tagged with that class, a key and a message.
 * Shorter check overloads pass null for the missing key or message, and each check calls
 * reportFailure only when its condition fails, so the caller always continues afterwards.
 * Separately, scheduleTimeout and cancelTimeout share the timeouts map with TimeoutTask instances
 * run on the dispatcher's executor. A key stays in that map while its deadline is pending, and
 * whichever of TimeoutTask or cancelTimeout removes it first decides whether a timeout is
 * reported.
 */
package com.meituan.qcs.preconditions;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * CheckerRegistry keeps one instance per class, but the constructor is public, so an instance
 * built directly has its own separate timeout map.
 */
public class PreconditionChecker {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed unchanged to every reporter as the source of each failure.
     */
    private Class checkedClass;
    /**
     * Maps a timeout key to the future of its pending TimeoutTask; an entry exists only from
     * scheduleTimeout until the task or cancelTimeout removes it.
     */
    private ConcurrentHashMap<String, ScheduledFuture> timeouts;

    public PreconditionChecker(Class checkedClass) {
        if (PatchProxy.isSupport(new Object[]{checkedClass}, this, changeQuickRedirect, false, "eaf8d2f327639c13578e1a2b2a4a419a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{checkedClass}, this, changeQuickRedirect, false, "eaf8d2f327639c13578e1a2b2a4a419a");
            return;
        }
        this.timeouts = new ConcurrentHashMap<>();
        this.checkedClass = checkedClass;
    }

    public void checkTrue(boolean condition) {
        if (PatchProxy.isSupport(new Object[]{new Byte(condition ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1e8794763bfcf929cdf1b946a0f93bc0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(condition ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1e8794763bfcf929cdf1b946a0f93bc0");
        } else {
            // With no key, the chain ends in reportFailure(null, null), so reporters see only the
            // checked class.
            checkTrue(condition, null);
        }
    }

    public void checkTrue(boolean condition, String key) {
        if (PatchProxy.isSupport(new Object[]{new Byte(condition ? (byte) 1 : (byte) 0), key}, this, changeQuickRedirect, false, "83bee67659c95ff3d2a57f3268b7c47e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(condition ? (byte) 1 : (byte) 0), key}, this, changeQuickRedirect, false, "83bee67659c95ff3d2a57f3268b7c47e");
        } else {
            checkTrue(condition, key, null);
        }
    }

    public void checkTrue(boolean condition, String key, String message) {
        if (PatchProxy.isSupport(new Object[]{new Byte(condition ? (byte) 1 : (byte) 0), key, message}, this, changeQuickRedirect, false, "13881c56aac4b424f1b712ae11bb4ba3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(condition ? (byte) 1 : (byte) 0), key, message}, this, changeQuickRedirect, false, "13881c56aac4b424f1b712ae11bb4ba3");
        } else if (!condition) {
            reportFailure(key, message);
        }
    }

    public void checkFalse(boolean condition) {
        if (PatchProxy.isSupport(new Object[]{new Byte(condition ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "353f63f0f8db50d735c97df059f8907d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(condition ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "353f63f0f8db50d735c97df059f8907d");
        } else {
            checkFalse(condition, null);
        }
    }

    public void checkFalse(boolean condition, String key) {
        if (PatchProxy.isSupport(new Object[]{new Byte(condition ? (byte) 1 : (byte) 0), key}, this, changeQuickRedirect, false, "c0b9c67bcc6421baedd2d15a256dd037", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(condition ? (byte) 1 : (byte) 0), key}, this, changeQuickRedirect, false, "c0b9c67bcc6421baedd2d15a256dd037");
        } else {
            checkFalse(condition, key, null);
        }
    }

    public void checkFalse(boolean condition, String key, String message) {
        if (PatchProxy.isSupport(new Object[]{new Byte(condition ? (byte) 1 : (byte) 0), key, message}, this, changeQuickRedirect, false, "7a9b4cd704544e855655e7372a0e0437", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(condition ? (byte) 1 : (byte) 0), key, message}, this, changeQuickRedirect, false, "7a9b4cd704544e855655e7372a0e0437");
        } else if (condition) {
            reportFailure(key, message);
        }
    }

    public void checkNotNegative(int value) {
        if (PatchProxy.isSupport(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, "b2de56a53df71b262d01269f069b5ddb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, "b2de56a53df71b262d01269f069b5ddb");
        } else {
            checkNotNegative(value, null);
        }
    }

    public void checkNotNegative(int value, String key) {
        if (PatchProxy.isSupport(new Object[]{new Integer(value), key}, this, changeQuickRedirect, false, "d5580066f95ae1fb751bd5eee4a90917", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(value), key}, this, changeQuickRedirect, false, "d5580066f95ae1fb751bd5eee4a90917");
        } else {
            checkNotNegative(value, key, null);
        }
    }

    public void checkNotNegative(int value, String key, String message) {
        if (PatchProxy.isSupport(new Object[]{new Integer(value), key, message}, this, changeQuickRedirect, false, "e66e6b4205b1c82b148ec833491bb4fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(value), key, message}, this, changeQuickRedirect, false, "e66e6b4205b1c82b148ec833491bb4fb");
        } else if (value < 0) {
            reportFailure(key, message);
        }
    }

    public void checkNotNegative(long value) {
        if (PatchProxy.isSupport(new Object[]{new Long(value)}, this, changeQuickRedirect, false, "c4cb766789756c91e2c59e601911854c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(value)}, this, changeQuickRedirect, false, "c4cb766789756c91e2c59e601911854c");
        } else {
            checkNotNegative(value, null);
        }
    }

    public void checkNotNegative(long value, String key) {
        if (PatchProxy.isSupport(new Object[]{new Long(value), key}, this, changeQuickRedirect, false, "2c6c0266d059c75a1865051f292a50a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(value), key}, this, changeQuickRedirect, false, "2c6c0266d059c75a1865051f292a50a8");
        } else {
            checkNotNegative(value, key, null);
        }
    }

    public void checkNotNegative(long value, String key, String message) {
        if (PatchProxy.isSupport(new Object[]{new Long(value), key, message}, this, changeQuickRedirect, false, "1c54dc7bb94a91ba40269adae885bbce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(value), key, message}, this, changeQuickRedirect, false, "1c54dc7bb94a91ba40269adae885bbce");
        } else if (value < 0) {
            reportFailure(key, message);
        }
    }

    public void checkNotNegative(double value) {
        if (PatchProxy.isSupport(new Object[]{new Double(value)}, this, changeQuickRedirect, false, "363b150456122e6c8631607c6a5a5edd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(value)}, this, changeQuickRedirect, false, "363b150456122e6c8631607c6a5a5edd");
        } else {
            checkNotNegative(value, null);
        }
    }

    public void checkNotNegative(double value, String key) {
        if (PatchProxy.isSupport(new Object[]{new Double(value), key}, this, changeQuickRedirect, false, "8247363ffbabf5e5bd5e216effd5e9cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(value), key}, this, changeQuickRedirect, false, "8247363ffbabf5e5bd5e216effd5e9cb");
        } else {
            checkNotNegative(value, key, null);
        }
    }

    public void checkNotNegative(double value, String key, String message) {
        if (PatchProxy.isSupport(new Object[]{new Double(value), key, message}, this, changeQuickRedirect, false, "9d6a60459d0a564c6e7e100ee1a16a94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(value), key, message}, this, changeQuickRedirect, false, "9d6a60459d0a564c6e7e100ee1a16a94");
        } else if (value < 0.0d) {
            reportFailure(key, message);
        }
    }

    public void checkNotNegative(float value) {
        if (PatchProxy.isSupport(new Object[]{new Float(value)}, this, changeQuickRedirect, false, "06fab64d270933379ef97f1a84b59f69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(value)}, this, changeQuickRedirect, false, "06fab64d270933379ef97f1a84b59f69");
        } else {
            checkNotNegative(value, null);
        }
    }

    public void checkNotNegative(float value, String key) {
        if (PatchProxy.isSupport(new Object[]{new Float(value), key}, this, changeQuickRedirect, false, "f0701cdeba242342e7d251cc9435fedf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(value), key}, this, changeQuickRedirect, false, "f0701cdeba242342e7d251cc9435fedf");
        } else {
            checkNotNegative(value, key, null);
        }
    }

    public void checkNotNegative(float value, String key, String message) {
        if (PatchProxy.isSupport(new Object[]{new Float(value), key, message}, this, changeQuickRedirect, false, "edbf2df73b803569c6f677ec3b890136", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(value), key, message}, this, changeQuickRedirect, false, "edbf2df73b803569c6f677ec3b890136");
        } else if (value < 0.0f) {
            reportFailure(key, message);
        }
    }

    public void checkNotNull(Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, "d92ddf51ded69c01881308504120dc05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, "d92ddf51ded69c01881308504120dc05");
        } else {
            checkNotNull(object, null);
        }
    }

    public void checkNotNull(Object object, String key) {
        if (PatchProxy.isSupport(new Object[]{object, key}, this, changeQuickRedirect, false, "24280ee69a1e0b06d7ae7897c7248ad1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{object, key}, this, changeQuickRedirect, false, "24280ee69a1e0b06d7ae7897c7248ad1");
        } else {
            checkNotNull(object, key, null);
        }
    }

    public void checkNotNull(Object object, String key, String message) {
        if (PatchProxy.isSupport(new Object[]{object, key, message}, this, changeQuickRedirect, false, "8fbc6ab9a7feadc69bca38486ffc35ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{object, key, message}, this, changeQuickRedirect, false, "8fbc6ab9a7feadc69bca38486ffc35ab");
        } else if (object == null) {
            reportFailure(key, message);
        }
    }

    public void checkNotEmpty(String string) {
        if (PatchProxy.isSupport(new Object[]{string}, this, changeQuickRedirect, false, "1e5003224ca9ab9833cf65a074d12cf2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{string}, this, changeQuickRedirect, false, "1e5003224ca9ab9833cf65a074d12cf2");
        } else if (TextUtils.isEmpty(string)) {
            reportFailure(string, String.format(Locale.getDefault(), "%s is null or empty", string));
        }
    }

    public <C extends Collection<T>, T> void checkNoNullElements(C collection) {
        if (PatchProxy.isSupport(new Object[]{collection}, this, changeQuickRedirect, false, "f02234ac878e900432ad4425ff8c2c2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{collection}, this, changeQuickRedirect, false, "f02234ac878e900432ad4425ff8c2c2d");
        } else {
            checkNoNullElements(collection, null);
        }
    }

    public <C extends Collection<T>, T> void checkNoNullElements(C value, String key) {
        if (PatchProxy.isSupport(new Object[]{value, key}, this, changeQuickRedirect, false, "f2e9236a7af6a755144b66943438e885", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{value, key}, this, changeQuickRedirect, false, "f2e9236a7af6a755144b66943438e885");
        } else if (value == null) {
            reportFailure(key, "value must not be null");
        } else {
            // index counts the elements seen before the first null, giving its zero-based position
            // in iteration order.
            long index = 0;
            Iterator iterator = value.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                Object e = iterator.next();
                if (e == null) {
                    // Only the first null is reported and the loop stops; for an ArrayList holding
                    // a, null, null the message is "[a, null, null][1] must not be null" and it is
                    // sent once. Locale.US keeps the index in ASCII digits.
                    reportFailure(key, String.format(Locale.US, "%s[%d] must not be null", value.toString(), Long.valueOf(index)));
                    break;
                }
                index++;
            }
        }
    }

    public <T> void checkNotEmpty(Collection<T> collection) {
        if (PatchProxy.isSupport(new Object[]{collection}, this, changeQuickRedirect, false, "c0bb04c9c69f3fbc34cb2625ce59f4a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{collection}, this, changeQuickRedirect, false, "c0bb04c9c69f3fbc34cb2625ce59f4a8");
        } else {
            checkNotEmpty(collection, null);
        }
    }

    public <T> void checkNotEmpty(Collection<T> value, String key) {
        if (PatchProxy.isSupport(new Object[]{value, key}, this, changeQuickRedirect, false, "e06ef8b3ebd07f235442ab02a5110e4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{value, key}, this, changeQuickRedirect, false, "e06ef8b3ebd07f235442ab02a5110e4e");
        } else if (value == null || value.isEmpty()) {
            reportFailure(key, "collection should not be null or empty " + value);
        }
    }

    /**
     * Re-scheduling a key restarts its deadline rather than adding a second one: scheduling a key
     * with 5000 ms, then again two seconds later with 5000 ms, cancels the first task and leaves
     * one report due about seven seconds after the first call.
     */
    public void scheduleTimeout(String key, long timeoutInMillis) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(timeoutInMillis)}, this, changeQuickRedirect, false, "f96e419610d810b79015e33b66aec6aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, new Long(timeoutInMillis)}, this, changeQuickRedirect, false, "f96e419610d810b79015e33b66aec6aa");
            return;
        }
        ScheduledFuture previous = this.timeouts.get(key);
        if (previous != null) {
            // cancel(true) also interrupts the earlier task if it is already running.
            previous.cancel(true);
        }
        // The task receives this checker's own timeouts map so that, when it fires, it can tell
        // whether its key is still pending.
        ScheduledFuture scheduledFuture = PreconditionDispatcher.getInstance().getExecutor().schedule(new TimeoutTask(key, this.timeouts), timeoutInMillis, TimeUnit.MILLISECONDS);
        // Stored after scheduling, replacing any earlier future for the key, so cancelTimeout and
        // the task both find this latest one.
        this.timeouts.put(key, scheduledFuture);
    }

    /**
     * Removing the key and cancelling its task is what stops the report. If the task still runs,
     * it finds no entry and returns without reporting. Unknown keys are a no-op.
     */
    public void cancelTimeout(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "1e125ade836870adb11427a95773e74a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "1e125ade836870adb11427a95773e74a");
        } else {
            ScheduledFuture removed = this.timeouts.remove(key);
            if (removed != null) {
                removed.cancel(true);
            }
        }
    }

    private boolean isServiceRunning(Context context, Class<?> serviceClass) {
        if (PatchProxy.isSupport(new Object[]{context, serviceClass}, this, changeQuickRedirect, false, "a61aa05f637755ee6fd6a34a1db8347a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, serviceClass}, this, changeQuickRedirect, false, "a61aa05f637755ee6fd6a34a1db8347a")).booleanValue();
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        boolean isServiceRunning = false;
        if (activityManager == null) {
            return true;
        }
        Iterator<ActivityManager.RunningServiceInfo> it = activityManager.getRunningServices(Integer.MAX_VALUE).iterator();
        while (it.hasNext()) {
            if (serviceClass.getName().equals(it.next().service.getClassName())) {
                isServiceRunning = true;
            }
        }
        return isServiceRunning;
    }

    /**
     * Each reporter returned by the dispatcher is called in turn with the same class, key and
     * message, any of which may be null. If a reporter throws, the remaining ones are skipped and
     * the exception reaches the code that ran the check.
     */
    public void reportFailure(String key, String message) {
        if (PatchProxy.isSupport(new Object[]{key, message}, this, changeQuickRedirect, false, "c1c3c806a9d3c8c03430baab92cbef4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, message}, this, changeQuickRedirect, false, "c1c3c806a9d3c8c03430baab92cbef4e");
            return;
        }
        for (ErrorReporter reporter : PreconditionDispatcher.getInstance().getReporters()) {
            reporter.report(this.checkedClass, key, message);
        }
    }

    public void reportFailure(String key, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{key, throwable}, this, changeQuickRedirect, false, "b339ed2c0fea8d837611647ff717083c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, throwable}, this, changeQuickRedirect, false, "b339ed2c0fea8d837611647ff717083c");
        } else {
            // Only the throwable's message is forwarded, which may be null; the stack trace is not
            // passed on, and a null throwable throws NullPointerException here.
            reportFailure(key, throwable.getMessage());
        }
    }

    // Reports a timeout if the key is still pending when the task runs.
    private class TimeoutTask implements Callable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String key;
        /**
         * The owning checker's timeouts map, shared with scheduleTimeout and cancelTimeout.
         */
        private Map<String, ScheduledFuture> pending;

        public TimeoutTask(String key2, Map<String, ScheduledFuture> pending2) {
            if (PatchProxy.isSupport(new Object[]{PreconditionChecker.this, key2, pending2}, this, changeQuickRedirect, false, "451fe06cf12815025689bfd880bc26b1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{PreconditionChecker.this, key2, pending2}, this, changeQuickRedirect, false, "451fe06cf12815025689bfd880bc26b1");
                return;
            }
            this.key = key2;
            this.pending = pending2;
        }

        public Boolean expire() throws Exception {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "74d4a10222d2faa399ae195503bb2b50", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "74d4a10222d2faa399ae195503bb2b50");
            } else if (this.pending.remove(this.key) == null) {
                return true;
            } else {
                // Reports through the owning checker, so the failure carries its class; a key
                // named login gives the message "login time out". Returning false marks that a
                // timeout was reported.
                PreconditionChecker.this.reportFailure(this.key, String.format(Locale.getDefault(), "%s time out", this.key));
                return false;
            }
        }

        @Override
        public Object call() throws Exception {
            // The executor calls this, so the Boolean from expire becomes the scheduled future's
            // result.
            return expire();
        }
    }
}
