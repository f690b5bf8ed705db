package com.dianping.titans.js;

/**
 * Stand-in for TODO.
 */
public interface DelegatedJsHandler<T> {
}
