/*
 * Holds a value with the wall-clock time in milliseconds when it was stamped, set on construction
 * and renewable later. Changing the value does not touch the time; refreshTimestamp or
 * setTimestamp must be called to mark when a new value arrived.
 */
package com.sankuai.xm.devtools.debug;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TimestampedValue<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long timestamp;
    private T value;

    public TimestampedValue(T t) {
        Object[] objArr = {t};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fbcde1ec229a0d3cd4f75f445d294974", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fbcde1ec229a0d3cd4f75f445d294974");
            return;
        }
        this.value = t;
        // System.currentTimeMillis follows the device clock, so a clock change can make later
        // stamps earlier than this one.
        this.timestamp = System.currentTimeMillis();
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long j) {
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "782b4304a8d12c968e6c88a9bba0421a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "782b4304a8d12c968e6c88a9bba0421a");
        } else {
            // Any long is accepted unchecked, including values in the future or negative ones.
            this.timestamp = j;
        }
    }

    public void refreshTimestamp() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e0d2746f42b4b5f9f0ebf0cf809af3ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e0d2746f42b4b5f9f0ebf0cf809af3ed");
        } else {
            // Restamps with the current time and keeps the value.
            this.timestamp = System.currentTimeMillis();
        }
    }

    public T getValue() {
        return this.value;
    }

    public void setValue(T t) {
        this.value = t;
    }
}
