package com.meituan.android.mrn.event.listeners;

/**
 * A listener of a React Native container's events, one callback a kind of event.
 */
public interface ContainerListener {

    void onContainerEventA(ContainerEventA event);

    void onContainerEventD(ContainerEventD event);

    void onContainerEventE(ContainerEventE event);

    void onContainerEventF(ContainerEventF event);

    class ContainerEventA {
    }

    class ContainerEventD {
    }

    class ContainerEventE {
    }

    class ContainerEventF {
    }
}
