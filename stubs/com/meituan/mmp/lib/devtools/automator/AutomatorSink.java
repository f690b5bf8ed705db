package com.meituan.mmp.lib.devtools.automator;

/**
 * Stand-in for the MMP SDK's automator sink: takes an automation script (loadScript hands it to
 * onPageMessage).
 */
public interface AutomatorSink {

    void onPageMessage(String message);

    default void loadScript(String script) {
        onPageMessage(script);
    }
}
