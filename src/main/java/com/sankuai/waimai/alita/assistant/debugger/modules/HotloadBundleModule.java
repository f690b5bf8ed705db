/*
 * Hot-reloads a debug bundle on the device. It stops the bundle's automatic tasks, closes and
 * unloads the bundle, and restarts the engine with a debug JS executor. It then downloads the
 * bundle from the given URL and version, reloads it as js, marks it as debug and runs its tasks
 * again. Download and load are asynchronous, and each failure, like the final success, sends a
 * success flag back through the ResultSender. After a successful load, the business key and bundle
 * name are appended to the list that getRequests returns. The static invoke helpers let the
 * anonymous callbacks reach the private sendResult and addRequest.
 */
package com.sankuai.waimai.alita.assistant.debugger.modules;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.assistant.debugger.DebugJSExecutorManager;
import com.sankuai.waimai.alita.assistant.debugger.controller.AlitaDebugMessage;
import com.sankuai.waimai.alita.bundle.AlitaBundleManager;
import com.sankuai.waimai.alita.bundle.cache.BundleCache;
import com.sankuai.waimai.alita.bundle.cache.CacheException;
import com.sankuai.waimai.alita.bundle.download.BundleDownloader;
import com.sankuai.waimai.alita.bundle.download.exception.DownloadException;
import com.sankuai.waimai.alita.bundle.download.model.DownloadInfo;
import com.sankuai.waimai.alita.bundle.download.update.BundleInfo;
import com.sankuai.waimai.alita.bundle.model.BundleModel;
import com.sankuai.waimai.alita.core.engine.AlitaEngine;
import com.sankuai.waimai.alita.core.event.autorunner.AutoRunnerManager;
import com.sankuai.waimai.alita.core.utils.AlitaLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HotloadBundleModule extends BaseDebugModule {
    public static ChangeQuickRedirect changeRedirect4;


    /**
     * Grows by one entry per successful hotload and is never trimmed by this class. Reloading the
     * same bundle twice adds a duplicate entry.
     */
    private List<BundleRequest> bundleRequests;

    public HotloadBundleModule() {

        if (PatchProxy.isSupport(new Object[0], this, changeRedirect4, false, "c2ccac8fa28766b33a5d772886e50d83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect4, false, "c2ccac8fa28766b33a5d772886e50d83");
            return;
        }
        bundleRequests = new ArrayList<>();
    }


    public static void invokeSendResult(HotloadBundleModule hotloadBundleModule, AlitaDebugMessage message, ResultSender sender, boolean success) {
        hotloadBundleModule.sendResult(message, sender, success);
    }

    public static void invokeAddRequest(HotloadBundleModule hotloadBundleModule, String key, String bundleName) {
        hotloadBundleModule.addRequest(key, bundleName);
    }


    @Override
    public void handle(AlitaDebugMessage message, JSONObject messageTypeCount, ResultSender sender) {

        if (PatchProxy.isSupport(new Object[]{message, messageTypeCount, sender}, this, changeRedirect4, false, "4d979c139711ee54a7d463da6029ef18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message, messageTypeCount, sender}, this, changeRedirect4, false, "4d979c139711ee54a7d463da6029ef18");
            return;
        }
        // A missing message or args ends handling before anything is stopped or unloaded, and no
        // reply is sent.
        if (message == null || message.args == null) {
            // 接收的数据有问题
            return;
        }
        hotloadBundle(message, sender);
    }


    /**
     * 返回结果给pc
     */
    private void sendResult(AlitaDebugMessage message, ResultSender sender, boolean success) {

        // The boolean is boxed as a Byte, 1 for true and 0 for false, in the patch-dispatch
        // arguments.
        if (PatchProxy.isSupport(new Object[]{message, sender, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeRedirect4, false, "6d9e908317dd9d7302ead9825e752ee2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message, sender, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeRedirect4, false, "6d9e908317dd9d7302ead9825e752ee2");
            return;
        }
        // The reply is sent as a string such as {"success":true}. The message id is echoed as
        // context id and its module as task key.
        JSONObject res = new JSONObject();
        try {
            res.put("success", success);
        } catch (Exception ignore) {
        }
        sender.sendDebugResult(message.id, message.module, "hotloadBundle", res.toString());

    }


    /**
     * 调试 hotloadBundle 方法
     */
    private void hotloadBundle(@NonNull final AlitaDebugMessage message, @NonNull ResultSender sender) {
        if (PatchProxy.isSupport(new Object[]{message, sender}, this, changeRedirect4, false, "a00b1c4b5f030a65cd4fc02a49c27be7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message, sender}, this, changeRedirect4, false, "a00b1c4b5f030a65cd4fc02a49c27be7");
            return;
        }
        // bundleId names the bundle for the bundle manager. bizName is the task key for the
        // auto-runner.
        final String bundleName = message.args.bundleId;
        final String bundleUrl = message.args.bundleUrl;
        final String bundleVersion = message.args.bundleVersion;
        final String key = message.args.bizName;

        AlitaLogger.log("HotReloadMethod bundleName: " + bundleName + "," + "bundleURL: " + bundleUrl + ", bundleVersion:" + bundleVersion);


        // 调试重新下载bundle注意暂停客户端
        // 先停止自动执行任务列表 | 执行任务前
        AutoRunnerManager.getInstance().stopTasks(key, bundleName);

        // 再卸载 bundle
        AlitaBundleManager.getInstance().closeBundle(bundleName);
        // The old copy is closed and unloaded before the engine restarts and the new copy is
        // fetched. This is the same stop, close, unload order as CloseHotloadModule.unloadBundle.
        AlitaBundleManager.getInstance().unloadBundle(bundleName);


        // 重新开始
        AlitaEngine.getInstance().restart(DebugJSExecutorManager.getInstance().createExecutor());

        // The BundleInfo is built only from message fields and is flagged as a debug bundle.
        BundleInfo bundleInfo = new BundleInfo();
        bundleInfo.setBundleName(bundleName);
        bundleInfo.setUrl(bundleUrl);
        bundleInfo.setVersion(bundleVersion);
        bundleInfo.setDebugBundle(true);
        // The download runs asynchronously, and the callbacks capture message, sender, key and
        // bundleName. Only the success path goes on to reload the bundle.
        AlitaBundleManager.getInstance().downloadBundle(bundleInfo, new BundleDownloader.DownloadCallback() {
            public static ChangeQuickRedirect changeRedirect;


            @Override
            public void onDownloadSuccess(DownloadInfo info) {

                if (PatchProxy.isSupport(new Object[]{info}, this, changeRedirect, false, "139c687b580066569b461e61f967530d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{info}, this, changeRedirect, false, "139c687b580066569b461e61f967530d");
                    return;
                }


                // 下载完成
                AlitaBundleManager.getInstance().reloadBundle(bundleName, "js", new BundleCache.LoadCallback() {
                    public static ChangeQuickRedirect changeRedirect;


                    @Override
                    public void onLoaded(@NonNull BundleModel bundle) {

                        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeRedirect, false, "00b22f337a302ae04ae4a6e1b976f0e8", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeRedirect, false, "00b22f337a302ae04ae4a6e1b976f0e8");
                            return;
                        }
                        AlitaLogger.log("HotReloadMethod load success");

                        //载入成功告知pc端成功
                        invokeSendResult(HotloadBundleModule.this, message, sender, true);

                        //设置自动触发的运行状态 为Debug
                        AutoRunnerManager autoRunner = AutoRunnerManager.getInstance();
                        // The debug flag is set before runTasks, so the tasks start with the
                        // bundle already marked as debug. The request is recorded only after the
                        // tasks are launched.
                        bundle.setDebug(true);
                        autoRunner.runTasks(key, bundle);
                        //缓存上次的调试信息
                        invokeAddRequest(HotloadBundleModule.this, key, bundleName);
                    }

                    // A reload failure reports false. Tasks are not restarted and no request is
                    // recorded.
                    @Override
                    public void onLoadFailed(@NonNull CacheException e) {

                        if (PatchProxy.isSupport(new Object[]{e}, this, changeRedirect, false, "01e6b6fa0d59105ed58bef5d6528ca7e", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeRedirect, false, "01e6b6fa0d59105ed58bef5d6528ca7e");
                            return;
                        }

                        //载入失败，也告知pc端
                        invokeSendResult(HotloadBundleModule.this, message, sender, false);
                    }
                });
            }

            // A download failure skips reloading and reports false. The bundle stays unloaded,
            // because it was unloaded before the download began.
            @Override
            public void onDownloadFailure(DownloadInfo info, DownloadException e) {
                AlitaLogger.log("HotReloadMethod download failed");
                //下载失败，也告知pc端
                invokeSendResult(HotloadBundleModule.this, message, sender, false);
            }
        });
    }

    /**
     * 获得以往的请求
     */
    public List<BundleRequest> getRequests() {
        // Returns the live list rather than a copy, so callers see later additions and can change
        // its contents.
        return bundleRequests;
    }

    /**
     * 缓存请求 方便下次直接还原
     */
    private void addRequest(String key, String bundleName){

        if (PatchProxy.isSupport(new Object[]{key, bundleName}, this, changeRedirect4, false, "2f5d17d2e5fd349366819e15660ad8d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, bundleName}, this, changeRedirect4, false, "2f5d17d2e5fd349366819e15660ad8d2");
            return;
        }
        bundleRequests.add(new BundleRequest(key,bundleName));
    }


    /**
     * Pairs a business key with a bundle name for one successful hotload.
     */
    public static class BundleRequest{

        public static ChangeQuickRedirect changeRedirect;

        public String key;
        public String bundleName;

        public BundleRequest(String key,String bundleName){
            this.key = key;
            this.bundleName = bundleName;
        }
    }
}
