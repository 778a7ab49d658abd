/*
 * Names the RxJava schedulers an event handler can run on and maps each name to its scheduler.
 */
package com.veldafen.components.bus;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 线程模式
 */
public enum ThreadMode {

    MAIN,
    NEW,
    IO,
    COMPUTATION,
    TRAMPOLINE,
    SINGLE;

    /**
     * 根据所给的线程模式，返回对应的调度器
     */
    public static Scheduler getScheduler(ThreadMode threadMode) {
        // The switch covers all six constants, so this initial value only matters for a constant
        // without a case; a null argument makes the switch throw NullPointerException.
        Scheduler scheduler = AndroidSchedulers.mainThread();
        switch (threadMode) {
            case MAIN:
                scheduler = AndroidSchedulers.mainThread(); break;
            case NEW:
                scheduler = Schedulers.newThread(); break;
            case IO:
                scheduler = Schedulers.io(); break;
            case COMPUTATION:
                scheduler = Schedulers.computation(); break;
            case TRAMPOLINE:
                scheduler = Schedulers.trampoline(); break;
            case SINGLE:
                scheduler = Schedulers.single(); break;
        }
        return scheduler;
    }
}
