// Stand-in for Cicerone 5 (ru.terrakok.cicerone.commands), not served by the registry: command to replace the top screen.
package ru.terrakok.cicerone.commands;

import ru.terrakok.cicerone.Screen;

public class Replace implements Command {
    private final Screen screen;

    public Replace(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }
}
