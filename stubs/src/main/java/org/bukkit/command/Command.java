// Stand-in for the Bukkit API, not Bukkit itself: only what BetterWeather calls.
package org.bukkit.command;

public abstract class Command {
}
