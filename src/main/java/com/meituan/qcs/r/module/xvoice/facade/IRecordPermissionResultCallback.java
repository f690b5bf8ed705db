/*
 * Reports the outcome of a recording-permission check as one of three int codes. The
 * source-retained IntDef lets lint check that callers pass only these values.
 */
package com.meituan.qcs.r.module.xvoice.facade;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @ClassName: IRecordPermissionResultCallback
 */
public interface IRecordPermissionResultCallback {
    @IntDef({RecordPermissionState.NO_RECORD_PERMISSION, RecordPermissionState.HAVE_RECORD_PERMISSION, RecordPermissionState.RECORD_PERMISSION_UNKNOWN})
    @Retention(RetentionPolicy.SOURCE)
    @interface RecordPermissionState {
        int NO_RECORD_PERMISSION = 1;
        int HAVE_RECORD_PERMISSION = 2;
        int RECORD_PERMISSION_UNKNOWN = 3;
    }
    void onPermissionResult(@RecordPermissionState int permissionState);
}
