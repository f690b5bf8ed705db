package com.meituan.qcs.r.module.im.api;

/**
 * The page's helper for the chat of a trip; readied before an IM session opens.
 */
public interface ChatApiHelper {

    void prepare();
}
