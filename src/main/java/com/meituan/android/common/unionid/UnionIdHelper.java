package com.meituan.android.common.unionid;

import android.content.Context;

import com.meituan.android.common.unionid.oneid.OneIdHandler;

/**
 * Reads the device's union id.
 */
public class UnionIdHelper {

    /** The union id kept on this device, "" when none has been made yet; no network call. */
    public static String getUnionIdFromLocal(Context context) {
        return OneIdHandler.getInstance(context).getLocalOneId();
    }
}
