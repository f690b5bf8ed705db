// Stand-in for the crash-reporter SDK's crash callback, told where a crash's report was written.
package com.meituan.crashreporter.crash;

public interface CrashCallback {

    void onCrash(String crashPath, boolean handled, boolean isJavaCrash);
}
