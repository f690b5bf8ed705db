package com.meituan.mmp.lib.devtools.automator;

import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

/**
 * Stand-in for the MMP SDK's automator lookup: the service loader's {@link IAutomatorManager}
 * (the dev tools' "mmp_automator_provider"), one for the process; null when none is installed.
 */
public final class AutomatorManagerProvider {

    private static volatile IAutomatorManager manager;

    private AutomatorManagerProvider() {
    }

    public static IAutomatorManager getManager() {
        if (manager == null) {
            synchronized (AutomatorManagerProvider.class) {
                if (manager == null) {
                    List<IAutomatorManager> services = ServiceLoader.getServices(IAutomatorManager.class, "mmp_automator_provider");
                    if (services != null && !services.isEmpty()) {
                        manager = services.get(0);
                    }
                }
            }
        }
        return manager;
    }
}
