/*
 * Contract for anything that reports a nesting level, such as FileTreeNode content.
 */
package com.sankuai.waimai.alita.assistant.platform.ui;

public interface Leveled {
    int getLevel();
}
