package com.meituan.qcs.r.driverrest;

/**
 * Entry to forced rest: hands out the process-wide controller.
 */
public final class DriverRest {

    private DriverRest() {
    }

    public static DriverRestController getController() {
        return DriverRestController.getInstance();
    }
}
