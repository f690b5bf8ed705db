package com.meituan.mmp.lib.mp;

import com.meituan.mmp.lib.engine.AppEngineContext;
import com.meituan.mmp.lib.engine.EngineRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MMP engine's monitor of running engines across its processes. Engines run only
 * in this process here: the records are the registry's engines, an engine with no page open being
 * kept alive; a release destroys the engine and takes it out of the registry.
 */
public final class GlobalEngineMonitor {

    private static final GlobalEngineMonitor INSTANCE = new GlobalEngineMonitor();

    public static GlobalEngineMonitor getInstance() {
        return INSTANCE;
    }

    public List<AppEngineRecord> getRecords() {
        MMPProcess current = MMPProcess.getCurrentProcess();
        List<AppEngineRecord> records = new ArrayList<>();
        for (AppEngineContext engine : EngineRegistry.getAllEngines().values()) {
            if (!engine.destroyed) {
                records.add(new AppEngineRecord(engine.appId, current != null ? current : MMPProcess.MAIN,
                        engine.containers.isEmpty()));
            }
        }
        return records;
    }

    public void releaseEngine(String appId) {
        AppEngineContext engine = EngineRegistry.getAllEngines().get(appId);
        if (engine != null) {
            engine.destroyed = true;
            EngineRegistry.unregister(appId);
        }
    }

    public static class AppEngineRecord {
        public final String appId;
        public final MMPProcess process;
        public final boolean keepAlive;

        public AppEngineRecord(String appId, MMPProcess process, boolean keepAlive) {
            this.appId = appId;
            this.process = process;
            this.keepAlive = keepAlive;
        }
    }
}
