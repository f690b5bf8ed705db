package com.tencent.tencentmap.mapsdk.maps;

/**
 * Stand-in for TODO.
 */
public class TencentMap {
}
