/*
 * Stand-in for the Shumei SDK's com.ishumei.core.task.impl.ExecutorProvider, which no registry serves; the vendored
 * ServiceController gets a new executor from it each time it (re)starts.
 */
package com.ishumei.core.task.impl;

import com.ishumei.core.task.TaskExecutor;

public final class ExecutorProvider {
    private ExecutorProvider() {
    }

    public static TaskExecutor get() {
        return new TaskExecutor();
    }
}
