// Stand-in for Cicerone 5 (ru.terrakok.cicerone), not served by the registry: a screen, known by its key.
package ru.terrakok.cicerone;

public abstract class Screen {
    protected String screenKey = getClass().getName();

    public String getScreenKey() {
        return screenKey;
    }
}
