/*
 * Runs remote commands named in each global config while their expiry time has not yet passed. The
 * constructor registers one handler per command key, and only FILE_DETECT is registered here.
 * start() subscribes once to HornConfigManager's config stream, and each emitted GlobalConfig
 * passes its remoteCommands map to runDueCommands. That method compares every expiry with
 * ServerClock and runs the matching handler on the thread that delivered the config. Nothing
 * records that a command has run, so a command runs again on every emission until its expiry
 * passes.
 */
package com.meituan.qcs.r.module.config.commands;

import android.content.Context;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.qcs.r.module.config.model.GlobalConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import rx.functions.Action1;

public class CommandDispatcher {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Maps each command key to its handler and is filled only in the constructor. Keys that appear
     * in a config but not here, such as CLEAN_DATA, are skipped.
     */
    private Map<String, CommandTask> handlers;
    /**
     * Set once start() has subscribed, so later calls do nothing.
     */
    private boolean subscribed;

    public CommandDispatcher(Context context, ExecutorService executor) {
        Object[] objArr = {context, executor};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // When PatchProxy reports a replacement for this method, the arguments go to it and the
        // body below is skipped. The same guard opens most methods in this file.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "133c1f4865b2192a64dd4fe95f763ca1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "133c1f4865b2192a64dd4fe95f763ca1");
            return;
        }
        this.handlers = new HashMap<>();
        this.subscribed = false;
        this.handlers.put(CommandTask.FILE_DETECT, new FileDetectCommand(context, executor));
    }

    public void start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b1b055156562898e271020c8ac905c51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b1b055156562898e271020c8ac905c51");
        } else if (!this.subscribed) {
            Action1<GlobalConfig> onNext = new Action1<GlobalConfig>() {
                public static ChangeQuickRedirect patchRedirect;

                public void handleConfig(GlobalConfig globalConfig) {
                    Object[] objArr = {globalConfig};
                    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9022ddeac0d472219e85e0866b187ed2", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9022ddeac0d472219e85e0866b187ed2");
                    } else if (globalConfig != null) {
                        // A null emission is ignored and triggers no commands.
                        runDueCommands(globalConfig.remoteCommands);
                    }
                }

                // call only forwards, so the guard and the null check live in handleConfig.
                @Override
                public void call(GlobalConfig globalConfig) {
                    handleConfig(globalConfig);
                }
            };
            HornConfigManager.getInstance().observeConfig().subscribe(onNext);
            this.subscribed = true;
        }
    }

    // Runs every registered command whose expiry time has not passed yet.
    private void runDueCommands(Map<String, Long> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8bd4f090a15428ad44e66f161c142971", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8bd4f090a15428ad44e66f161c142971");
        } else if (map != null) {
            long now = ServerClock.currentTimeMillis();
            for (String str : map.keySet()) {
                // A command runs while now is at or before its value: with value 5000, now 5000
                // runs it and now 5001 skips it. Null keys are skipped.
                if (str != null && now <= map.get(str).longValue()) {
                    CommandTask commandTask = this.handlers.get(str);
                    if (commandTask != null) {
                        // Runs synchronously here; FileDetectCommand returns at once because it
                        // queues its scan on an executor.
                        commandTask.run();
                    }
                }
            }
        }
    }
}
