/*
 * Empty marker interface; implementing it adds no methods or behaviour.
 */
package com.meituan.android.edfu.cardscanner.detector;

public interface DetectorMarker {
}
