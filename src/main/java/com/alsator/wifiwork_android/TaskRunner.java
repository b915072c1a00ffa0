/*
 * Shared runner that wraps each request in a Task and runs it on one background thread, so tasks
 * execute one at a time in submission order.
 */
package com.alsator.wifiwork_android;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 任务进行
 */
public class TaskRunner {

    private static TaskRunner instance;

    private Executor executor;

    static {
        instance = new TaskRunner();
    }

    private TaskRunner() {
        executor = Executors.newSingleThreadExecutor();
    }

    public static TaskRunner getInstance() {
        return instance;
    }

    public void execute(TaskHandler handler, int taskId, Object arg) {
        executor.execute(new Task(handler, taskId, arg));
    }
}
