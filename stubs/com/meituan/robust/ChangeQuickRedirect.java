package com.meituan.robust;

/**
 * Stand-in for the Robust hot-fix SDK's patch hook: a loaded patch implements this and is set into
 * a class's static {@code changeQuickRedirect} field. No patch is ever loaded here, so the fields stay null.
 */
public interface ChangeQuickRedirect {
    boolean isSupport(String methodId, Object[] args);

    Object accessDispatch(String methodId, Object[] args);
}
