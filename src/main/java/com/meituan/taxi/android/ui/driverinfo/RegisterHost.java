package com.meituan.taxi.android.ui.driverinfo;

import android.support.annotation.Nullable;

import com.meituan.taxi.android.model.carinfo.RegisterConfig;
import com.meituan.taxi.android.ui.base.StepHost;
import com.meituan.taxi.android.ui.base.StepState;

import java.util.Map;

/**
 * What the registration screen offers its form pages.
 */
public interface RegisterHost {
    StepHost getStepController();

    /** Fetches the city's registration config, then shows the step. */
    void loadConfigAndGo(int step, boolean addToBackStack);

    void markReady(StepState stepState);

    void setTitle(String title);

    DriverInfoHolder getDriverInfoHolder();

    void goToStep(int step);

    /** The audit messages per field of rejected data, or null. */
    Map<String, String> getAuditInfo();

    void setIndicatorOrder(int step);

    void submitRegistration();

    @Nullable
    RegisterConfig getRegisterConfig();
}
