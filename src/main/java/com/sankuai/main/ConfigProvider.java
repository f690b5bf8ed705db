/*
 * Holds one process-wide ConfigProvider that exposes a ConfigManagerImpl through the
 * IConfigManager interface. getInstance returns the instance kept by the nested holder class. The
 * JVM initializes that class on its first access, so the provider and its config manager are
 * created lazily and only once, with no explicit locking.
 */
package com.sankuai.main;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.base.iservices.IConfigManager;
import com.sankuai.base.impl.ConfigManagerImpl;

public class ConfigProvider {
    
    public static ChangeQuickRedirect quickRedirect;
    private IConfigManager configManager;
    
    /**
     * Private, so the holder's static field is the only place an instance is created. When a patch
     * redirect is taken, configManager is not assigned here.
     */
    private ConfigProvider() {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "79c2748621e806bf363c45dc6d0ae5f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "79c2748621e806bf363c45dc6d0ae5f5");
        } else {
            this.configManager = new ConfigManagerImpl();
        }
    }
    
    public static ConfigProvider getInstance() {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "816bbc788ffd3275b3bb1ea547eb9773", 4611686018427387904L)) {
            return (ConfigProvider) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "816bbc788ffd3275b3bb1ea547eb9773");
        }
        return SingletonHolder.getInstance();
    }
    
    public IConfigManager getConfigManager() {
        return this.configManager;
    }
    
    private static class SingletonHolder {
        
        public static ChangeQuickRedirect quickRedirect;
        
        /**
         * Created during the holder's class initialization, which the JVM runs once, when
         * getInstance first reads this field.
         */
        private static final ConfigProvider instance = new ConfigProvider();
        
        public SingletonHolder() {
        }
        
        public static ConfigProvider getInstance() {
            return instance;
        }
    }
}
