/*
 * Stand-in for the Shumei SDK's unit of work com.ishumei.core.task.Task, which no registry serves; the vendored
 * ServiceController submits it to a TaskExecutor, which runs it on its worker thread.
 */
package com.ishumei.core.task;

import java.util.concurrent.Callable;

public interface Task<T> extends Callable<T> {
}
