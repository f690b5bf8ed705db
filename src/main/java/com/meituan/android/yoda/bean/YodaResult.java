package com.meituan.android.yoda.bean;

import com.meituan.android.yoda.retrofit.Error;

import java.util.Map;

/**
 * A Yoda server answer: status 1 when the step passed, 0 with an error when it failed, and the
 * answer's data (next action, prompt, ...).
 */
public class YodaResult {
    public int status;
    public Map<String, Object> data;
    public Error error;
}
