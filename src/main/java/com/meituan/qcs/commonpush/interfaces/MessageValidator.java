/*
 * Decides whether a non-null CommonPushMessage is valid.
 */
package com.meituan.qcs.commonpush.interfaces;

import android.support.annotation.NonNull;

import com.meituan.qcs.commonpush.model.CommonPushMessage;

public interface MessageValidator {

    boolean isValid(@NonNull CommonPushMessage message);

}
