/*
 * Base for bundle listeners that fixes the listener name and leaves onBundleEvent empty, so a
 * subclass overrides only what it needs.
 */
package com.meituan.android.mrn.event.listeners;

import com.meituan.android.mrn.event.EventListener;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 提供了MRNBundleListener的空实现
 *
 */
public abstract class BundleListenerAdapter extends EventListener implements ConfigApplier {

    public static ChangeQuickRedirect patchRedirect;

    @Override
    public final String getName() {
        return "MRNBundleListener";
    }

    @Override
    public void onBundleEvent(ConfigApplier.ApiExceptionHandler event) {
    }
}
