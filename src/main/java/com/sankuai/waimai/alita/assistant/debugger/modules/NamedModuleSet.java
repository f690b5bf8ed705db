/*
 * Names a group of debug handlers keyed by debugger method name.
 */
package com.sankuai.waimai.alita.assistant.debugger.modules;

import java.util.Map;

public interface NamedModuleSet {
    String getName();

    Map<String, DebugHandler> getModules();
}
