/*
 * Gives logging collaborators the Android context, init state, and the asynchronous upload, write
 * and log entry points.
 */
package com.meituan.sankuai.navisdk.log;

import android.content.Context;

public interface ILogManagerContext {

    Context getContext();

    boolean hasInit();

    void uploadAsync();

    void writeAsync();

    void log(String content, int level);

}
