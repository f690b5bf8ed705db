package com.dianping.monitor.impl;

import java.util.List;

/**
 * Stand-in for the maker's custom metric reporter type (kept under its shrunk name): what the
 * reporter {@link n} offers to its callers: tags, values, send.
 */
public interface m {
    m a(String key, String value);

    m a(String name, List<Float> list);

    void a();
}
