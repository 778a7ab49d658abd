/*
 * Pairs the subject of one event class with the last event posted through it; EventBus sets the
 * event in post and uses the subject for emitting, subscribing and completing.
 */
package com.veldafen.components.bus;

import io.reactivex.subjects.Subject;

/**
 * 粘性事件
 */
public class StickyEventHolder<T> {
    private Object event;
    private Subject<T> subject;

    public StickyEventHolder(Subject<T> subject) {
        this.subject = subject;
    }

    public Object getEvent() {
        return event;
    }

    public void setEvent(Object event) {
        this.event = event;
    }

    public Subject<T> getSubject() {
        return subject;
    }
}
