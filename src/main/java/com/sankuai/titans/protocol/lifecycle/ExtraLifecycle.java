package com.sankuai.titans.protocol.lifecycle;

/**
 * Lifecycle events of a page beyond the common ones, for plugins that want them.
 */
public interface ExtraLifecycle {
}
