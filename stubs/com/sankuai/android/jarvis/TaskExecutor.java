package com.sankuai.android.jarvis;

/**
 * Stand-in for TODO.
 */
public class TaskExecutor {
}
