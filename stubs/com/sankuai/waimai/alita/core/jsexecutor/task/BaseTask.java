package com.sankuai.waimai.alita.core.jsexecutor.task;

/**
 * Stand-in for the Alita runtime's base task: one run, described by its context; the executor
 * runs what {@link #createRunnable} gives.
 */
public abstract class BaseTask {
    private final TaskContext taskContext;

    public BaseTask(TaskContext taskContext) {
        this.taskContext = taskContext;
    }

    public TaskContext getTaskContext() {
        return taskContext;
    }

    public abstract Runnable createRunnable();

    public abstract String getTaskName();
}
