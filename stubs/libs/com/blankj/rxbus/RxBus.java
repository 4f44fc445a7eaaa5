/* Stand-in for com.blankj.rxbus (RxBus), written for this project from its callers: an in-process event bus
   keyed by tag. post(event, tag) hands the event, on the posting thread, to every callback subscribed to
   that tag whose type parameter accepts it; unregister(subscriber) drops all of a subscriber's callbacks. */
package com.blankj.rxbus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RxBus {

    private static final RxBus DEFAULT = new RxBus();

    private final List<Subscription> subscriptions = new ArrayList<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event, String tag) {
        List<Subscription> targets = new ArrayList<>();
        synchronized (subscriptions) {
            for (Subscription s : subscriptions) {
                if (s.tag.equals(tag) && s.accepts(event)) {
                    targets.add(s);
                }
            }
        }
        for (Subscription s : targets) {
            s.deliver(event);
        }
    }

    /** A second subscription of the same subscriber to the same tag replaces the first. */
    public <T> void subscribe(Object subscriber, String tag, Callback<T> callback) {
        synchronized (subscriptions) {
            Iterator<Subscription> it = subscriptions.iterator();
            while (it.hasNext()) {
                Subscription s = it.next();
                if (s.subscriber == subscriber && s.tag.equals(tag)) {
                    it.remove();
                }
            }
            subscriptions.add(new Subscription(subscriber, tag, callback));
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscriptions) {
            Iterator<Subscription> it = subscriptions.iterator();
            while (it.hasNext()) {
                if (it.next().subscriber == subscriber) {
                    it.remove();
                }
            }
        }
    }

    public abstract static class Callback<T> {
        public abstract void onEvent(T t);
    }

    private static final class Subscription {
        final Object subscriber;
        final String tag;
        final Callback<?> callback;
        final Class<?> eventType;

        Subscription(Object subscriber, String tag, Callback<?> callback) {
            this.subscriber = subscriber;
            this.tag = tag;
            this.callback = callback;
            this.eventType = typeOf(callback);
        }

        boolean accepts(Object event) {
            return eventType == null || eventType.isInstance(event);
        }

        @SuppressWarnings("unchecked")
        void deliver(Object event) {
            ((Callback<Object>) callback).onEvent(event);
        }

        /** The T of the callback's class, e.g. AddressInfoBean for new Callback<AddressInfoBean>(){}. */
        private static Class<?> typeOf(Callback<?> callback) {
            Class<?> c = callback.getClass();
            while (c != null && c.getSuperclass() != Callback.class) {
                c = c.getSuperclass();
            }
            if (c == null) {
                return null;
            }
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof ParameterizedType) {
                    arg = ((ParameterizedType) arg).getRawType();
                }
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
            }
            return null;
        }
    }
}
