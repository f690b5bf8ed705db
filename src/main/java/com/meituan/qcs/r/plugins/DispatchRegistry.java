/*
 * Registers every Flutter dispatch service of the plugin in one place and tears them down again
 * through the plugin manager. registerAll calls the static register() of 47 service classes in a
 * fixed order. FlutterPluginBridge invokes it each time it attaches to a Flutter engine, before it
 * installs its method-call handler. unregisterAll is invoked on detach and does not touch the
 * individual service classes. Its only step disposes the handler owned by the PluginManager
 * singleton, the same object that routes incoming Dart method calls.
 */
package com.meituan.qcs.r.plugins;

import com.meituan.qcs.driver.plugins.dispatch.type.DownloadChannelService;
import com.meituan.qcs.driver.plugins.dispatch.type.EmptyPageChannelService;
import com.meituan.qcs.driver.plugins.dispatch.type.GpsAuthorityHandler;
import com.meituan.qcs.driver.plugins.dispatch.type.HomePageChannelService;
import com.meituan.qcs.driver.plugins.dispatch.type.HomePageMessageHandler;
import com.meituan.qcs.driver.plugins.dispatch.type.MediaVolumeHandler;
import com.meituan.qcs.driver.plugins.dispatch.type.PermissionHandler;
import com.meituan.qcs.rider.plugins.dispatch.ActivityTypeChannel;
import com.meituan.qcs.rider.plugins.dispatch.AppSettingsHandler;
import com.meituan.qcs.rider.plugins.dispatch.CallTelephoneHandler;
import com.meituan.qcs.rider.plugins.dispatch.CarrierLogHandler;
import com.meituan.qcs.rider.plugins.dispatch.CacheValueHandler;
import com.meituan.qcs.rider.plugins.dispatch.CatLogHandler;
import com.meituan.qcs.rider.plugins.dispatch.ChannelConnectHandler;
import com.meituan.qcs.rider.plugins.dispatch.ConfigModuleHandler;
import com.meituan.qcs.rider.plugins.dispatch.DataStoreHandler;
import com.meituan.qcs.rider.plugins.dispatch.DebugKitHandler;
import com.meituan.qcs.rider.plugins.dispatch.DetectionResultHandler;
import com.meituan.qcs.rider.plugins.dispatch.DriverCenterHandler;
import com.meituan.qcs.rider.plugins.dispatch.DriverInfoAndStatusHandler;
import com.meituan.qcs.rider.plugins.dispatch.DriverRestHandler;
import com.meituan.qcs.rider.plugins.dispatch.ExitAppHandler;
import com.meituan.qcs.rider.plugins.dispatch.FeedbackChannelService;
import com.meituan.qcs.rider.plugins.dispatch.FpsReportChannel;
import com.meituan.qcs.rider.plugins.dispatch.IntelligentCustomerServicePlugin;
import com.meituan.qcs.rider.plugins.dispatch.LocationPlugin;
import com.meituan.qcs.rider.plugins.dispatch.LoganLogPlugin;
import com.meituan.qcs.rider.plugins.dispatch.LogoutPlugin;
import com.meituan.qcs.rider.plugins.dispatch.NativeAuthChannel;
import com.meituan.qcs.rider.plugins.dispatch.NavigationChannelService;
import com.meituan.qcs.rider.plugins.dispatch.NotifyChannelService;
import com.meituan.qcs.rider.plugins.dispatch.ObserverChannelService;
import com.meituan.qcs.rider.plugins.dispatch.OrderInfoChannelService;
import com.meituan.qcs.rider.plugins.dispatch.PageFpsService;
import com.meituan.qcs.rider.plugins.dispatch.PermissionAccessChannel;
import com.meituan.qcs.rider.plugins.dispatch.EnvHandler;
import com.meituan.qcs.rider.plugins.dispatch.PopContainerChannel;
import com.meituan.qcs.rider.plugins.dispatch.RequestService;
import com.meituan.qcs.rider.plugins.dispatch.SntpClockTimeService;
import com.meituan.qcs.rider.plugins.dispatch.SpeedMeterService;
import com.meituan.qcs.rider.plugins.dispatch.StatisticsService;
import com.meituan.qcs.rider.plugins.dispatch.SystemNotificationHandler;
import com.meituan.qcs.rider.plugins.dispatch.TtsPlugin;
import com.meituan.qcs.rider.plugins.dispatch.UltrasonicPlugin;
import com.meituan.qcs.rider.plugins.dispatch.UploadExceptionPlugin;
import com.meituan.qcs.rider.plugins.dispatch.UserExperienceHandler;
import com.meituan.qcs.rider.plugins.dispatch.WorkbenchFlutterHandler;

/**
 * Holds no state of its own; both methods are static, and every effect lands in the service
 * classes or in PluginManager.
 */
public class DispatchRegistry {

    /**
     * Each call repeats all 47 register() calls. Attaching to an engine again, or running both the
     * v1 and v2 entry points of the bridge, registers everything a second time, and what a
     * repeated register() does is decided by each service class. A new service class has to be
     * added to this list to be registered when the bridge attaches.
     */
    public static void registerAll() {
        // The first seven calls come from the driver dispatch.type package, and every class from
        // CatLogHandler on comes from the rider dispatch package. The list mixes handlers,
        // channels, services and plugins, but all of them expose the same static register() entry
        // point.
        EmptyPageChannelService.register();
        DownloadChannelService.register();
        PermissionHandler.register();
        GpsAuthorityHandler.register();
        HomePageChannelService.register();
        HomePageMessageHandler.register();
        MediaVolumeHandler.register();
        CatLogHandler.register();
        ChannelConnectHandler.register();
        LoganLogPlugin.register();
        NotifyChannelService.register();
        PageFpsService.register();
        UploadExceptionPlugin.register();
        CacheValueHandler.register();
        DetectionResultHandler.register();
        EnvHandler.register();
        IntelligentCustomerServicePlugin.register();
        LogoutPlugin.register();
        ObserverChannelService.register();
        RequestService.register();
        StatisticsService.register();
        CallTelephoneHandler.register();
        DriverInfoAndStatusHandler.register();
        NavigationChannelService.register();
        TtsPlugin.register();
        CarrierLogHandler.register();
        OrderInfoChannelService.register();
        SystemNotificationHandler.register();
        DriverRestHandler.register();
        DriverCenterHandler.register();
        ExitAppHandler.register();
        WorkbenchFlutterHandler.register();
        ActivityTypeChannel.register();
        UltrasonicPlugin.register();
        ConfigModuleHandler.register();
        FeedbackChannelService.register();
        LocationPlugin.register();
        SntpClockTimeService.register();
        AppSettingsHandler.register();
        NativeAuthChannel.register();
        DebugKitHandler.register();
        DataStoreHandler.register();
        UserExperienceHandler.register();
        FpsReportChannel.register();
        SpeedMeterService.register();
        PopContainerChannel.register();
        PermissionAccessChannel.register();
    }

    /**
     * Unlike registerAll, nothing is called on the individual service classes here. Teardown is
     * handed entirely to dispose on the shared PluginManager singleton, the same instance that
     * FlutterPluginBridge uses for callService.
     */
    public static void unregisterAll() {
        PluginManager.getInstance().dispose();
    }
}
