package com.tencent.map.naviutil;

import android.content.Context;

/**
 * Stand-in for the Tencent navigation SDK's icon table (kept under the SDK's short name). The
 * SDK's own icon art is not shipped here, so the resource id given serves both states.
 */
final class ServiceReadyTask {
    private ServiceReadyTask() {
    }

    static int getNormalIconRes(Context context, int id) {
        return id;
    }

    static int getPressedIconRes(Context context, int id) {
        return id;
    }
}
