/*
 * Holds one app's engine runtime state as public mutable fields: the app id, config, containers,
 * bridges, renderer, API handling, tracing, dev tools and lifecycle flags. The class has no logic
 * of its own. Collaborators read and assign the fields directly. Only appId is set here, so every
 * other field starts as null, false or zero until someone assigns it.
 */
package com.meituan.mmp.lib.engine;

import android.support.annotation.Nullable;

import com.meituan.mmp.lib.ContainerController;
import com.meituan.mmp.lib.PageManager;
import com.meituan.mmp.lib.config.AppConfig;
import com.meituan.mmp.lib.config.WebViewCacheManager;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App 引擎运行时上下文
 */
public class AppEngineContext {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final String appId;
    public AppConfig config;

    public ConfigApplier appListener;

    /**
     * Copy-on-write list, so code can iterate the containers while others add or remove them; each
     * change copies the backing array.
     */
    public List<ContainerController> containers = new CopyOnWriteArrayList<>();
    public ContainerController mainContainer;
    /**
     * A separate counter; nothing in this class keeps it in step with the size of containers.
     */
    public int containerCount;
    public WebViewLoader pageManager;
    public DisplayUtils serviceBridge;
    public BridgeHandler bridgeHandler;
    public PageManager hostBridge;
    public Renderer renderer;
    public com.meituan.mmp.lib.api.ApiHandler apiHandler;
    public Lifecycle lifecycle;
    public WebViewCacheManager webViewCache;
    public volatile RequestPrefetchManager requestPrefetcher;
    public com.meituan.mmp.lib.trace.Tracer trace;
    public com.meituan.mmp.lib.api.ApiRegistry apiRegistry;

    public boolean ready;
    public boolean paused;
    /**
     * Volatile, unlike the other flags, so a write from one thread is seen by reads on any other
     * thread.
     */
    public volatile boolean destroyed;
    public boolean debugMode;
    public boolean firstScreenRendered;
    /**
     * 开发者工具
     */
    @Nullable
    public com.meituan.mmp.lib.devtools.DevToolsHook devToolsHook;
    @Nullable
    public com.meituan.mmp.lib.devtools.DevToolsListener devToolsSession;

    public AppEngineContext(String appId) {
        this.appId = appId;
    }
}
