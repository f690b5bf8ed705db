package com.sankuai.battery.os;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for the battery SDK's reader of the device's power profile (the framework's internal
 * per-component current table, mA), which is not reachable here: the table is empty, so the power
 * estimates keep their zero coefficients.
 */
public final class PowerProfile {
    private static PowerProfile instance;

    private PowerProfile() {
    }

    public static synchronized PowerProfile getInstance(Context context) {
        if (instance == null) {
            instance = new PowerProfile();
        }
        return instance;
    }

    public HashMap<String, Double> getPowerItems() {
        return new HashMap<>();
    }
}
