// Stand-in for Cicerone 5 (ru.terrakok.cicerone), not served by the registry: what runs the router's commands.
package ru.terrakok.cicerone;

import ru.terrakok.cicerone.commands.Command;

public interface Navigator {
    void applyCommands(Command[] commands);
}
