/*
 * Base class for producers that keeps the name given at construction and returns it from getName,
 * leaving fetchData and collectData to subclasses.
 */
package com.meituan.android.common.aidata.feature.producer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractFeatureProducer implements FeatureProducer {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String name;

    public AbstractFeatureProducer(String name) {
        // When changeQuickRedirect routes this call, the dispatched body runs instead and the name
        // is not assigned here.
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "7b55dbf8b09a505488b7bee4404ed110", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "7b55dbf8b09a505488b7bee4404ed110");
            return;
        }
        this.name = name;
    }

    @Override public String getName() {
        return name;
    }
}
