// Stand-in for Cicerone 5 (ru.terrakok.cicerone.commands), not served by the registry: command to go back to a screen, or to the root when null.
package ru.terrakok.cicerone.commands;

import ru.terrakok.cicerone.Screen;

public class BackTo implements Command {
    private final Screen screen;

    public BackTo(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }
}
