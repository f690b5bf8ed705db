/*
 * Routes monitoring events to one collector per event type. The lazily created singleton fills a
 * map from EventType to collector by instantiating the engine-init, page-load-time and FPS
 * collector classes by reflection. dispatch looks up the event's type and calls that collector's
 * handleEvent, and drops events whose type has no collector. Collectors run on the caller's
 * thread, since no hand-off happens here.
 */
package com.sankuai.mtflutter.mt_flutter_route.mtboost.monitor.datacollectors;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.monitor.datatasks.StepTaskManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件分发器
 */
public class EventDispatcher {

    public static ChangeQuickRedirect quickRedirect;

    private Map<Event.EventType, DataCollector> collectors;
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built dispatcher
     * to other threads.
     */
    private static volatile EventDispatcher instance;

    public EventDispatcher() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "6fdcc898376ae86320cb73629fad5681", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "6fdcc898376ae86320cb73629fad5681");
            return;
        }
        collectors = new HashMap<>();
        registerCollector(EngineInitCollector.class);
        registerCollector(PageLoadTimeCollector.class);
        registerCollector(FpsCollector.class);
    }

    public static EventDispatcher getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "205993e3013eb615455229a09d58d2b6", 4611686018427387904L)) {
            return (EventDispatcher) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "205993e3013eb615455229a09d58d2b6");
        }
        if (instance == null) {
            // The lock is StepTaskManager.class, not this class, so creation shares its monitor
            // with any code that synchronizes on that class.
            synchronized (StepTaskManager.class) {
                if (instance == null) {
                    instance = new EventDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * newInstance needs an accessible no-argument constructor. Any failure is printed and the
     * collector is skipped, so events of its type are later dropped without error.
     */
    private void registerCollector(Class<? extends DataCollector> collectorClass) {
        if (PatchProxy.isSupport(new Object[]{collectorClass}, this, quickRedirect, false, "6020ffee0787f86438818d09b8e1dfe7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{collectorClass}, this, quickRedirect, false, "6020ffee0787f86438818d09b8e1dfe7");
            return;
        }
        try {
            DataCollector collector = collectorClass.newInstance();
            // A later collector returning the same event type replaces the earlier one, because
            // the map holds one collector per type.
            collectors.put(collector.getEventType(), collector);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dispatch(Event event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, quickRedirect, false, "c8242f6cd1bd42cb0d6d8df52010d218", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, quickRedirect, false, "c8242f6cd1bd42cb0d6d8df52010d218");
            return;
        }
        routeEvent(event);
    }

    private void routeEvent(Event event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, quickRedirect, false, "cb8c039d202021846cd7838728b3baa3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, quickRedirect, false, "cb8c039d202021846cd7838728b3baa3");
            return;
        }
        // The containsKey check keeps events with no registered collector from reaching get and
        // dereferencing null.
        if (collectors.containsKey(event.type)) {
            collectors.get(event.type).handleEvent(event);
        }
    }
}
