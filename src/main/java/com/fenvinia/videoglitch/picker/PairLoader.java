package com.fenvinia.videoglitch.picker;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.util.ArrayList;

/**
 * Builds the cutter's clip lists off the main thread and delivers them on it, unless cancelled
 * or the picker is finishing first.
 */
public class PairLoader {

    public interface Task {
        Pair<ArrayList<String>, ArrayList<Integer>> run();
    }

    public interface Result {
        void accept(Pair<ArrayList<String>, ArrayList<Integer>> result);
    }

    private final PickerActivity activity;
    private volatile boolean cancelled;

    public PairLoader(PickerActivity activity) {
        this.activity = activity;
    }

    public void start(Task task, Result result) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Pair<ArrayList<String>, ArrayList<Integer>> pair = task.run();
            main.post(() -> {
                if (!cancelled && !activity.isFinishing()) {
                    result.accept(pair);
                }
            });
        }, "PairLoader").start();
    }

    public void cancel() {
        cancelled = true;
    }
}
