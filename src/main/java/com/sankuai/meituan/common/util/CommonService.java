package com.sankuai.meituan.common.util;

/**
 * The app-wide service that ServiceProvider hands out; SessionCleaner ends the session through it.
 */
public interface CommonService {
    void logout();
}
