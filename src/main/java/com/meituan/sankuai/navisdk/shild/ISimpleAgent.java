/*
 * Adds nothing to IAgentManager, so implementers take on exactly its contract.
 */
package com.meituan.sankuai.navisdk.shild;

public interface ISimpleAgent extends IAgentManager {
}
