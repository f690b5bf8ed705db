package com.meituan.qcs.r.module.splash;

import com.meituan.qcs.r.module.splash.model.AgreementInfo;

/**
 * What the host app tells the splash module: its name, the front-end base URL and the service
 * agreement that the splash shows before first use.
 */
public interface SplashConfig {

    String getName();

    String getFeBaseUrl();

    AgreementInfo getServiceInfo();
}
