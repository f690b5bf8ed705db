package com.meituan.passport.api;

/**
 * The app's callback of the user center, held by UserCenterPlugin.
 */
public interface UserCenterCallback {
}
