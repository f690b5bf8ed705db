/*
 * Routes socket messages by app id and takes service scripts. As an AutomatorSink, it forwards any
 * page message it receives into the service path through dispatchServiceMessage.
 */
package com.meituan.mmp.dev.automator;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.mmp.lib.devtools.automator.AutomatorSink;

public interface AutomatorMessageRouter extends AutomatorSink {
    void dispatchMessage(@Nullable String appId, @NonNull String message);

    /** Takes the service's automation script. */
    void dispatchServiceMessage(String message);

    @Override
    default void onPageMessage(String message) {
        dispatchServiceMessage(message);
    }
}
