package com.meituan.qcs.r.module.login.api.baseservice;

import android.app.Application;
import android.location.Location;

/**
 * The login module: set up once by the application with the app's identity, environment and
 * device data (see LoginModuleConfigImpl), which it hands on to PassPort.
 */
public interface ILoginModule {

    enum Environment {
        RELEASE, STAGE, TEST, DEV
    }

    void init(Application application, ModuleConfig moduleConfig);

    interface ModuleConfig {

        int getAppId();

        int getPartnerId();

        Environment getEnvironment();

        String getFingerprint();

        String getWebScheme();

        String getUuid();

        String getChannel();

        String getAppName();

        Location getLocation();

        int getCityId();

        boolean isDebug();
    }
}
