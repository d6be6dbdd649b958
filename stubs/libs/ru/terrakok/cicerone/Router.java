// Stand-in for Cicerone 5 (ru.terrakok.cicerone), not served by the registry: commands go to the set navigator, kept in order while none is.
package ru.terrakok.cicerone;

import java.util.ArrayList;
import java.util.List;

import ru.terrakok.cicerone.commands.Back;
import ru.terrakok.cicerone.commands.BackTo;
import ru.terrakok.cicerone.commands.Command;
import ru.terrakok.cicerone.commands.Forward;
import ru.terrakok.cicerone.commands.Replace;

public class Router {
    final Buffer buffer = new Buffer();

    public void navigateTo(Screen screen) {
        executeCommands(new Forward(screen));
    }

    public void newRootScreen(Screen screen) {
        executeCommands(new BackTo(null), new Replace(screen));
    }

    public void replaceScreen(Screen screen) {
        executeCommands(new Replace(screen));
    }

    public void backTo(Screen screen) {
        executeCommands(new BackTo(screen));
    }

    public void newChain(Screen... screens) {
        Command[] commands = new Command[screens.length];
        for (int i = 0; i < screens.length; i++) commands[i] = new Forward(screens[i]);
        executeCommands(commands);
    }

    public void newRootChain(Screen... screens) {
        Command[] commands = new Command[screens.length + 1];
        commands[0] = new BackTo(null);
        for (int i = 0; i < screens.length; i++) {
            commands[i + 1] = i == 0 ? new Replace(screens[0]) : new Forward(screens[i]);
        }
        executeCommands(commands);
    }

    public void finishChain() {
        executeCommands(new BackTo(null), new Back());
    }

    public void exit() {
        executeCommands(new Back());
    }

    protected void executeCommands(Command... commands) {
        buffer.execute(commands);
    }

    static final class Buffer implements NavigatorHolder {
        private Navigator navigator;
        private final List<Command[]> pending = new ArrayList<>();

        @Override
        public void setNavigator(Navigator navigator) {
            this.navigator = navigator;
            while (!pending.isEmpty() && this.navigator != null) {
                this.navigator.applyCommands(pending.remove(0));
            }
        }

        @Override
        public void removeNavigator() {
            navigator = null;
        }

        void execute(Command[] commands) {
            if (navigator != null) navigator.applyCommands(commands);
            else pending.add(commands);
        }
    }
}
