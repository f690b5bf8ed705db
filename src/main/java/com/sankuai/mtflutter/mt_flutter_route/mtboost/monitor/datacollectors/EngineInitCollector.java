/*
 * Measures Flutter engine start-up time through two events routed here by EventDispatcher as
 * ENGINE_INIT_TIME. ENGINE_INIT_BEGIN registers a step task under a fixed registry key and starts
 * its step. A later ENGINE_INIT_END ends that step and reports the task as MTFEngineLoadTime.
 * BEGIN must arrive before END, because END only refers to the task by the shared key.
 */
package com.sankuai.mtflutter.mt_flutter_route.mtboost.monitor.datacollectors;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.monitor.MonitorKeys;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.monitor.RouteMonitorHelper;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.monitor.datatasks.StepTask;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.monitor.datatasks.StepTaskRegistry;

/**
 * Flutter引擎初始化时间收集
 */
public class EngineInitCollector implements DataCollector {

    public static ChangeQuickRedirect quickRedirect;

    public static final String INIT_BEGIN = "ENGINE_INIT_BEGIN";
    public static final String INIT_END = "ENGINE_INIT_END";
    private static final String ENGINE_INIT_TIME_KEY = "engineInitTime";

    @Override
    public Event.EventType getEventType() {
        return Event.EventType.ENGINE_INIT_TIME;
    }

    @Override
    public void handleEvent(Event event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, quickRedirect, false, "3372f88c4aba9b6a668b877a8923e9b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, quickRedirect, false, "3372f88c4aba9b6a668b877a8923e9b8");
            return;
        }
        String eventName = event.name;
        // Names other than the two constants fall through and are ignored; a null name makes the
        // string switch throw NullPointerException.
        switch (eventName) {
            case INIT_BEGIN:
                // The module name fills the pageName tag; getModuleName throws
                // IllegalStateException if RouteMonitorHelper.init has not run yet.
                StepTask stepTask = new StepTask.StepTaskBuilder()
                        .withKey(MonitorKeys.ENGINE_LOAD_TIME)
                        .withTag(MonitorKeys.PAGE_NAME_KEY, RouteMonitorHelper.getModuleName())
                        .build();
                StepTaskRegistry.getInstance().registerTask(ENGINE_INIT_TIME_KEY, stepTask);
                StepTaskRegistry.getInstance().startStep(ENGINE_INIT_TIME_KEY);
                break;
            case INIT_END:
                // The step is ended before report so that the reported task carries a closed step.
                StepTaskRegistry.getInstance().endStep(ENGINE_INIT_TIME_KEY);
                StepTaskRegistry.getInstance().report(ENGINE_INIT_TIME_KEY);
                break;
        }
    }

}
