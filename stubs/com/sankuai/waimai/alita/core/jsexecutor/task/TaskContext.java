package com.sankuai.waimai.alita.core.jsexecutor.task;

import com.sankuai.waimai.alita.core.engine.JsEngineCallback;

import org.json.JSONObject;

import java.util.List;

/**
 * Stand-in for the Alita runtime's task context: what one run of a task needs (the script's md5,
 * the task, its parameters and where the result goes), built with {@link Builder}.
 */
public class TaskContext {
    private final String md5;
    private final JsTask task;
    private final JsEngineCallback callback;
    private final List<JSONObject> params;

    private TaskContext(Builder builder) {
        this.md5 = builder.md5;
        this.task = builder.task;
        this.callback = builder.callback;
        this.params = builder.params;
    }

    public String getMd5() {
        return md5;
    }

    public JsTask getTask() {
        return task;
    }

    /**
     * The task's bundle, or null without a task.
     */
    public String getBundleName() {
        return task == null ? null : task.getBundleName();
    }

    public JsEngineCallback getCallback() {
        return callback;
    }

    public List<JSONObject> getParams() {
        return params;
    }

    public static class Builder {
        private String md5;
        private JsTask task;
        private JsEngineCallback callback;
        private List<JSONObject> params;

        public Builder md5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder task(JsTask task) {
            this.task = task;
            return this;
        }

        public Builder callback(JsEngineCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder params(List<JSONObject> params) {
            this.params = params;
            return this;
        }

        public TaskContext build() {
            return new TaskContext(this);
        }
    }
}
