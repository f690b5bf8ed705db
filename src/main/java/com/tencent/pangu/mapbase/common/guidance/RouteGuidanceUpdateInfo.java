package com.tencent.pangu.mapbase.common.guidance;

/**
 * One route guidance update, the base of the navigation layer's richer update.
 */
public class RouteGuidanceUpdateInfo {
}
