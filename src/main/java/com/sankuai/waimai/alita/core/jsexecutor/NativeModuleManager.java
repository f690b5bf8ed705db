package com.sankuai.waimai.alita.core.jsexecutor;

import com.sankuai.waimai.alita.core.jsexecutor.modules.JsExecutorSwitch;
import com.sankuai.waimai.alita.core.jsexecutor.modules.JsModule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The native modules that JS can call, by module name; the debugger looks a module's methods up
 * here.
 */
public class NativeModuleManager {
    private static final NativeModuleManager INSTANCE = new NativeModuleManager();

    private final Map<String, JsModule> modules = new ConcurrentHashMap<>();

    public static NativeModuleManager getInstance() {
        return INSTANCE;
    }

    /**
     * A module registered again under the same name replaces the earlier one.
     */
    public void registerModule(JsModule module) {
        if (module != null && module.getModuleName() != null) {
            modules.put(module.getModuleName(), module);
        }
    }

    public JsModule getModule(String moduleName) {
        return moduleName == null ? null : modules.get(moduleName);
    }

    /**
     * The module's methods by name, or null for an unknown module.
     */
    public Map<String, JsExecutorSwitch> getMethods(String moduleName) {
        JsModule module = getModule(moduleName);
        return module == null ? null : module.getHandlers();
    }
}
