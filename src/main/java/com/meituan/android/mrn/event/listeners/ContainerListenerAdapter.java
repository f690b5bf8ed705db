/*
 * Base for container listeners: getName is final and returns a fixed name, and each of the four
 * container event callbacks has an empty body, so subclasses override only the events they handle.
 */
package com.meituan.android.mrn.event.listeners;

import com.meituan.android.mrn.event.EventListener;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 提供了{@link ContainerListener}的空实现
 *
 */

public abstract class ContainerListenerAdapter extends EventListener implements ContainerListener {

    public static ChangeQuickRedirect patchRedirect;

    @Override
    public final String getName() {
        return "MRNContainerListener";
    }

    @Override
    public void onContainerEventA(ContainerEventA event) {
    }

    @Override
    public void onContainerEventD(ContainerEventD event) {
    }

    @Override
    public void onContainerEventE(ContainerEventE event) {
    }

    @Override
    public void onContainerEventF(ContainerEventF event) {
    }

}
