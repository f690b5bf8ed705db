package com.sankuai.meituan.Lifecycle;

/**
 * The base of the app's lifecycle manager singleton ({@link LifecycleManager}); the app calls none
 * of its members.
 */
public abstract class LifecycleManagerBase {
}
