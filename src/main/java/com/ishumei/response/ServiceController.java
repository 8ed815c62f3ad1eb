/*
 * Keeps one shared controller that passes submitted tasks to a task executor from
 * ExecutorProvider. It obtains and starts that executor only when a submit finds the flag set.
 * stop halts the current executor and sets the flag again, and both methods hold the controller's
 * lock.
 */
package com.ishumei.response;

import com.ishumei.core.task.Task;
import com.ishumei.core.task.TaskExecutor;
import com.ishumei.core.task.impl.ExecutorProvider;

/**
 * 任务执行器的控制器（单例）
 */
public final class ServiceController
{

    private TaskExecutor executor;
    private static ServiceController instance;

    private boolean started = true;

    private ServiceController() {

    }

    /**
     * 获取控制器实例
     * @return 控制器实例
     */
    public static synchronized ServiceController getInstance() {
        if (instance == null) {
            instance = new ServiceController();
        }
        return instance;
    }

    /**
     * 提交任务，首次提交时创建并启动执行器
     * @param task 待提交的任务
     */
    public final synchronized void submit(Task<?> task)
    {
        // The flag is set before the first submit and after each stop, so in either case a new
        // executor is obtained and started.
        if (started) {
            this.executor = ExecutorProvider.get();
            this.executor.start();
            this.started = false;
        }
        this.executor.submit(task);
    }

    /**
     * 停止执行器
     */
    public final synchronized void stop()
    {
        if (this.executor != null) {
            this.executor.stop();
        }
        this.started = true;
    }
}
