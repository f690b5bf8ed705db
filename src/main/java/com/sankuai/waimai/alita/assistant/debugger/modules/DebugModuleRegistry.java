/*
 * Keeps one process-wide map from debugger method names to the handler that serves each name.
 * getInstance lazily creates the shared registry. registerModules fills the map with a new handler
 * for each command name, and getModule looks a handler up by name. registerModules must run before
 * lookups can succeed; until then, or for an unknown name, getModule returns null.
 */
package com.sankuai.waimai.alita.assistant.debugger.modules;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class DebugModuleRegistry {
    public static ChangeQuickRedirect changeRedirect;


    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile DebugModuleRegistry instance;

    /**
     * 注册的debugger modules
     */
    private Map<String, DebugHandler> modules;

    public DebugModuleRegistry() {

        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "323ad16cb015cf89c1602fae3dc80638", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "323ad16cb015cf89c1602fae3dc80638");
            return;
        }
        modules = new HashMap<>();
    }

    public static DebugModuleRegistry getInstance() {

        if (PatchProxy.isSupport(new Object[0], null, changeRedirect, true, "7dc15733ac6d7c037b188c9eb8abbeca", 4611686018427387904L)) {
            return (DebugModuleRegistry) PatchProxy.accessDispatch(new Object[0], null, changeRedirect, true, "7dc15733ac6d7c037b188c9eb8abbeca");
        }
        // The outer check avoids taking the lock once the instance exists. The inner check, inside
        // the lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (DebugModuleRegistry.class) {
                if (instance == null) {
                    instance = new DebugModuleRegistry();
                }
            }
        }
        return instance;
    }

    public synchronized DebugHandler getModule(String methodName) {

        if (PatchProxy.isSupport(new Object[]{methodName}, this, changeRedirect, false, "73081e2d5bb78e51b36d6045859440c9", 4611686018427387904L)) {
            return (DebugHandler) PatchProxy.accessDispatch(new Object[]{methodName}, this, changeRedirect, false, "73081e2d5bb78e51b36d6045859440c9");
        }
        return modules.get(methodName);
    }


    public void registerModules() {

        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "204d885a600f5352c2455dd007d1223a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "204d885a600f5352c2455dd007d1223a");
            return;
        }
        // put replaces existing entries with fresh handler objects. Calling registerModules again
        // therefore discards any request list an earlier HotloadBundleModule had built up.
        modules.put("invokeNativeModule", new InvokeNativeModule());
        modules.put("syncAlitaEnv", new SyncAlitaEnvModule());
        modules.put("syncGlobalEnv", new SyncGlobalEnvModule());
        modules.put("switchAlitaEnv", new SwitchAlitaEnvModule());
        modules.put("syncAlitaFeature", new SyncFeatureModule());
        modules.put("removeAllBundles", new RemoveAllBundlesModule());
        modules.put("syncBundle", new SyncBundleModule());
        modules.put("syncServiceConfig", new SyncServiceConfigModule());
        // Keys do not always match class names: updateBundle maps to ReceiveDebugMessageModule and
        // syncAlitaFeature to SyncFeatureModule.
        modules.put("updateBundle", new ReceiveDebugMessageModule());
        modules.put("hotloadBundle", new HotloadBundleModule());
        modules.put("closeHotloadBundle", new CloseHotloadModule());
        modules.put("syncJSTaskCommonParams", new SyncCommonParamsModule());

    }
}
