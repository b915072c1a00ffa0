/*
 * Receives a Task whose code and data describe the work.
 */
package com.alsator.wifiwork_android;

/**
 * 任务处理
 */
public interface TaskHandler {
    void executeTask(Task task);
}
