/*
 * An empty interface that declares no methods or constants for implementers.
 */
package com.meituan.android.common.locate;

public interface LocationMarker {

}
