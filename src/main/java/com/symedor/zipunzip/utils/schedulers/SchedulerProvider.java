package com.symedor.zipunzip.utils.schedulers;

import io.reactivex.Scheduler;

/**
 * Implementations choose the scheduler used for UI work.
 */
public interface SchedulerProvider {

    /**
     * The main scheduler is the one that can be used for updating UI elements.
     *
     * @return a {@link Scheduler} for UI work
     */
    Scheduler mainScheduler();
}
