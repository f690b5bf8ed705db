package com.dianping.nvnetwork;

public interface RxInterceptor {
}
