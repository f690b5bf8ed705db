package com.meituan.qcs.carrier.cache;

import com.meituan.qcs.carrier.CarrierEvent;

import java.util.List;

/**
 * Events kept on the device until an upload takes them.
 */
public interface EventCache {
    void save(List<CarrierEvent> events);

    /**
     * @return the kept events, oldest first.
     */
    CarrierEvent[] loadAll();

    void remove(List<CarrierEvent> events);
}
