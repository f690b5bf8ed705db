/*
 * Turns an event's payload string and encryption flag into the string stored back in the event.
 */
package com.meituan.qcs.carrier;

/**
 * 数据格式化层，负责组装原始data
 */
public interface PayloadFormatter {
    String format(String data, boolean encrypt);
}
