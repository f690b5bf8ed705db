package com.meituan.qcs.r.module.update.api.listener;

/**
 * What a screen that checks for a new version puts between the check and its result.
 */
public interface UpdateInterceptor {
}
