package com.sankuai.xm.devtools.debug;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Maps each DebugDataType ordinal to a case number from 1 to 3. Ordinals not listed stay 0.
 */
public class DebugProxy$6 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int[] $SwitchMap$com$sankuai$xm$devtools$debug$DebugProxy$DebugDataType = new int[DebugProxy.DebugDataType.values().length];

    static {
        // Catching NoSuchFieldError lets this table still load when a constant is missing from the
        // enum.
        try {
            $SwitchMap$com$sankuai$xm$devtools$debug$DebugProxy$DebugDataType[DebugProxy.DebugDataType.RECV_MSG.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sankuai$xm$devtools$debug$DebugProxy$DebugDataType[DebugProxy.DebugDataType.SEND_MSG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sankuai$xm$devtools$debug$DebugProxy$DebugDataType[DebugProxy.DebugDataType.SESSION_CHANGE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
