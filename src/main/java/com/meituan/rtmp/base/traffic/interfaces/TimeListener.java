package com.meituan.rtmp.base.traffic.interfaces;

/**
 * @description : 定时器监听
 */
public interface TimeListener {

  /**
   * 开始定时器
   *
   * @param delayedTime 间隔
   */
  void onStart(long delayedTime);

  /** 暂停定时器 */
  void onStop(long delayedTime);

  /**
   * Called on each timer tick; delayedTime carries the interval.
   */
  void onTick(long delayedTime);
}
