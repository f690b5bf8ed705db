/*
 * Sends log messages and metrics from one shared instance to local debug output, a network log and
 * an optional callback. Info and debug text always goes to DebugLogger and, when the caller asks,
 * to NetworkLogWriter. Error text always goes to both, and then to the LogCallback. Counts and
 * values go only to the LogCallback set with setListener, and are dropped while none is set. Speed
 * timing is handed to SpeedMeter objects from an optional SpeedMeterFactory. Most methods first
 * ask PatchProxy whether a replacement is registered through changeQuickRedirect, and run their
 * own body only when it is not.
 */
package com.dianping.util.logger;

import com.dianping.networklog.NetworkLogWriter;
import com.dianping.util.DebugLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

public class LogFacade {

    /**
     * Null until setListener is called, and while null the error, count and value callbacks are
     * skipped; it is read without synchronization.
     */
    private LogCallback listener;
    /**
     * While null, startSpeedMeter returns null and recordSpeed and stopSpeedMeter do nothing.
     */
    private SpeedMeterFactory speedMeterFactory;
    /**
     * Static hook passed to each PatchProxy check in this class, both instance and static ones.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Passes null as the patch target because the method is static, then falls back to the
     * holder's single instance.
     */
    public static LogFacade getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e4f7a55a5398bf4c37090a945dce0a4e", 4611686018427387904L) ? (LogFacade) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e4f7a55a5398bf4c37090a945dce0a4e") : SingletonHolder.getInstance();
    }

    /**
     * The Boolean is unboxed, so passing null throws NullPointerException after the DebugLogger
     * call has already run.
     */
    public void logInfo(String str, Boolean bool) {
        Object[] objArr = {str, bool};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "005816df2acbf5d05ab8ea530ad01896", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "005816df2acbf5d05ab8ea530ad01896");
            return;
        }
        // The local debug log is written whatever the flag says.
        DebugLogger.info(str);
        if (bool.booleanValue()) {
            // Level 3 is the same level that logDebug and logError use, so the network log does
            // not tell these calls apart by level.
            NetworkLogWriter.write(str, 3);
        }
    }

    public void logDebug(String str, Boolean bool) {
        Object[] objArr = {str, bool};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4201d0ad3178b95703b3518187c1d355", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4201d0ad3178b95703b3518187c1d355");
            return;
        }
        // Same flow as logInfo, only through DebugLogger.debug instead of info.
        DebugLogger.debug(str);
        if (bool.booleanValue()) {
            NetworkLogWriter.write(str, 3);
        }
    }

    /**
     * Unlike logInfo and logDebug there is no flag: every error reaches the local log and the
     * network log, and then the callback if one is set.
     */
    public void logError(String str, String str2, Exception exc) {
        Object[] objArr = {str, str2, exc};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "419a5e8bfc8a9e0077262c845ef6d351", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "419a5e8bfc8a9e0077262c845ef6d351");
            return;
        }
        // The trace is appended straight after str2 with no separator. With a null exception,
        // stackTraceToString returns null and concatenation adds the text "null", so ("Net",
        // "timeout", null) becomes "Net, \ntimeoutnull".
        String str3 = str + ", \n" + str2 + stackTraceToString(exc);
        DebugLogger.error(str3);
        NetworkLogWriter.write(str3, 3);
        LogCallback logCallback = this.listener;
        if (logCallback != null) {
            // The callback gets the raw tag, data and exception rather than the joined string,
            // together with this facade's runtime class.
            logCallback.onError(getClass(), str, str2, exc);
        }
    }

    /**
     * The boxed arguments exist only for the patch check; without a listener the count is dropped.
     */
    public void reportCount(String str, int i, int i2) {
        Object[] objArr = {str, new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8f34f99d055f8095843c7145bd3293af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8f34f99d055f8095843c7145bd3293af");
            return;
        }
        LogCallback logCallback = this.listener;
        if (logCallback != null) {
            logCallback.onCount(str, i, i2);
        }
    }

    /**
     * The map is handed on as given, so a null map reaches onValue as null.
     */
    public void reportValue(String str, float f, Map<String, String> map) {
        Object[] objArr = {str, new Float(f), map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "87275b3b8f17a34c80ad59350c9f6006", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "87275b3b8f17a34c80ad59350c9f6006");
            return;
        }
        LogCallback logCallback = this.listener;
        if (logCallback != null) {
            logCallback.onValue(str, f, map);
        }
    }

    /**
     * Returns a meter that is already started under the fixed name "mapi.speedmeter", or null when
     * the factory or its default meter is missing, so callers must check for null.
     */
    public SpeedMeter startSpeedMeter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0fb1bf6fd9ecb7ac9b6db7cb92302739", 4611686018427387904L)) {
            return (SpeedMeter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0fb1bf6fd9ecb7ac9b6db7cb92302739");
        }
        SpeedMeterFactory speedMeterFactory = this.speedMeterFactory;
        if (speedMeterFactory != null) {
            SpeedMeter defaultMeter = speedMeterFactory.getDefaultMeter();
            if (defaultMeter != null) {
                defaultMeter.startWithName("mapi.speedmeter");
                return defaultMeter;
            }
        }
        return null;
    }

    /**
     * The first argument is the message and the second is the pool name used to look up the meter;
     * a pool with no meter is ignored.
     */
    public void recordSpeed(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5471432fd3fb039f2a586e11492fa737", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5471432fd3fb039f2a586e11492fa737");
            return;
        }
        SpeedMeterFactory speedMeterFactory = this.speedMeterFactory;
        if (speedMeterFactory != null) {
            SpeedMeter meter = speedMeterFactory.getMeter(str2);
            if (meter != null) {
                meter.logMessage(str);
            }
        }
    }

    /**
     * The one string serves both as the pool name for the lookup and as the message passed to
     * stop.
     */
    public void stopSpeedMeter(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "10f32dd108bce8afe09a4dc1d2d7ec25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "10f32dd108bce8afe09a4dc1d2d7ec25");
            return;
        }
        SpeedMeterFactory speedMeterFactory = this.speedMeterFactory;
        if (speedMeterFactory != null) {
            SpeedMeter meter = speedMeterFactory.getMeter(str);
            if (meter != null) {
                meter.stop(str);
            }
        }
    }

    /**
     * Prints the trace into an in-memory buffer through a PrintStream and returns the buffer as
     * text in the platform default charset. A null exception gives null. A Throwable raised while
     * printing is printed itself, and whatever was already written to the buffer is still
     * returned.
     */
    private String stackTraceToString(Exception exc) {
        Object[] objArr = {exc};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d253f2924866c75d38384a247d78e69f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d253f2924866c75d38384a247d78e69f");
        } else if (exc == null) {
            return null;
        } else {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try {
                try {
                    exc.printStackTrace(new PrintStream(byteArrayOutputStream));
                    try {
                        // Closing a ByteArrayOutputStream does not discard its bytes, so toString
                        // below still sees the whole trace.
                        byteArrayOutputStream.close();
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                } catch (Throwable th2) {
                    th2.printStackTrace();
                    try {
                        byteArrayOutputStream.close();
                    } catch (Throwable th5) {
                        th5.printStackTrace();
                    }
                }
                return byteArrayOutputStream.toString();
            } catch (Throwable th3) {
                try {
                    byteArrayOutputStream.close();
                } catch (Throwable th4) {
                    th4.printStackTrace();
                }
                throw th3;
            }
        }
    }

    /**
     * The only instance is created by SingletonHolder.
     */
    private LogFacade() {
    }

    /**
     * Replaces any earlier listener; passing null turns the callbacks off again.
     */
    public void setListener(LogCallback logCallback) {
        this.listener = logCallback;
    }

    /**
     * Replaces any earlier factory; passing null turns the speed methods off.
     */
    public void setSpeedMeterFactory(SpeedMeterFactory speedMeterFactory) {
        this.speedMeterFactory = speedMeterFactory;
    }

    /**
     * INSTANCE is built when this nested class is first initialized, which happens on the first
     * getInstance call. The JVM initializes a class only once, so every caller gets the same
     * object.
     */
    private static final class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final LogFacade INSTANCE = new LogFacade();

        public SingletonHolder() {
        }

        public static LogFacade getInstance() {
            return INSTANCE;
        }
    }
}
