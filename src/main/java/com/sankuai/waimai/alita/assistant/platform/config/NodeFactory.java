/*
 * Builds ConfigTreeNodes with ids drawn from one shared atomic counter, so ids are distinct across
 * threads.
 */
package com.sankuai.waimai.alita.assistant.platform.config;

import java.util.concurrent.atomic.AtomicInteger;

public class NodeFactory {

    private static AtomicInteger idCounter = new AtomicInteger();

    public static ConfigTreeNode create(String text){
        return new ConfigTreeNode(text).setId(idCounter.getAndIncrement());
    }
}
