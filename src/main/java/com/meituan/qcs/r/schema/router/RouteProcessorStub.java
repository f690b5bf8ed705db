/*
 * Subclass of SchemeRouteProcessor that adds no members and inherits all its behavior.
 */
package com.meituan.qcs.r.schema.router;

public class RouteProcessorStub extends SchemeRouteProcessor {
}
