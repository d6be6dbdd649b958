// Stand-in for Cicerone 5 (ru.terrakok.cicerone), not served by the registry: one router and its navigator holder.
package ru.terrakok.cicerone;

public class Cicerone<T extends Router> {
    private final T router;

    private Cicerone(T router) {
        this.router = router;
    }

    public static Cicerone<Router> create() {
        return create(new Router());
    }

    public static <T extends Router> Cicerone<T> create(T router) {
        return new Cicerone<>(router);
    }

    public T getRouter() {
        return router;
    }

    public NavigatorHolder getNavigatorHolder() {
        return router.buffer;
    }
}
