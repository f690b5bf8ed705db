package com.meituan.qcs.r.moudle.virtualtelprotect.api;

/**
 * Told when the driver taps the bound call view.
 */
public interface VirtualTelListener {

    void onClick();
}
