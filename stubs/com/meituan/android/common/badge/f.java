package com.meituan.android.common.badge;

import java.util.Map;

/**
 * Stand-in for the Badge SDK's business entry (its shrunk name kept): the business name and two
 * maps of extras.
 */
public interface f {
    String a();

    Map<String, String> b();

    Map<String, String> c();
}
