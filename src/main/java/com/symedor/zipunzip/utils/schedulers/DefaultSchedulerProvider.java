/*
 * Gives the Android main-thread scheduler for UI work and exposes static RxJava schedulers shared
 * across the process. Separate cached thread pools back the I/O and computation schedulers.
 */
package com.symedor.zipunzip.utils.schedulers;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DefaultSchedulerProvider implements SchedulerProvider {

    /**
     * A cached pool creates threads on demand and reuses idle ones, with no fixed upper bound.
     */
    public static Executor ioExecutor = Executors.newCachedThreadPool();
    public static Scheduler ioScheduler = Schedulers.from(ioExecutor);
    public static Executor computeExecutor = Executors.newCachedThreadPool();
    public static Scheduler computeScheduler = Schedulers.from(computeExecutor);

    @Override
    public Scheduler mainScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
