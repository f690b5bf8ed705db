/*
 * Merges the Retrofit Interceptor and RetrofitMonitor contracts into one type and adds nothing of
 * its own.
 */
package com.sankuai.meituan.skyeye.library;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.RetrofitMonitor;

public interface NetworkMonitorInterceptor extends Interceptor, RetrofitMonitor {
}
