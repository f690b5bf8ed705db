package com.meituan.android.common.analyse.mtanalyse.dao;

/**
 * One stored analysis event: its row id, name, JSON value, time in ms (null when not stamped)
 * and location.
 */
public class Event {
    public Long id;
    public String nm;
    public String val;
    public Long tm;
    public String loc;
}
