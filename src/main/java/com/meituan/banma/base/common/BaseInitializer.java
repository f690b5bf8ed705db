/*
 * Sets up the shared base layer in two steps. init lets DeviceInfo collect device and package data
 * from the Application, then copies in the host app's name, channel and type, and keeps the debug
 * flag and the Application in statics. initWithConfig then resolves the device id, which reads
 * that stored Application, and hands the builder's handlers to the logger, model, analytics,
 * exception and timer singletons. Because of that read, init has to run before initWithConfig.
 */
package com.meituan.banma.base.common;

import android.app.Application;

import com.meituan.banma.base.common.analytics.AnalyticsDelegate;
import com.meituan.banma.base.common.analytics.AnalyticsFacade;
import com.meituan.banma.base.common.debug.DebugComponent;
import com.meituan.banma.base.common.log.LogHandler;
import com.meituan.banma.base.common.log.Logger;
import com.meituan.banma.base.common.model.ModelInterceptor;
import com.meituan.banma.base.common.model.ModelManager;
import com.meituan.banma.base.common.timer.RiderStatus;
import com.meituan.banma.base.common.timer.TagTimerManager;
import com.meituan.banma.base.common.timer.TimerManager;
import com.meituan.banma.base.common.utils.exception.BmJsonExceptionReporter;
import com.meituan.banma.base.common.utils.exception.ExceptionHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseInitializer {
    /**
     * Each method first asks PatchProxy whether a replacement is registered through this field; if
     * so the call is forwarded to it and the body below is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    private static boolean debuggable;

    private static Application application;

    /**
     * The debuggable value given here, not the builder's debugMode, is what isDebuggable returns
     * to Logger and to ThreadManager's timing wrappers.
     */
    public static void init(AppInfoProvider appInfoProvider, boolean debuggable) {
        if (PatchProxy.isSupport(new Object[]{appInfoProvider, new Byte(debuggable ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "fd4683e63f617dbca09dfe80210c6900", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{appInfoProvider, new Byte(debuggable ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "fd4683e63f617dbca09dfe80210c6900");
            return;
        }

        // DeviceInfo.init runs first and fills the device and package fields; the three
        // assignments after it add the values only the host app can supply.
        DeviceInfo.init(appInfoProvider.getApplication());
        DeviceInfo.appName = appInfoProvider.getAppName();
        DeviceInfo.channelId = appInfoProvider.getChannelId();
        DeviceInfo.appType = appInfoProvider.getAppType();

        BaseInitializer.debuggable = debuggable;
        // Stored last; when no device id is cached yet, DeviceInfo.getDeviceId passes this
        // Application to the lookup, so calling initWithConfig before init would pass null there.
        BaseInitializer.application = appInfoProvider.getApplication();
    }

    public static void initWithConfig(InitConfigBuilder initConfigBuilder) {
        if (PatchProxy.isSupport(new Object[]{initConfigBuilder}, null, patchRedirect, true, "d0675327926eef60ed44dfed740a6f11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{initConfigBuilder}, null, patchRedirect, true, "d0675327926eef60ed44dfed740a6f11");
            return;
        }

        // Called for its side effect: it caches DeviceInfo.deviceId so that later plain field
        // reads, such as getSummary, see a value.
        DeviceInfo.getDeviceId();
        Logger.setLogHandler(InitConfigBuilder.getLogHandler(initConfigBuilder));
        // Uses the flag stored by init, so the builder's debugMode only shows up in toString.
        Logger.setDebug(isDebuggable());
        ModelManager.setInterceptor(InitConfigBuilder.getModelInterceptor(initConfigBuilder));
        AnalyticsFacade.setDelegate(InitConfigBuilder.getEventLogger(initConfigBuilder));
        BmJsonExceptionReporter.setListener(InitConfigBuilder.getExceptionHandler(initConfigBuilder));
        // The same RiderStatus object is registered with both timer managers.
        TimerManager.getInstance().addListener(InitConfigBuilder.getRiderStatus(initConfigBuilder));
        TagTimerManager.getInstance().setListener(InitConfigBuilder.getRiderStatus(initConfigBuilder));

        // The config dump runs only in debug builds, and its toString needs infoProvider to be set
        // on the builder.
        if (isDebuggable()) {
            Logger.log(DebugComponent.logTag, initConfigBuilder.toString());
        }
    }

    public static Application getApplication() {
        return application;
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    //参数builder
    public static class InitConfigBuilder {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Setters return the builder for chaining; fields never set stay null, and initWithConfig
         * passes them on unchanged, so each receiving singleton gets null for a handler that was
         * never set.
         */
        private AppInfoProvider infoProvider;

        private boolean debugMode;

        private ModelInterceptor modelInterceptor;

        private LogHandler logHandler;

        private AnalyticsDelegate eventLogger;

        private RiderStatus riderStatus;

        private ExceptionHandler exceptionHandler;

        public InitConfigBuilder setInfoProvider(AppInfoProvider infoProvider) {
            this.infoProvider = infoProvider;
            return this;
        }

        public InitConfigBuilder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public InitConfigBuilder setModelInterceptor(ModelInterceptor modelInterceptor) {
            this.modelInterceptor = modelInterceptor;
            return this;
        }

        public InitConfigBuilder setLogHandler(LogHandler logHandler) {
            this.logHandler = logHandler;
            return this;
        }

        public InitConfigBuilder setEventLogger(AnalyticsDelegate eventLogger) {
            this.eventLogger = eventLogger;
            return this;
        }

        public InitConfigBuilder setExceptionHandler(ExceptionHandler handler) {
            this.exceptionHandler = handler;
            return this;
        }

        public InitConfigBuilder setRiderStatus(RiderStatus riderStatus) {
            this.riderStatus = riderStatus;
            return this;
        }

        /**
         * These static getters take the builder as an argument and read its private fields;
         * initWithConfig reads the configuration only through them.
         */
        public static LogHandler getLogHandler(InitConfigBuilder builder) {
            return builder.logHandler;
        }

        public static ModelInterceptor getModelInterceptor(InitConfigBuilder builder) {
            return builder.modelInterceptor;
        }

        public static AnalyticsDelegate getEventLogger(InitConfigBuilder builder) {
            return builder.eventLogger;
        }

        public static ExceptionHandler getExceptionHandler(InitConfigBuilder builder) {
            return builder.exceptionHandler;
        }

        public static RiderStatus getRiderStatus(InitConfigBuilder builder) {
            return builder.riderStatus;
        }


        /**
         * Calls infoProvider's getters directly, so a builder without an infoProvider throws
         * NullPointerException here; exceptionHandler is not part of the text.
         */
        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a762ae7ec6acc3245df937472166e388", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a762ae7ec6acc3245df937472166e388");
            }

            return "Config{" +
                    "appName=" + infoProvider.getAppName() +
                    ", application=" + infoProvider.getApplication() +
                    ", appType=" + infoProvider.getAppType() +
                    ", channelId=" + infoProvider.getChannelId() +
                    ", debugModel=" + debugMode +
                    ", baseModelInterceptor=" + modelInterceptor +
                    ", logHandler=" + logHandler +
                    ", eventLogger=" + eventLogger +
                    ", riderStatus=" + riderStatus +
                    '}';
        }
    }
}
