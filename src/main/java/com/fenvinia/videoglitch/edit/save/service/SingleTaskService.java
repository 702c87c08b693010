/*
 * Runs one task at a time for a started service. submit starts a task when idle and otherwise
 * queues it with its startId in arrival order. A subclass must call finishTask when each task
 * ends; that stops the task's startId and then starts the next queued task, or clears busy when
 * the queue is empty.
 */
package com.fenvinia.videoglitch.edit.save.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.util.Pair;

import java.util.LinkedList;
import java.util.Queue;

public abstract class SingleTaskService<TaskBean> extends Service {

    private Queue<Pair<TaskBean, Integer>> pendingTasks;
    private boolean busy;

    {
        pendingTasks = new LinkedList<>();
    }

    public SingleTaskService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected abstract void startTask(TaskBean task, int startId);

    protected final void submit(TaskBean task, int startId) {
        if (!busy) {
            busy = true;
            startTask(task, startId);
        } else {
            pendingTasks.add(new Pair<>(task, startId));
        }
    }

    protected void finishTask(int startId) {
        // stopSelf(startId) only stops the service when startId is the latest one received, so
        // queued starts keep it running.
        stopSelf(startId);
        runNext();
    }

    private void runNext() {
        Pair<TaskBean, Integer> pair = pendingTasks.poll();
        if (pair != null) {
            startTask(pair.first, pair.second);
        } else {
            busy = false;
        }
    }
}
