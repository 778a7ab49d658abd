/* Stand-in for me.roadley.fury's SchedulerUtils (library not served): the same transformer as RxUtils,
   subscribing on the io scheduler and delivering on the Android main thread. */
package me.roadley.fury.utils;

import io.reactivex.FlowableTransformer;

public class SchedulerUtils {

    public static <T> FlowableTransformer<T, T> applySchedulers() {
        return RxUtils.applySchedulers();
    }
}
