package com.veldafen.components.bus;

/**
 * 粘性事件
 */
public class StickyEventHolder<T> {
    /**
     * Last posted event. It is null until the first post and lost when EventBus removes this
     * holder.
     */
    private Object event;
    private b.a.g.a_2<T> subject;

    public StickyEventHolder(b.a.g.a_2<T> subject) {
        this.subject = subject;
    }

    public Object getEvent() {
        return event;
    }

    public void setEvent(Object event) {
        this.event = event;
    }

    public b.a.g.a_2<T> getSubject() {
        return subject;
    }
}
