package com.handmark.pulltorefresh.library;

/**
 * Stand-in for TODO.
 */
public abstract class PullToRefreshBase<T> {
}
