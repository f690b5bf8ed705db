/*
 * Contract for a collector: EventDispatcher keys each collector by the type it returns from
 * getEventType and passes it the events of that type.
 */
package com.sankuai.mtflutter.mt_flutter_route.mtboost.monitor.datacollectors;

/**
 * 数据采集接口
 */
public interface DataCollector {

    Event.EventType getEventType();

    void handleEvent(Event event);

}
