package com.meituan.qcs.r.user.listener;

/**
 * Hears the driver going on or off work.
 */
public interface WorkStatusListener {

    void onWorkStatusChanged(boolean workStatusOn);
}
