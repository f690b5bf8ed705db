package com.meituan.qcs.r.module.homepage.module;

/**
 * A push message of the order and cancel streams (and of the message and activity push channels),
 * handed on to the homepage through {@link com.meituan.qcs.r.module.homepage.interfaces.IPushMessageObservable}.
 * Its readers take the message as it is; no field of it is read here.
 */
public class PushEvent {
}
