/*
 * Lazily creates one shared wrapper around a cached thread pool; getInstance is synchronized so
 * that concurrent first calls still build only one pool. execute hands each blocking task to a
 * reused idle thread or a new one, so a task never runs on the caller's thread.
 */
package com.ixlevel.checkin.fragment.hh.labelprint.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for the label printer's blocking work (opening the port, sending labels).
 */
public class TaskThreadPool {
    private static TaskThreadPool instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private TaskThreadPool() {
    }

    public static synchronized TaskThreadPool getInstance() {
        if (instance == null) {
            instance = new TaskThreadPool();
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
