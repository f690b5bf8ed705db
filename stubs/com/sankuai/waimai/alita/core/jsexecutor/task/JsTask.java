package com.sankuai.waimai.alita.core.jsexecutor.task;

/**
 * Stand-in for the Alita runtime's JS task: the bundle whose script a task runs.
 */
public class JsTask {
    private final String bundleName;

    public JsTask(String bundleName) {
        this.bundleName = bundleName;
    }

    public String getBundleName() {
        return bundleName;
    }
}
