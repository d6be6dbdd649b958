// Stand-in for Cicerone 5 (ru.terrakok.cicerone.commands), not served by the registry: command to close the top screen.
package ru.terrakok.cicerone.commands;

public class Back implements Command {
}
