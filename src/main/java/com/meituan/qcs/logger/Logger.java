/*
 * Routes log messages from static calls such as trace, info, warn and error through one lazily
 * built Logger, whose level filters them and whose adapters write them. Every static logging
 * method ends in log(tag, level, message, throwable), which compares the singleton's level with
 * the message's level and hands each passing message, with one shared timestamp, to every
 * registered adapter. Adapters sit in a copy-on-write list, so logging walks a snapshot while
 * other calls add or remove adapters. The lifecycle methods open, flushAdapters, rotateAdapters
 * and closeAdapters pass the same step to each adapter in list order. Most methods first ask
 * PatchProxy whether the call is redirected; if it is, they return what accessDispatch gives and
 * skip their own body.
 */
package com.meituan.qcs.logger;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Logger {
    /**
     * Handed to the PatchProxy.isSupport and accessDispatch checks at the top of the guarded
     * methods below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built on the first getInstance call; all static logging methods read the level and adapters
     * of this object only.
     */
    private static Logger instance;

    /**
     * Threshold of the singleton: a message passes when this level's number is at most the message
     * level's number.
     */
    private Level level;

    /**
     * Copy-on-write, so the for-each loops below iterate a snapshot and do not throw
     * ConcurrentModificationException when adapters change meanwhile.
     */
    private List<LoggerAdapter> adapters;

    /**
     * DEBUG (1): with no setLevel call, trace messages (0) are dropped and debug and above pass.
     */
    private static final Level defaultLevel = Level.DEBUG;

    private static final String TAG = "Logger";


    // 构造方法
    public Logger() {

        // If redirected, the constructor returns before the level and the list are set.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dc5bf071253a9aab5b8afdb70a713783", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dc5bf071253a9aab5b8afdb70a713783");
            return;
        }

        this.level = defaultLevel;
        this.adapters = new CopyOnWriteArrayList<LoggerAdapter>();
    }


    public static Logger getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "13063f36e9c8b7e7cbe3f9e4489fcd05", 4611686018427387904L)) {
            return (Logger) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "13063f36e9c8b7e7cbe3f9e4489fcd05");
        }
        // Unsynchronized lazy creation; callers anywhere reach it through the static log methods.
        if (instance == null) {
            instance = new Logger();
        }

        return instance;
    }


    public Level getLevel() {
        return this.level;
    }


    public void setLevel(Level level) throws IllegalArgumentException {

        if (PatchProxy.isSupport(new Object[]{level}, this, changeQuickRedirect, false, "18d16dbd135c74cff1e82ba68efab099", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{level}, this, changeQuickRedirect, false, "18d16dbd135c74cff1e82ba68efab099");
            return;
        }

        // A null level is refused here, so log can always call toInt on the stored level.
        if (level == null) {
            throw new IllegalArgumentException("The level must not be null.");
        }
        this.level = level;
    }


    public void addAdapter(LoggerAdapter adapter) throws IllegalArgumentException {

        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, false, "c2ef03d5eb3415b3999be97898ef4e26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, false, "c2ef03d5eb3415b3999be97898ef4e26");
            return;
        }


        if (adapter == null) {
            throw new IllegalArgumentException("LoggerAdapter not allowed to be null");
        }
        // Duplicates are skipped by the list's equals check, so one adapter never receives a
        // message twice.
        if (!this.adapters.contains(adapter)) {
            this.adapters.add(adapter);
        }

    }


    public void removeAdapter(LoggerAdapter adapter) throws IllegalArgumentException {

        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, false, "9a7e2f1792c5d4675276c0ffce5b538e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, false, "9a7e2f1792c5d4675276c0ffce5b538e");
            return;
        }

        if (adapter == null) {
            throw new IllegalArgumentException("The loggerAdapter must not be null.");
        }
        // An open adapter is closed before it leaves the list. A failed close is only written to
        // the Android log, and the adapter is still removed.
        if (adapter.isOpen()) {
            try {
                adapter.close();
            } catch (IOException exception) {
                Log.e("Logger", "Failed to close loggerAdapter. " + exception);
            }
        }
        this.adapters.remove(adapter);
    }


    public void clearAdapters() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e76fe30ad297456359631fa36f62de49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e76fe30ad297456359631fa36f62de49");
            return;
        }

        // Closes each open adapter the same way removeAdapter does, then empties the list. Unlike
        // clear(), this releases the adapters' resources.
        for (LoggerAdapter loggerAdapter : adapters) {
            if (loggerAdapter.isOpen()) {
                try {
                    loggerAdapter.close();
                } catch (IOException exception) {
                    Log.e("Logger", "Failed to close loggerAdapter. " + exception);
                }
            }
        }
        this.adapters.clear();
    }


    public int getAdapterCount() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "315130b4e70113b501dcf9b56e25e0a5", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "315130b4e70113b501dcf9b56e25e0a5");
        }

        // The number of adapters now in the list, which bounds the index that getAdapter takes.
        return this.adapters.size();
    }

    public LoggerAdapter getAdapter(int index) {

        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, "2daeaa535c36c124b362272885606e24", 4611686018427387904L)) {
            return (LoggerAdapter) PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, "2daeaa535c36c124b362272885606e24");
        }
        // An index outside 0..getAdapterCount()-1 makes the list throw IndexOutOfBoundsException.
        return this.adapters.get(index);
    }


    /**
     * A message at info level, as info(tag, message).
     */
    public static void log(String tag, String message) {
        // The info level is fixed here and there is no throwable, so the four-argument log does
        // the filtering.
        log(tag, Level.INFO, message, null);
    }

    public static void log(String module, Level level, String message) throws IllegalArgumentException {

        if (PatchProxy.isSupport(new Object[]{module, level, message}, null, changeQuickRedirect, true, "7bb72f5ca65c2f7b0b7f70a0ffe1e252", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{module, level, message}, null, changeQuickRedirect, true, "7bb72f5ca65c2f7b0b7f70a0ffe1e252");
            return;
        }


        // Adds a null throwable so that the filter and the dispatch stay in one place.
        log(module, level, message, null);
    }


    public static void log(String tag, Level level, String message, Throwable throwable) throws IllegalArgumentException {
        if (PatchProxy.isSupport(new Object[]{tag, level, message, throwable}, null, changeQuickRedirect, true, "edc567a4e0b80ad9f8d4f2e5cf4dc210", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, level, message, throwable}, null, changeQuickRedirect, true, "edc567a4e0b80ad9f8d4f2e5cf4dc210");
            return;
        }

        // Checked before the level comparison, so a null level throws even when no adapter is
        // registered.
        if (level == null) {
            throw new IllegalArgumentException("The level must not be null.");
        }

        // Worked case: with the default DEBUG (1), a TRACE (0) message fails 1 <= 0 and is
        // dropped, while WARN (3) passes 1 <= 3.
        if (getInstance().getLevel().toInt() <= level.toInt() && level.toInt() > -1) {
            // Read once per message, so every adapter records the same time for it.
            long currentTime = System.currentTimeMillis();
            for (LoggerAdapter loggerAdapter : getInstance().adapters) {
                loggerAdapter.log(tag, currentTime, level, message, throwable);
            }
        }
    }

    public boolean isTraceEnabled() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a853cdf3c517d7da2985d5f3aa7c05f8", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a853cdf3c517d7da2985d5f3aa7c05f8");
        }

        // True only when the level is TRACE, the one level numbered 0.
        return getLevel().toInt() <= 0;
    }


    public static void trace(String tag, String message) {

        if (PatchProxy.isSupport(new Object[]{tag, message}, null, changeQuickRedirect, true, "d4ebdd093b7c8d03ac0216fb8d52ab57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, message}, null, changeQuickRedirect, true, "d4ebdd093b7c8d03ac0216fb8d52ab57");
            return;
        }

        log(tag, Level.TRACE, message, null);
    }

    public static void trace(String module, String message, Throwable throwable) {

        if (PatchProxy.isSupport(new Object[]{module, message, throwable}, null, changeQuickRedirect, true, "f7d7e836c40db00e3f031c4a94ba1f50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{module, message, throwable}, null, changeQuickRedirect, true, "f7d7e836c40db00e3f031c4a94ba1f50");
            return;
        }

        log(module, Level.TRACE, message, throwable);
    }

    public boolean isDebugEnabled() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2b7a7aaf47e77a24db64091477f7083b", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2b7a7aaf47e77a24db64091477f7083b");
        }
        // True for TRACE and DEBUG, whose numbers are 0 and 1.
        return getLevel().toInt() <= 1;
    }

    public static void debug(String tag, String message) {

        if (PatchProxy.isSupport(new Object[]{tag, message}, null, changeQuickRedirect, true, "0827f2fc7fa34b7d92297cd83b84310b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, message}, null, changeQuickRedirect, true, "0827f2fc7fa34b7d92297cd83b84310b");
            return;
        }
        log(tag, Level.DEBUG, message, null);
    }

    public static void debug(String tag, String message, Throwable throwable) {

        if (PatchProxy.isSupport(new Object[]{tag, message, throwable}, null, changeQuickRedirect, true, "b8b2295afa3dbbba14aaf70e3d1c105f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, message, throwable}, null, changeQuickRedirect, true, "b8b2295afa3dbbba14aaf70e3d1c105f");
            return;
        }


        log(tag, Level.DEBUG, message, throwable);
    }

    /**
     * Short alias that forwards straight to debug with a throwable.
     */
    public static void d(String tag, String message, Throwable throwable) {
        debug(tag, message, throwable);
    }

    public boolean isInfoEnabled() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b357c9ed3bf01a7e175fb42cedfeb91b", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b357c9ed3bf01a7e175fb42cedfeb91b");
        }


        // True for TRACE, DEBUG and INFO, whose numbers are 0 to 2.
        return getLevel().toInt() <= 2;
    }


    public static void info(String module, String message) {
        if (PatchProxy.isSupport(new Object[]{module, message}, null, changeQuickRedirect, true, "d737306fbedb948c923f3209a72f4bfd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{module, message}, null, changeQuickRedirect, true, "d737306fbedb948c923f3209a72f4bfd");
            return;
        }

        log(module, Level.INFO, message, null);
    }

    public static void info(String module, String message, Throwable throwable) {

        if (PatchProxy.isSupport(new Object[]{module, message, throwable}, null, changeQuickRedirect, true, "c057a57e7c406cf73f276da80c2e902f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{module, message, throwable}, null, changeQuickRedirect, true, "c057a57e7c406cf73f276da80c2e902f");
            return;
        }

        log(module, Level.INFO, message, throwable);
    }

    public static void warn(String module, String message) {

        if (PatchProxy.isSupport(new Object[]{module, message}, null, changeQuickRedirect, true, "de246cdd44a2b77675facfee3b6ae441", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{module, message}, null, changeQuickRedirect, true, "de246cdd44a2b77675facfee3b6ae441");
            return;
        }

        log(module, Level.WARN, message, null);
    }

    public static void warn(String module, String message, Throwable throwable) {

        if (PatchProxy.isSupport(new Object[]{module, message, throwable}, null, changeQuickRedirect, true, "abd8910d0275fb7b00ac9031ae9abadf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{module, message, throwable}, null, changeQuickRedirect, true, "abd8910d0275fb7b00ac9031ae9abadf");
            return;
        }


        log(module, Level.WARN, message, throwable);
    }

    public static void error(String module, String message) {

        if (PatchProxy.isSupport(new Object[]{module, message}, null, changeQuickRedirect, true, "f13bec4ca40aa5c8acb6b1734c9baf8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{module, message}, null, changeQuickRedirect, true, "f13bec4ca40aa5c8acb6b1734c9baf8a");
            return;
        }

        log(module, Level.ERROR, message, null);
    }

    public static void error(String module, String message, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{module, message, throwable}, null, changeQuickRedirect, true, "d22ff5b99d15aee40a92f5202a3ae91a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{module, message, throwable}, null, changeQuickRedirect, true, "d22ff5b99d15aee40a92f5202a3ae91a");
            return;
        }

        log(module, Level.ERROR, message, throwable);
    }

    /**
     * Alias that logs at ERROR level through error(tag, message, throwable).
     */
    public static void logException(String tag, String message, Throwable throwable) {
        error(tag, message, throwable);
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ab36805bba028140f26b82025cbbf669", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ab36805bba028140f26b82025cbbf669");
        }


        // Builds the base Object text followed by each adapter's text and a ';' in brackets. With
        // adapters a and b, the text ends in [a;b;]; with none, it ends in [].
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(super.toString());
        stringBuilder.append('[');
        for (LoggerAdapter loggerAdapter : adapters) {
            stringBuilder.append(loggerAdapter);
            stringBuilder.append(';');
        }
        stringBuilder.append(']');
        return stringBuilder.toString();
    }


    public synchronized void clear() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f4a33c19636675e8bd384d04523d9c01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f4a33c19636675e8bd384d04523d9c01");
            return;
        }

        // Only empties the list and closes nothing. Adapters that are still open stay open but no
        // longer receive messages.
        adapters.clear();
    }


    /**
     * Opens every registered adapter that is not open yet.
     */
    public void open() throws IOException {
        // Adapters that are already open are left alone. The first IOException stops the loop and
        // leaves the later adapters unopened.
        for (LoggerAdapter loggerAdapter : adapters) {
            if (!loggerAdapter.isOpen()) {
                loggerAdapter.open();
            }
        }
    }

    public void flushAdapters() throws IOException {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0a8704328326b9d34626b03ea7b6cac0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0a8704328326b9d34626b03ea7b6cac0");
            return;
        }

        // Calls flush2 on each adapter in list order. An IOException leaves the later adapters
        // unflushed and goes to the caller.
        for (LoggerAdapter loggerAdapter : adapters) {
            loggerAdapter.flush2();
        }
    }


    public void closeAdapters() throws IOException {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c880e127a7d8587857d21eed013b3e83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c880e127a7d8587857d21eed013b3e83");
            return;
        }

        // Calls close on every adapter, open or not, and keeps them in the list. The first
        // IOException stops the loop.
        for (LoggerAdapter loggerAdapter : adapters) {
            loggerAdapter.close();
        }
    }

    public void rotateAdapters() throws IOException {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7c008b0005e391397eb7fdf8792ac3b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7c008b0005e391397eb7fdf8792ac3b6");
            return;
        }

        // Asks each adapter in turn to rotate its output. The first IOException ends the loop and
        // reaches the caller.
        for (LoggerAdapter loggerAdapter : adapters) {
            loggerAdapter.rotate();
        }
    }

}
