package com.tencent.pangu.mapbase.common;

/** Stand-in for the Tencent navigation engine's (pangu) common model: the road that a position was matched to. The guidance models only hold and compare it. */
public class RoadMatchResult {
}
