/*
 * Routes posted events to annotated handler methods through one RxJava subject per event class
 * name. register scans a subscriber for @Subscribe methods with one parameter, creates the subject
 * for that parameter's class name if needed, and subscribes a consumer that invokes the method on
 * the chosen scheduler. post looks up the subject by the event's runtime class name and emits into
 * it. Three string-keyed maps hold the shared state, and unregister disposes a subscriber's
 * subscriptions and tears down an event's subject once no disposable for it remains.
 */
package com.veldafen.components.bus;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import com.veldafen.components.bus.annotation.Subscribe;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class EventBus {

    /**
     * Created lazily by getInstance; AppModule.provideEventBus hands out this same object.
     */
    private static EventBus instance;

    /**
     * Event class name to the holder of its serialized subject and last posted event; an entry
     * lives from the first register of a handler for that class until unregister removes the
     * event's last disposable.
     */
    private ConcurrentHashMap<Object, StickyEventHolder<Object>> producers = new ConcurrentHashMap<>();
    /**
     * Event class name to the disposables of live handler subscriptions; unregister uses the
     * list's size to decide when the event's subject is completed.
     */
    private ConcurrentHashMap<Object, List<Disposable>> disposablesByEvent = new ConcurrentHashMap<>();
    /**
     * Keyed by subscriber class name, not instance, so all instances of one class share a single
     * list.
     */
    private ConcurrentHashMap<Object, List<Subscription>> subscriptionsByClass = new ConcurrentHashMap<>();

    private EventBus() {

    }

    public static EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    /**
     * Records a new subscription under both the subscriber's class name and its event class name,
     * creating each list on first use.
     */
    private void addSubscription(Object subscriber, Subscription subscription) {
        String subscriberClass = subscriber.getClass().getName();
        String eventClass = subscription.eventType;
        Disposable disposable = subscription.disposable;

        // 更新注册了事件的订阅者
        if (subscriptionsByClass.containsKey(subscriberClass)) {
            if (!subscriptionsByClass.get(subscriberClass).contains(disposable)) {
                subscriptionsByClass.get(subscriberClass).add(subscription);
            }
        }
        else {
            List<Subscription> subscriptions = new ArrayList<>();
            subscriptions.add(subscription);
            subscriptionsByClass.put(subscriberClass, subscriptions);
        }

        // 更新订阅的事件类型
        if (disposablesByEvent.containsKey(eventClass)) {
            if (!disposablesByEvent.get(eventClass).contains(disposable)) {
                disposablesByEvent.get(eventClass).add(disposable);
            }
        }
        else {
            List<Disposable> disposables = new ArrayList<>();
            disposables.add(disposable);
            disposablesByEvent.put(eventClass, disposables);
        }
    }

    /**
     * 使用RxJava对事件进行订阅，当事件发布时，执行订阅方法所对应的对象
     * @param subscriber 订阅者
     * @param method     订阅方法
     * @param scheduler  事件需要执行在指定的线程上
     * @param eventClass 事件
     */
    private void subscribeMethod(final Object subscriber,
                                 final Method method,
                                 final Scheduler scheduler,
                                 final String eventClass) {
        // register creates the holder before calling this, so the null case only returns without
        // subscribing.
        StickyEventHolder<Object> holder = producers.get(eventClass);
        if (holder == null) return;

        // The subject is a PublishSubject, so the handler receives only events posted after this
        // point; the holder's stored last event is not delivered here.
        Disposable disposable = holder.getSubject()
                .observeOn(scheduler)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws IllegalAccessException, InvocationTargetException {
                        // Delivers the emitted event itself, so a later post cannot replace it
                        // before this scheduler runs.
                        method.invoke(subscriber, o);
                    }
                });
        Subscription subscription = new Subscription(eventClass, disposable);
        addSubscription(subscriber, subscription);
    }

    /**
     * 订阅事件
     * @param subscriber 订阅者
     */
    public void register(Object subscriber) {
        // getDeclaredMethods returns the methods declared on the subscriber's own class, private
        // ones included, but not inherited ones.
        Method[] methods = subscriber.getClass().getDeclaredMethods();
        for (int i = 0; i < methods.length; i++) {
            Method method = methods[i];
            if (method.getAnnotations() == null || !method.isAnnotationPresent(Subscribe.class)) continue;
            Subscribe annotation = method.getAnnotation(Subscribe.class);
            ThreadMode threadMode = annotation.threadMode();
            Scheduler scheduler = ThreadMode.getScheduler(threadMode);

            Type[] types = method.getGenericParameterTypes();
            // Handlers must take exactly one parameter; any other method is skipped silently.
            if (types.length != 1) continue;

            // 获取事件类型，即订阅方法的参数类型
            String eventClass = types[0].toString().substring(5).trim();

            // 新增事件订阅
            if (!producers.containsKey(eventClass)) {
                // toSerialized lets post call onNext from several threads without overlapping
                // emissions.
                Subject<Object> subject = PublishSubject.create().toSerialized();
                StickyEventHolder<Object> holder = new StickyEventHolder<>(subject);
                producers.put(eventClass, holder);
            }

            // 使用RxJava对事件进行订阅，当事件发布时，执行订阅方法所对应的对象
            subscribeMethod(subscriber, method, scheduler, eventClass);
        }
    }

    /**
     * 取消订阅事件
     */
    public void unregister(Object subscriber) {
        // Because lists are keyed by class name, this disposes subscriptions made by every
        // registered instance of the subscriber's class.
        String subscriberClass = subscriber.getClass().getName();

        if (subscriptionsByClass.containsKey(subscriberClass)) {
            List<Subscription> subscriptions = subscriptionsByClass.get(subscriberClass);
            // 倒序遍历，删除元素时不会跳过后面的订阅
            for (int i = subscriptions.size() - 1; i >= 0; i--) {
                Subscription subscription = subscriptions.get(i);
                subscription.disposable.dispose();
                subscriptions.remove(subscription);

                List<Disposable> disposables = disposablesByEvent.get(subscription.eventType);
                disposables.remove(subscription.disposable);

                // When the last handler for an event goes, its subject is completed and the holder
                // dropped, so a later register creates a fresh subject and the stored last event
                // is gone.
                if (disposables.size() == 0) {
                    producers.get(subscription.eventType).getSubject().onComplete();
                    producers.remove(subscription.eventType);
                }
            }
        }
    }

    /**
     * 事件发布
     */
    public void post(Object event) {
        // Matching is by exact runtime class name, so an event reaches only handlers whose
        // parameter is that same class; with no holder the event is dropped and nothing is stored.
        String className = event.getClass().getName();
        if (producers.containsKey(className)) {
            StickyEventHolder<Object> holder = producers.get(className);
            // Kept as the holder's last posted event.
            holder.setEvent(event);
            holder.getSubject().onNext(event);
        }
    }
}
