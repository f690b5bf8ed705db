/*
 * Single-method contract that accepts a Runnable event; implementations decide where and when it
 * runs.
 */
package com.sankuai.meituan.mapsdk.core.render.egl;

public interface EventQueue {

  void enqueue(Runnable event);
}
