package app.vdr;

/**
 * Runs background tasks of the VDR modules, each on a thread of its own name.
 */
public final class TaskExecutor {
    private TaskExecutor() {
    }

    public static void execute(String name, Runnable task) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        thread.start();
    }
}
