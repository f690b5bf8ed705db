package com.sankuai.waimai.alita.core.tasklistener;

import java.util.Map;

/**
 * Stand-in for the Alita runtime's listener of a batch of tasks (K: task name, V: result, E:
 * error): a(results) once every task has ended, each with its {@link d}.
 */
public abstract class b<K, V, E> {

    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_NOT_FOUND = 1;
    public static final int STATUS_FAILED = 2;

    public abstract void a(Map<K, d<V>> completedWorkers);

    /** Text of a task's end status. */
    public static String a(int status) {
        switch (status) {
            case STATUS_SUCCESS:
                return "success";
            case STATUS_NOT_FOUND:
                return "not found";
            case STATUS_FAILED:
                return "failed";
            default:
                return "unknown(" + status + ")";
        }
    }

    /** How one task ended: b = status, c = its result. */
    public static final class d<V> {
        public final int b;
        public final V c;

        public d(int status, V result) {
            this.b = status;
            this.c = result;
        }
    }
}
