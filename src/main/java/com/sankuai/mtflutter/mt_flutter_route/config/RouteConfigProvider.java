package com.sankuai.mtflutter.mt_flutter_route.config;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sankuai.mtflutter.mt_flutter_route.container.FlutterContainer;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.PluginRegistry;

import java.util.Map;

/**
 * What the host app tells the route engine: its context and identity for the monitors, how the
 * shared engine starts and runs, and how containers are opened and closed.
 */
public interface RouteConfigProvider {

    /** When the shared engine is built. */
    enum EngineStartStrategy {
        /** Inside {@code RouteEngineManager.initialize}. */
        IMMEDIATELY,
        /** On the first activity created after initialization. */
        ANY_ACTIVITY_CREATED,
        /** When a Flutter container first asks for the engine. */
        FLUTTER_ACTIVITY_CREATED
    }

    /** The activity that hosts a page opened under the URL prefix. */
    enum FlutterContainerType {
        STANDARD,
        FRAGMENT_ACTIVITY
    }

    @NonNull
    Context getApplicationContext();

    int getAppId();

    @NonNull
    String getMetricsToken();

    @NonNull
    String getPerfAppName();

    @NonNull
    String getAppName();

    @Nullable
    String getUuid();

    @Nullable
    String getUserId();

    boolean isDebug();

    @NonNull
    DartExecutor.DartEntrypoint getDartEntryPoint();

    @Nullable
    String[] getDartVmArgs();

    void registerPlugins(@NonNull PluginRegistry registry);

    @NonNull
    String getUrlPrefix();

    @NonNull
    EngineStartStrategy whenEngineStart();

    @NonNull
    FlutterContainerType getContainerType();

    boolean allowsPagelessNavigation();

    @Nullable
    Map<String, Object> getCustomOptions();

    void openContainer(@NonNull Context context, @NonNull String url, @Nullable Object data, int requestCode);

    void closeContainer(@NonNull FlutterContainer container);
}
