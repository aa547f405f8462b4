/*
 * Keeps a list of subjects for each tag. register adds a fresh subject and returns it as the
 * caller's observable. post pushes an event into each subject of that tag. unregister removes one
 * subject and drops the tag once its list is empty.
 */
package com.minotra.yrpiao.base;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * Event bus keyed by tag: post(tag, event) reaches every observable registered under that tag and
 * not yet unregistered. An event posted before register is not kept.
 */
public class RxBus {

    private static final RxBus instance = new RxBus();
    /**
     * ConcurrentHashMap does not accept null keys, so a null tag throws.
     */
    private final Map<Object, List<Subject<Object, Object>>> subjects = new ConcurrentHashMap<>();

    public static RxBus get() {
        return instance;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Observable<T> register(Object tag, Class<T> clazz) {
        List<Subject<Object, Object>> list = subjects.get(tag);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            subjects.put(tag, list);
        }
        // toSerialized lets post reach the same subject from several threads at once.
        Subject<Object, Object> subject = PublishSubject.<Object>create().toSerialized();
        list.add(subject);
        return (Observable<T>) (Observable<?>) subject;
    }

    public synchronized void unregister(Object tag, Observable<?> observable) {
        List<Subject<Object, Object>> list = subjects.get(tag);
        if (list != null) {
            // This works because register returned the subject itself, so equality finds it in the
            // list.
            list.remove(observable);
            if (list.isEmpty()) {
                subjects.remove(tag);
            }
        }
    }

    public void post(Object tag, Object content) {
        List<Subject<Object, Object>> list = subjects.get(tag);
        if (list != null) {
            // The copy-on-write list loops over a snapshot, so register or unregister during a
            // post does not disturb the loop.
            for (Subject<Object, Object> subject : list) {
                subject.onNext(content);
            }
        }
    }
}
