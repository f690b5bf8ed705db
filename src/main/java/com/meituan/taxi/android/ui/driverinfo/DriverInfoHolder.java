package com.meituan.taxi.android.ui.driverinfo;

import com.meituan.taxi.android.model.carinfo.RegisterDriverInfo;

/**
 * The registration form's data, shared by its pages while the driver moves between them.
 */
public class DriverInfoHolder {
    public RegisterDriverInfo driverInfo = new RegisterDriverInfo();

    public RegisterDriverInfo getDriverInfo() {
        return driverInfo;
    }
}
