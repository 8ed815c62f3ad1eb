/*
 * Stand-in for the Shumei SDK's executor com.ishumei.core.task.TaskExecutor, which no registry serves; the vendored
 * ServiceController starts it, submits tasks to it and stops it. One worker thread runs the tasks in order.
 */
package com.ishumei.core.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class TaskExecutor {
    private ExecutorService worker;

    public synchronized void start() {
        if (worker == null || worker.isShutdown()) {
            worker = Executors.newSingleThreadExecutor(r -> new Thread(r, "sm-task"));
        }
    }

    public synchronized <T> Future<T> submit(Task<T> task) {
        if (worker == null || worker.isShutdown()) {
            throw new IllegalStateException("TaskExecutor is not started");
        }
        return worker.submit(task);
    }

    /** Lets the submitted tasks finish, then ends the worker thread. */
    public synchronized void stop() {
        if (worker != null) {
            worker.shutdown();
        }
    }
}
