package com.meituan.sankuai.navisdk.shild;

/** Marker of the types that manage agents. */
public interface IAgentManager {
}
