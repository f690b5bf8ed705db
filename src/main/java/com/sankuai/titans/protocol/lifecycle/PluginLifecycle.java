package com.sankuai.titans.protocol.lifecycle;

/**
 * The page lifecycle as a plugin follows it; a plugin overrides the events it handles.
 */
public class PluginLifecycle {
}
