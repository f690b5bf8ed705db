package org.apache.flink.cep.mlink.bean;

/**
 * 匹配的事件: a business event, or the time event that ends a waiting state
 */
public class BaseEvent extends StreamData {

    public enum EventType {Business, Time}

    public EventType eventType;

    public BaseEvent(EventType eventType) {
        this.eventType = eventType;
    }
}
