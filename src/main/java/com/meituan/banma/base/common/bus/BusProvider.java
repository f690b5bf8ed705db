/*
 * Holds one process-wide EventBus, created when the class loads and returned by every getInstance
 * call.
 */
package com.meituan.banma.base.common.bus;

import com.meituan.robust.ChangeQuickRedirect;

public class BusProvider {
    public static ChangeQuickRedirect patchRedirect;
    private static final EventBus instance = new EventBus();

    public static EventBus getInstance() {
        return instance;
    }
}
