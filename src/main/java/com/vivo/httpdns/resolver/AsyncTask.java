/*
 * Runnable that renames the running thread to the task name for the length of execute and then
 * restores the old name.
 */
package com.vivo.httpdns.resolver;

/**
 * 带名字的后台任务：执行期间线程以任务名命名
 */
public abstract class AsyncTask implements Runnable {

    protected final String name;
    protected final Object[] params;

    public AsyncTask(String name) {
        this(name, new Object[0]);
    }

    public AsyncTask(String name, Object... params) {
        this.name = name;
        this.params = params;
    }

    public abstract void execute();

    @Override
    public void run() {
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        // A null or empty name leaves the thread name unchanged.
        if (name != null && !name.isEmpty()) {
            thread.setName(name);
        }
        try {
            execute();
        } finally {
            // Restoring the name in finally keeps a pooled thread from holding on to the task name
            // even when execute throws.
            thread.setName(oldName);
        }
    }
}
