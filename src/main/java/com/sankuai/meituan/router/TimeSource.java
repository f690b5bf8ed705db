/*
 * Reports a server time and notifies one TimeListener of changes.
 */
package com.sankuai.meituan.router;

public interface TimeSource {
    long getServerTime();

    void setTimeListener(TimeListener listener);

    interface TimeListener {
        void onTimeChanged(long serverTime);
    }
}
