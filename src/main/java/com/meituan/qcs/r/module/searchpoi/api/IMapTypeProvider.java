/*
 * Exposes a single int map type value to whoever needs it.
 */
package com.meituan.qcs.r.module.searchpoi.api;

public interface IMapTypeProvider {
    int getMapType();
}
