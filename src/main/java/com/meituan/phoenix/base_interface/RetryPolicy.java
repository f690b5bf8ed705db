package com.meituan.phoenix.base_interface;

import java.util.List;

/**
 * Decides whether a failed request is worth another try, from its error code and the detail codes
 * that the server listed as retryable.
 */
public interface RetryPolicy {
    boolean isRetryableError(int errorCode, List<String> detailCodes);
}
