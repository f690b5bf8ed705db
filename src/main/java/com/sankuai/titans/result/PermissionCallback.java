package com.sankuai.titans.result;

/**
 * Told once whether the permissions asked for were all granted, with the outcome's code.
 */
public interface PermissionCallback {

    void onResult(boolean granted, ResultCode code);
}
