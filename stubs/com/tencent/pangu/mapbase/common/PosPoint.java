package com.tencent.pangu.mapbase.common;

/** Stand-in for the Tencent navigation engine's (pangu) common model: the raw position that a guidance update was matched from. The guidance models only hold and compare it. */
public class PosPoint {
}
