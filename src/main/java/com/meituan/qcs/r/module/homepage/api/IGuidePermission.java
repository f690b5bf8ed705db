package com.meituan.qcs.r.module.homepage.api;

/**
 * What the permission guide may show the driver: the float-window and the background-start
 * guide dialogs, each until it has been shown, and the reset of that record.
 */
public interface IGuidePermission {

    boolean canShowFloatDialog();

    void writeFloatDialogShown();

    void writeBackgroundDialogShown();

    boolean canShowBackgroundDialog();

    void resetPermissionState();

    /** Opens the settings page where the driver grants the background start. */
    void open();
}
