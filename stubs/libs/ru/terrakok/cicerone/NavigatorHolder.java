// Stand-in for Cicerone 5 (ru.terrakok.cicerone), not served by the registry: where the activity sets its navigator.
package ru.terrakok.cicerone;

public interface NavigatorHolder {
    void setNavigator(Navigator navigator);

    void removeNavigator();
}
