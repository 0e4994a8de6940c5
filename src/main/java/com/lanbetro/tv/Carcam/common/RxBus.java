/*
 * Process-wide event bus that maps each tag to a list of RxJava subjects. Each register call adds
 * a fresh subject under its tag. post pushes the content to every subject under that tag, and
 * unregister removes one subject. Every map access is synchronized on the single instance.
 */
package com.lanbetro.tv.Carcam.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Tagged events over RxJava subjects: each register gives its own Observable of what is posted under the tag.
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    /**
     * More than one subscriber can share a tag, so each tag holds a list. A tag appears in the map
     * only while its list is non-empty.
     */
    private final HashMap<Object, List<PublishSubject<Object>>> subjects = new HashMap<>();

    public static RxBus get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Observable<T> register(Object tag, Class<T> type) {
        List<PublishSubject<Object>> list = subjects.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            subjects.put(tag, list);
        }
        PublishSubject<Object> subject = PublishSubject.create();
        list.add(subject);
        // The cast is unchecked. If content of another type is posted under the same tag, the
        // subscriber gets a ClassCastException where it uses the value as T.
        return (Observable<T>) (Observable<?>) subject;
    }

    public synchronized void unregister(Object tag, Observable<?> observable) {
        List<PublishSubject<Object>> list = subjects.get(tag);
        if (list != null) {
            // Removal matches by equality, so the argument must be the very Observable that
            // register returned. When the last subject goes, the tag is dropped from the map.
            list.remove(observable);
            if (list.isEmpty()) {
                subjects.remove(tag);
            }
        }
    }

    public void post(Object tag, Object content) {
        List<PublishSubject<Object>> list;
        synchronized (this) {
            // The subjects are copied while the lock is held and emitted after it is released. A
            // subscriber can then register or unregister during delivery without a
            // ConcurrentModificationException and without blocking other threads.
            list = subjects.containsKey(tag) ? new ArrayList<>(subjects.get(tag)) : new ArrayList<PublishSubject<Object>>();
        }
        for (PublishSubject<Object> subject : list) {
            subject.onNext(content);
        }
    }
}
