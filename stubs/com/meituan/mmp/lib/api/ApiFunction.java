package com.meituan.mmp.lib.api;

/**
 * Stand-in for the MMP SDK's typed API base (parameter type P, result type R): no mini-program
 * engine runs here, so nothing dispatches to it yet.
 */
public abstract class ApiFunction<P, R> {
}
