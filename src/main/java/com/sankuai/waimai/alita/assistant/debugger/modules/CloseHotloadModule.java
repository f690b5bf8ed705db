/*
 * Handles the debugger's close-hotload command by stopping a bundle's automatic tasks and then
 * closing and unloading that bundle. handle checks the message and passes its business name and
 * bundle id to unloadBundle. loadBundle goes the other way: it loads a bundle as js and reruns its
 * tasks once the load succeeds. Each method first asks PatchProxy whether a redirect replaces it.
 * If one does, the call is dispatched there and the method's own body is skipped.
 */
package com.sankuai.waimai.alita.assistant.debugger.modules;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.assistant.debugger.controller.AlitaDebugMessage;
import com.sankuai.waimai.alita.bundle.AlitaBundleManager;
import com.sankuai.waimai.alita.bundle.cache.BundleCache;
import com.sankuai.waimai.alita.bundle.cache.CacheException;
import com.sankuai.waimai.alita.bundle.model.BundleModel;
import com.sankuai.waimai.alita.core.event.autorunner.AutoRunnerManager;

import org.json.JSONObject;

public class CloseHotloadModule extends BaseDebugModule {
    public static ChangeQuickRedirect changeRedirect3;


    @Override
    public void handle(AlitaDebugMessage message, JSONObject messageTypeCount, ResultSender sender) {

        if (PatchProxy.isSupport(new Object[]{message, messageTypeCount, sender}, this, changeRedirect3, false, "96d42557cd0263ad3a65f191bf79ea0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message, messageTypeCount, sender}, this, changeRedirect3, false, "96d42557cd0263ad3a65f191bf79ea0e");
            return;
        }
        // A null message or args is dropped silently. handle never calls the sender, so the
        // debugger gets no reply on any path.
        if (message == null || message.args == null) {
            // 接收的数据有问题
            return;
        }
        // bizName is used as the auto-runner task key and bundleId as the bundle name, the same
        // pairing HotloadBundleModule uses when it restarts tasks.
        unloadBundle(message.args.bizName, message.args.bundleId);
    }


    /**
     * 卸载bundle
     */

    public void unloadBundle(String key, String bundleName) {

        if (PatchProxy.isSupport(new Object[]{key, bundleName}, this, changeRedirect3, false, "870d0fb9c39dc4559a80a5a461b4a061", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, bundleName}, this, changeRedirect3, false, "870d0fb9c39dc4559a80a5a461b4a061");
            return;
        }
        // 先停止自动执行任务列表 | 执行任务前
        AutoRunnerManager.getInstance().stopTasks(key, bundleName);

        // 再卸载 bundle
        AlitaBundleManager.getInstance().closeBundle(bundleName);
        // Closing comes before unloading, the same order HotloadBundleModule follows before it
        // downloads a fresh copy.
        AlitaBundleManager.getInstance().unloadBundle(bundleName);
    }

    /**
     * 加载执行Bundle
     */

    public void loadBundle(String key, String bundleName) {

        if (PatchProxy.isSupport(new Object[]{key, bundleName}, this, changeRedirect3, false, "dc9dc23dacc68cdd5776c8c8adf4b2f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, bundleName}, this, changeRedirect3, false, "dc9dc23dacc68cdd5776c8c8adf4b2f7");
            return;
        }
        // Loading is asynchronous through the callback. Tasks rerun only in onLoaded. A failed
        // load is ignored, so tasks stay stopped and the caller gets no signal.
        AlitaBundleManager.getInstance().loadBundle(bundleName, "js", new BundleCache.LoadCallback() {
            public static ChangeQuickRedirect changeRedirect;


            @Override
            public void onLoaded(@NonNull BundleModel bundle) {

                if (PatchProxy.isSupport(new Object[]{bundle}, this, changeRedirect, false, "abc90bad52aef18d98ac15d75f33cdd1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{bundle}, this, changeRedirect, false, "abc90bad52aef18d98ac15d75f33cdd1");
                    return;
                }
                //重新Load后的JS Bundle 重新跑任务
                AutoRunnerManager.getInstance().runTasks(key, bundle);
            }

            @Override
            public void onLoadFailed(@NonNull CacheException e) {

            }
        });

    }

}
