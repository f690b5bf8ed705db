package com.meituan.android.mrn.monitor;

/**
 * One failed bridge call: which bridge (KNB or the base bridge), the log sub tag, and what failed.
 */
public class MRNBridgeErrorBean {

    public boolean isKnb;
    public String subTag;
    public String errorLog;

    public String getErrorLog() {
        return errorLog;
    }
}
