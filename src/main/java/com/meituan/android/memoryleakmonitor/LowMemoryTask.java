/*
 * Routes both the system low-memory callback and run() into one abstract onTrim, so one subclass
 * instance can serve as memory callbacks or as a posted task.
 */
package com.meituan.android.memoryleakmonitor;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

public abstract class LowMemoryTask implements ComponentCallbacks, Runnable
{
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
    }

    @Override
    public void onLowMemory()
    {
        onTrim();
    }

    @Override
    public void run()
    {
        onTrim();
    }

    public abstract void onTrim();
}
