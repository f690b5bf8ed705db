package com.meituan.android.common.mtguard;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for MTGuard's native bridge (the guard's native engine is not part of this app).
 * main3(53, {bizId}) answers whether collection for that business is switched off, as
 * {Boolean}; main3(50, {bizId}) records that the business's id changed. Switches are off (false)
 * until setDisabled turns one on.
 */
public final class NBridge {
    private static final Map<Integer, Boolean> DISABLED = new ConcurrentHashMap<>();
    private static final Map<Integer, Integer> CHANGES = new ConcurrentHashMap<>();

    private NBridge() {
    }

    public static Object[] main3(int code, Object[] args) {
        int bizId = args != null && args.length > 0 && args[0] instanceof Integer ? (Integer) args[0] : -1;
        switch (code) {
            case 53:
                return new Object[]{DISABLED.containsKey(bizId) ? DISABLED.get(bizId) : Boolean.FALSE};
            case 50:
                CHANGES.merge(bizId, 1, Integer::sum);
                return new Object[]{Boolean.TRUE};
            default:
                return null;
        }
    }

    public static void setDisabled(int bizId, boolean disabled) {
        DISABLED.put(bizId, disabled);
    }

    public static int changeCount(int bizId) {
        Integer count = CHANGES.get(bizId);
        return count == null ? 0 : count;
    }
}
