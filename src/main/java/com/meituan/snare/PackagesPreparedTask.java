/*
 * Collects crash-monitor settings through chained calls, each of which returns the same task, and
 * hands the finished task to the ExceptionMonitor singleton in commit. The switches set by the
 * enable methods start false and can only be turned on, while the setters can change a value
 * either way. Java crash reporting needs both the enabled flag and its own switch.
 */
package com.meituan.snare;

/**
 * What the crash monitor watches for, built by the app and put in force with commit.
 */
public final class PackagesPreparedTask {

    private boolean nativeCrash;
    private boolean anr;
    private boolean javaCrash;
    private String buildNumber;
    private String version;
    private String processName;
    private boolean dumpMemoryMap;
    /**
     * Master switch, false until setEnabled(true); isJavaCrashEnabled reads it together with
     * javaCrash.
     */
    private boolean enabled;
    private boolean debug;
    private boolean verbose;
    private boolean fdWatchDog;
    private boolean threadWatchDog;
    private boolean stderrWatchDog;
    private boolean memoryWatchDog;
    private boolean sigQuitHandler;

    /**
     * Each enable method only sets its flag to true, and no method here clears it, so a switch
     * once enabled stays on.
     */
    public PackagesPreparedTask enableNativeCrash() {
        nativeCrash = true;
        return this;
    }

    public PackagesPreparedTask enableAnr() {
        anr = true;
        return this;
    }

    public PackagesPreparedTask enableJavaCrash() {
        javaCrash = true;
        return this;
    }

    public PackagesPreparedTask enableFdWatchDog() {
        fdWatchDog = true;
        return this;
    }

    public PackagesPreparedTask enableThreadWatchDog() {
        threadWatchDog = true;
        return this;
    }

    public PackagesPreparedTask enableStderrWatchDog() {
        stderrWatchDog = true;
        return this;
    }

    public PackagesPreparedTask enableMemoryWatchDog() {
        memoryWatchDog = true;
        return this;
    }

    public PackagesPreparedTask enableSigQuitHandler() {
        sigQuitHandler = true;
        return this;
    }

    public PackagesPreparedTask setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
        return this;
    }

    public PackagesPreparedTask setVersion(String version) {
        this.version = version;
        return this;
    }

    public PackagesPreparedTask setProcessName(String processName) {
        this.processName = processName;
        return this;
    }

    public PackagesPreparedTask setDumpMemoryMap(boolean dumpMemoryMap) {
        this.dumpMemoryMap = dumpMemoryMap;
        return this;
    }

    public PackagesPreparedTask setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public PackagesPreparedTask setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public PackagesPreparedTask setVerbose(boolean verbose) {
        this.verbose = verbose;
        return this;
    }

    /** Puts these settings in force in the crash monitor. */
    public void commit() {
        // Passes this task object itself to the monitor's setConfig, not a snapshot taken here.
        ExceptionMonitor.getInstance().setConfig(this);
    }

    boolean isJavaCrashEnabled() {
        // Both flags must be set: enableJavaCrash() alone leaves this false until setEnabled(true)
        // is also called, and setEnabled(true) alone leaves it false as well.
        return enabled && javaCrash;
    }
}
