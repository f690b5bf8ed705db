package com.meituan.robust;

import java.util.List;

/**
 * Stand-in for the Robust hot-fix SDK's callback: told of fetched patch lists, fetched and applied
 * patches, and of the SDK's errors and log lines.
 */
public interface RobustCallBack {
    void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches);

    void onPatchFetched(boolean result, boolean isNet, Patch patch);

    void onPatchApplied(boolean result, Patch patch);

    void logNotify(String log, String where);

    void exceptionNotify(Throwable throwable, String where);
}
