package com.sankuai.mtflutter.mt_flutter_route.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sankuai.mtflutter.mt_flutter_route.config.RouteConstants;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Flutter pages on screen and the containers that hold them. Each container registers for a
 * page id; pages pushed into a container without a new activity (pageless routes) get page ids of
 * their own and stack above the container's page. The manager opens pages for the Dart side,
 * hands their results back through the result registry, and tells the Dart side over the route
 * channel of the pages that it pushes, pops, hides and shows.
 */
public class ContainerManager {

    /** Answers the Dart side's request to open a page, once the page has a result. */
    public interface OpenCallback {
        void onResult(int resultCode, @Nullable Object data);
    }

    private static class Page {
        final String pageId;
        final PageConfig config;
        final FlutterContainer container;

        Page(String pageId, PageConfig config, FlutterContainer container) {
            this.pageId = pageId;
            this.config = config;
            this.container = container;
        }
    }

    private final ResultListenerRegistry resultDispatcher = new ResultListenerRegistry();
    /** Pages in the order they were opened; the last is on top. */
    private final LinkedHashMap<String, Page> pages = new LinkedHashMap<>();
    private final Map<String, Boolean> hidden = new HashMap<>();
    private MethodChannel methodChannel;
    private int nextPageId;

    public ResultListenerRegistry getResultDispatcher() {
        return resultDispatcher;
    }

    public void setChannel(@Nullable MethodChannel channel) {
        methodChannel = channel;
    }

    @Nullable
    public MethodChannel getMethodChannel() {
        return methodChannel;
    }

    /** A new page id for the container, whose page is its page config. */
    public String registerContainer(@NonNull FlutterContainer container) {
        String pageId = newPageId();
        pages.put(pageId, new Page(pageId, container.getPageConfig(), container));
        return pageId;
    }

    /**
     * Opens the url for the Dart side. From an activity the config opens it directly; from any
     * other context the invisible {@link RouteProxyActivity} opens it, so that the result still
     * comes back. A page opened without a request code has no result: it answers at once.
     */
    public void openPage(@NonNull Context context, @NonNull String url, @Nullable Object data, int requestCode,
                         @NonNull OpenCallback callback) {
        if (requestCode != RouteConstants.NO_RESULT_CODE) {
            resultDispatcher.registerListener(requestCode, callback);
        }
        if (context instanceof Activity) {
            RouteEngineManager.getInstance().getConfig().openContainer(context, url, data, requestCode);
        } else {
            Intent intent = new Intent(context, RouteProxyActivity.class)
                    .putExtra(RouteConstants.URL_KEY, url)
                    .putExtra(RouteConstants.REQUEST_CODE_KEY, requestCode)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (data instanceof Serializable) {
                intent.putExtra(RouteConstants.DATA_KEY, (Serializable) data);
            }
            context.startActivity(intent);
        }
        if (requestCode == RouteConstants.NO_RESULT_CODE) {
            callback.onResult(Activity.RESULT_OK, null);
        }
    }

    /**
     * Pushes a page above the page {@code pageId} in that page's container; the Dart side is told
     * with the new page's id.
     */
    public void pushPagelessRoute(@NonNull PageConfig pageConfig, String pageId) {
        Page below = pages.get(pageId);
        if (below == null) {
            return;
        }
        String newPageId = newPageId();
        pages.put(newPageId, new Page(newPageId, pageConfig, below.container));
        Map<String, Object> arguments = pageConfig.toMap();
        arguments.put(RouteConstants.PAGE_ID_KEY, newPageId);
        arguments.put("containerPageId", below.container.getPageId());
        invokeDart("pushPage", arguments);
    }

    /**
     * Closes a page: a container's own page closes the container (through the config), a pageless
     * page is popped on the Dart side. False for an unknown page id.
     */
    public boolean closePage(@Nullable String pageId) {
        Page page = pageId == null ? null : pages.get(pageId);
        if (page == null) {
            return false;
        }
        if (pageId.equals(page.container.getPageId())) {
            for (Page each : new ArrayList<>(pages.values())) {
                if (each.container == page.container) {
                    pages.remove(each.pageId);
                    hidden.remove(each.pageId);
                    if (each != page && each.config.requestCode != RouteConstants.NO_RESULT_CODE) {
                        resultDispatcher.dispatchResult(each.config.requestCode, Activity.RESULT_CANCELED, null);
                    }
                }
            }
            RouteEngineManager.getInstance().getConfig().closeContainer(page.container);
        } else {
            pages.remove(pageId);
            hidden.remove(pageId);
            invokeDart("popPage", pageId);
            resultDispatcher.dispatchResult(page.config.requestCode, Activity.RESULT_CANCELED, null);
        }
        return true;
    }

    /**
     * The result of a page: a container's page sets its activity's result (data under
     * {@link RouteConstants#RESULT_DATA_KEY}); a pageless page hands it to whoever waits on its
     * request code.
     */
    public void setResult(@NonNull String pageId, int resultCode, @Nullable Object data) {
        Page page = pages.get(pageId);
        if (page == null) {
            return;
        }
        if (pageId.equals(page.container.getPageId())) {
            Object host = page.container.getAppComponent();
            Activity activity = host instanceof Activity ? (Activity) host : null;
            if (activity != null) {
                Intent intent = new Intent();
                if (data instanceof Serializable) {
                    intent.putExtra(RouteConstants.RESULT_DATA_KEY, (Serializable) data);
                }
                activity.setResult(resultCode, intent);
            }
        } else if (page.config.requestCode != RouteConstants.NO_RESULT_CODE) {
            resultDispatcher.dispatchResult(page.config.requestCode, resultCode, data);
        }
    }

    @Nullable
    public PageConfig findPage(@Nullable String pageId) {
        Page page = pageId == null ? null : pages.get(pageId);
        return page == null ? null : page.config;
    }

    public boolean isTopPage(@Nullable String pageId) {
        Page top = topPage(null);
        return top != null && top.pageId.equals(pageId);
    }

    /** The top page of the container, or of all pages when the container is null. */
    @Nullable
    public PageConfig getTopPageConfig(@Nullable FlutterContainer container) {
        Page top = topPage(container);
        return top == null ? null : top.config;
    }

    /** The container of the top page when it takes pageless routes, else null. */
    @Nullable
    public FlutterContainer getFlutterContainer() {
        Page top = topPage(null);
        return top != null && top.container.acceptingPagelessRoutes() ? top.container : null;
    }

    /** The Dart side is told when a container's pages are hidden or shown again. */
    public void notifyHiddenChanged(@NonNull FlutterContainer container, boolean isHidden) {
        String pageId = container.getPageId();
        if (pageId == null || Boolean.valueOf(isHidden).equals(hidden.get(pageId))) {
            return;
        }
        hidden.put(pageId, isHidden);
        Map<String, Object> arguments = new HashMap<>();
        arguments.put(RouteConstants.PAGE_ID_KEY, pageId);
        arguments.put("hidden", isHidden);
        invokeDart("onContainerHiddenChanged", arguments);
    }

    /** Drops the pages of containers that are gone (their activity finished). */
    public void refresh() {
        for (Page page : new ArrayList<>(pages.values())) {
            Object host = page.container.getAppComponent();
            if (host instanceof Activity && ((Activity) host).isFinishing()) {
                pages.remove(page.pageId);
                hidden.remove(page.pageId);
            }
        }
    }

    /** The module that a page belongs to: its "moduleName" parameter, else the given one. */
    public String resolveModuleName(@NonNull PageConfig pageConfig, String defaultModuleName) {
        String moduleName = pageConfig.params == null ? null : pageConfig.params.get("moduleName");
        return TextUtils.isEmpty(moduleName) ? defaultModuleName : moduleName;
    }

    /** The channel that a page's code was patched from, as the Dart side reports it. */
    public void updatePatchedChannel(@NonNull PageConfig pageConfig, @NonNull String patchedChannel) {
        pageConfig.channel = patchedChannel;
    }

    public static void attachFlutterView(@Nullable FlutterView flutterView, @Nullable FlutterEngine flutterEngine) {
        if (flutterView != null && flutterEngine != null
                && flutterView.getAttachedFlutterEngine() != flutterEngine) {
            flutterView.attachToFlutterEngine(flutterEngine);
        }
    }

    public static void detachFlutterView(@Nullable FlutterView flutterView, @Nullable FlutterEngine flutterEngine) {
        if (flutterView != null && flutterEngine != null
                && flutterView.getAttachedFlutterEngine() == flutterEngine) {
            flutterView.detachFromFlutterEngine();
        }
    }

    public static void onViewVisible(@Nullable FlutterView flutterView, @Nullable FlutterEngine flutterEngine) {
        attachFlutterView(flutterView, flutterEngine);
    }

    public static void onViewInvisible(@Nullable FlutterView flutterView, @Nullable FlutterEngine flutterEngine) {
        detachFlutterView(flutterView, flutterEngine);
    }

    /** A container without a page id, or whose activity is finishing, binds no view. */
    public static boolean shouldSkipViewBinding(@NonNull FlutterContainer container) {
        Object host = container.getAppComponent();
        return container.getPageId() == null || (host instanceof Activity && ((Activity) host).isFinishing());
    }

    public static boolean shouldIgnoreLifecycle(@NonNull FlutterContainer container) {
        return shouldSkipViewBinding(container);
    }

    /** The last opened page of the container (of any when null) whose activity is not finishing. */
    private Page topPage(@Nullable FlutterContainer container) {
        Page top = null;
        for (Page page : pages.values()) {
            Object host = page.container.getAppComponent();
            if (host instanceof Activity && ((Activity) host).isFinishing()) {
                continue;
            }
            if (container == null || page.container == container) {
                top = page;
            }
        }
        return top;
    }

    private String newPageId() {
        return "mtf_page_" + (++nextPageId);
    }

    private void invokeDart(String method, Object arguments) {
        if (methodChannel != null) {
            methodChannel.invokeMethod(method, arguments);
        }
    }
}
