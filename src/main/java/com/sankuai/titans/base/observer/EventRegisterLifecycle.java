package com.sankuai.titans.base.observer;

import com.sankuai.titans.protocol.lifecycle.PluginLifecycle;

/**
 * The page lifecycle as the event register plugin follows it.
 */
public class EventRegisterLifecycle extends PluginLifecycle {
}
