// Stand-in for the DU ad platform SDK (not served): the SDK's background executor.
package com.fenvinia.receditor.ad.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    static TaskExecutor getInstance() {
        return INSTANCE;
    }

    void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
