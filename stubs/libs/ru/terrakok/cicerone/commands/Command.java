// Stand-in for Cicerone 5 (ru.terrakok.cicerone.commands), not served by the registry: a navigation command.
package ru.terrakok.cicerone.commands;

public interface Command {
}
