/*
 * Runnable that carries a code and a data object to a TaskHandler. run hands the task itself to
 * executeTask, where the handler reads them back; a null handler makes run do nothing.
 */
package com.alsator.wifiwork_android;

public class Task implements Runnable {
    private TaskHandler handler;
    private int code;
    private Object data;

    public Task(TaskHandler handler, int code, Object data) {
        this.handler = handler;
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    @Override
    public void run() {
        if (handler != null) {
            handler.executeTask(this);
        }
    }
}
