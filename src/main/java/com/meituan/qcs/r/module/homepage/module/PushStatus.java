package com.meituan.qcs.r.module.homepage.module;

/**
 * A push message of the status stream, handed on to the homepage through
 * {@link com.meituan.qcs.r.module.homepage.interfaces.IPushMessageObservable}.
 * Its readers take the message as it is; no field of it is read here.
 */
public class PushStatus {
}
