package com.sankuai.meituan.serviceloader.callback;

/** Told of each failure that the service loader meets while it loads or creates a service. */
public interface ServiceLoaderExceptionCatcher {

    void onException(Throwable th);
}
