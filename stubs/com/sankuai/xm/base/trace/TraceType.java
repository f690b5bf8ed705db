package com.sankuai.xm.base.trace;

/**
 * Stand-in for the IM SDK's trace kinds: where a trace point stands in a traced flow.
 */
public enum TraceType {
    begin, normal, end
}
