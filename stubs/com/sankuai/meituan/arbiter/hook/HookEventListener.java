package com.sankuai.meituan.arbiter.hook;

/**
 * Stand-in for the Arbiter SDK's activity hook listener: told of each lifecycle step (e.g.
 * "OnCreate") of an activity, by class name, and whether the step succeeded.
 */
public interface HookEventListener {
    void hookEvent(String activityName, String event, boolean success);
}
