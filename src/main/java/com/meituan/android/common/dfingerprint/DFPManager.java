package com.meituan.android.common.dfingerprint;

import android.content.Context;
import android.util.Base64;

import com.meituan.android.common.mtguard.MTGuard;

/**
 * The device fingerprint id: built from the guard's device identification, kept, and built again
 * when asked to refresh.
 */
public class DFPManager {
    private final Context context;
    private volatile String dfpId;

    public DFPManager(Context context) {
        this.context = context;
    }

    public String fetchDfpId(boolean refresh) {
        if (dfpId == null || refresh) {
            byte[] identification = MTGuard.userIdentification(context);
            dfpId = identification == null ? null : Base64.encodeToString(identification, Base64.NO_WRAP);
        }
        return dfpId;
    }
}
