package com.sankuai.meituan.library;

/**
 * A provider of the app's display type, registered with the service loader under
 * "app_display_type_provider"; 1 is taken as it is.
 */
public interface b {
    int a();
}
