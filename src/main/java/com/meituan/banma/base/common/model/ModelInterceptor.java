package com.meituan.banma.base.common.model;

/** What the app hands the base library to watch its models; ModelManager keeps it for them. */
public interface ModelInterceptor {
}
