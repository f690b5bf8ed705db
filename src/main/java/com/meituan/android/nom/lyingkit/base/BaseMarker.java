/*
 * Empty marker interface with no members, so implementing it adds no behavior.
 */
package com.meituan.android.nom.lyingkit.base;

public interface BaseMarker {
}
