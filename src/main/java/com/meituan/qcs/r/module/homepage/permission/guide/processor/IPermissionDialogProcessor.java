package com.meituan.qcs.r.module.homepage.permission.guide.processor;

/**
 * One step of the permission guide's chain: takes the type the step before decided (null for the
 * first step) and returns the type of guide dialog to show; NONE shows none and ends the chain.
 */
public interface IPermissionDialogProcessor {

    enum PermissionType {
        NONE, FLOAT_WINDOW, BACK_START
    }

    PermissionType checkPermissionType(PermissionType actionType);
}
