/*
 * Two empty marker event classes that DebugComponent posts on the shared bus; they carry no data,
 * so subscribers can act only on which type arrives.
 */
package com.meituan.banma.base.common.debug;

import com.meituan.robust.ChangeQuickRedirect;

public class DebugEvents {
    public static ChangeQuickRedirect patchRedirect;

    public static class AppInfoEvent {
        public static ChangeQuickRedirect patchRedirect;

        public AppInfoEvent() {
        }
    }

    public static class ComponentReadyEvent {
        public static ChangeQuickRedirect patchRedirect;

        public ComponentReadyEvent() {
        }
    }

    public DebugEvents() {
    }
}
