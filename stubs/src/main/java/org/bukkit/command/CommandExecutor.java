// Stand-in for the Bukkit API, not Bukkit itself: only what BetterWeather calls.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
