// Stand-in for com.blankj.rxbus.RxBus (Blankj RxBus, not served here).
// Own code written from the callers: callbacks are kept per subscriber; post(event) hands the event to every
// callback whose event type (the type argument of its RxBus.Callback<T> superclass) accepts it, on the main thread.
package com.blankj.rxbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RxBus {

    /** Receives the events of type T posted on the bus; onEvent runs on the main thread. */
    public abstract static class Callback<T> {
        public abstract void onEvent(T t);
    }

    private static final RxBus DEFAULT = new RxBus();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    private final Map<Object, List<Entry>> subscribers = new LinkedHashMap<>();

    private RxBus() {
    }

    /**
     * Events reach callbacks by event type only: this stub has no tags and no sticky events,
     * unlike Blankj RxBus, which can also post and subscribe with a tag and keeps sticky events
     * for later subscribers.
     */
    public <T> void subscribe(Object subscriber, Callback<T> callback) {
        Class<?> type = eventType(callback);
        synchronized (subscribers) {
            List<Entry> list = subscribers.get(subscriber);
            if (list == null) {
                list = new ArrayList<>();
                subscribers.put(subscriber, list);
            }
            list.add(new Entry(type, callback));
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscribers) {
            subscribers.remove(subscriber);
        }
    }

    public void post(final Object event) {
        if (event == null) return;
        final List<Entry> targets = new ArrayList<>();
        synchronized (subscribers) {
            for (List<Entry> list : subscribers.values()) {
                for (Entry e : list) {
                    if (e.type.isInstance(event)) targets.add(e);
                }
            }
        }
        Handler main = new Handler(Looper.getMainLooper());
        for (final Entry e : targets) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (isSubscribed(e)) e.deliver(event);
                }
            });
        }
    }

    private boolean isSubscribed(Entry entry) {
        synchronized (subscribers) {
            for (List<Entry> list : subscribers.values()) {
                if (list.contains(entry)) return true;
            }
            return false;
        }
    }

    private static Class<?> eventType(Callback<?> callback) {
        Type type = Object.class;
        Class<?> c = callback.getClass();
        while (c != null && c.getSuperclass() != Callback.class) c = c.getSuperclass();
        if (c != null && c.getGenericSuperclass() instanceof ParameterizedType) {
            type = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
        }
        if (type instanceof ParameterizedType) type = ((ParameterizedType) type).getRawType();
        return type instanceof Class ? (Class<?>) type : Object.class;
    }

    private static final class Entry {
        final Class<?> type;
        final Callback<Object> callback;

        @SuppressWarnings("unchecked")
        Entry(Class<?> type, Callback<?> callback) {
            this.type = type;
            this.callback = (Callback<Object>) callback;
        }

        void deliver(Object event) {
            callback.onEvent(event);
        }
    }
}
