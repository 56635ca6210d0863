/* Stand-in for the device platform's backup API (not served): a thread-safe list of observers. */
package amazon.device.backup.utils;

import java.util.concurrent.CopyOnWriteArrayList;

public class ObserverList<T> {
    private final CopyOnWriteArrayList<T> mObservers = new CopyOnWriteArrayList<>();

    public interface ObserverAction<T> {
        void onObserver(T observer);
    }

    public void registerObserver(T observer) {
        mObservers.addIfAbsent(observer);
    }

    public void unregisterObserver(T observer) {
        mObservers.remove(observer);
    }

    public void doForAllObservers(ObserverAction<T> action) {
        for (T observer : mObservers) {
            action.onObserver(observer);
        }
    }
}
