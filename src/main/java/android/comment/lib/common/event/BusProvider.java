package android.comment.lib.common.event;

import com.blankj.rxbus.RxBus;

/**
 * The app's event bus, on RxBus.getDefault(). Reached as BusProvider.bus or BusProvider.getBus().
 */
public final class BusProvider {
    public static final BusProvider bus = new BusProvider();

    public static BusProvider getBus() {
        return bus;
    }

    private BusProvider() {
    }

    /**
     * RxBus registers a subscriber with its first subscribe call, so registering needs no work;
     * unregister is what drops the subscriber's callbacks.
     */
    public void register(Object subscriber) {
    }

    /**
     * The callback gets every later post whose event is of the callback's type argument.
     */
    public <T> void subscribe(Object subscriber, RxBus.Callback<T> callback) {
        RxBus.getDefault().subscribe(subscriber, callback);
    }

    public void post(Object event) {
        RxBus.getDefault().post(event);
    }

    public void unregister(Object subscriber) {
        RxBus.getDefault().unregister(subscriber);
    }
}
