package com.tencent.pangu.mapbase.common;

/** Stand-in for the Tencent navigation engine's (pangu) common model: a geographic coordinate. The guidance models only hold and compare it. */
public class GeoCoordinate {
}
