// Stand-in for room-rxjava3 (androidx.room.rxjava3), not served by the registry: a Single that runs the query on subscribe.
package androidx.room.rxjava3;

import java.util.concurrent.Callable;

import io.reactivex.rxjava3.core.Single;

public class RxRoom {
    private RxRoom() {
    }

    public static <T> Single<T> createSingle(Callable<? extends T> callable) {
        return Single.fromCallable(callable);
    }
}
