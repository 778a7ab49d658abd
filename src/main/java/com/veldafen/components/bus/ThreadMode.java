package com.veldafen.components.bus;

import b.a.l;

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
    public static l getScheduler(ThreadMode threadMode) {
        // Starts as the MAIN value, so a constant without a case falls back to it. A null mode
        // throws NullPointerException at the switch.
        l scheduler = b.a.a.b.a_2.a();
        switch (threadMode) {
            case MAIN:
                scheduler = b.a.a.b.a_2.a(); break;
            case NEW:
                scheduler = b.a.h.a_2.d(); break;
            case IO:
                scheduler = b.a.h.a_2.b(); break;
            case COMPUTATION:
                scheduler = b.a.h.a_2.a(); break;
            case TRAMPOLINE:
                scheduler = b.a.h.a_2.c(); break;
            case SINGLE:
                scheduler = b.a.h.a_2.e(); break;
        }
        return scheduler;
    }
}
