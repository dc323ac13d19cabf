/*
 * On each broadcast, passes a TaskRunner built from 13, this receiver and the context to the
 * execute method of a DatabaseHelper. The helper is created on first use and kept for the life of
 * this receiver object. A running flag turns away an onReceive that arrives while scheduleWork is
 * still in progress.
 */
package com.torrefen.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.listeners.TaskRunner;

import app.cache.DatabaseHelper;

public class ReceiverScheduler extends BroadcastReceiver {

    public static final int IDLE = 0;

    // Info: объект расписания
    public DatabaseHelper scheduler;

    // Info: флаг выполнения расписания
    public boolean running;

    /**
     * Возвращает объект расписания, создавая его при первом обращении
     */
    public final DatabaseHelper getScheduler(Context ctx) {
        if (scheduler == null) {
            scheduler = new DatabaseHelper(ctx);
        }
        return scheduler;
    }

    public final void scheduleWork(Context ctx) {
        // A null context returns before the helper is created, so nothing is scheduled.
        if (ctx == null) {
            return;
        }

        getScheduler(ctx).execute(new TaskRunner(13, this, ctx));
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (running) {
            return;
        }

        // Note: флаг для отлавливания повторных отправлений
        running = true;

        try {
            scheduleWork(context);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            running = false;
        }
    }

}
