/*
 * Handles /weather for players with betterweather.admin. clear stops the current world's running
 * weather, set starts a named weather at once, reload rebuilds everything from the files, and
 * status reports what is active. Clear, set and status look up the sender's world through
 * WeatherManager.getWorldWeather. set and status refuse worlds that have no WorldWeather. Tab
 * completion offers the subcommands and, after set, the loaded weather names.
 */
package de.calmeria.betterweather;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Weather command class
 */
public class WeatherCommand implements CommandExecutor, TabCompleter {
    public WeatherCommand(){
        // Needs a command named weather declared for this plugin. Main creates this object after
        // WeatherManager, so the weathers are loaded before completion is used.
        Bukkit.getPluginCommand("weather").setTabCompleter(this);
        Bukkit.getPluginCommand("weather").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Players only, because clear, set and status act on the sender's own world.
        if(!(sender instanceof Player)){
            sender.sendMessage(ChatColor.RED + "Only players can run this command!");
            return false;
        }

        Player p = (Player) sender;

        // An empty call and a missing permission both stop here without a message.
        if(args.length == 0 || !p.hasPermission("betterweather.admin")) return false;

        if(args.length == 1 && args[0].equalsIgnoreCase("clear")){
            WorldWeather w = WeatherManager.getWorldWeather(p.getWorld());

            if(w == null){
                // In a world the plugin does not manage, clear only resets the vanilla
                // clear-weather duration.
                p.getWorld().setClearWeatherDuration(0);
            } else {
                // Stopping fires WeatherEndEvent, so WorldWeather schedules a fresh random weather
                // after its usual delay.
                w.clearWeather();
            }
            p.sendMessage(ChatColor.GREEN + "Cleared the weather!");

            return false;
        } else if(args.length >= 2 && args[0].equalsIgnoreCase("set")){
            WorldWeather w = WeatherManager.getWorldWeather(p.getWorld());

            if(w == null){
                p.sendMessage(ChatColor.RED + "This world is not controlled by the plugin! Use /minecraft:weather ... to change the weather!");
                return false;
            }

            // The lookup ignores case, and any loaded weather is accepted here, even one not
            // listed for this world.
            Weather weather = WeatherManager.getWeather(args[1]);

            if(weather == null){
                p.sendMessage(ChatColor.RED + "The weather type " + args[1] + " couldn't be found!");
                return false;
            }

            // setWeather stops the current weather and cancels the pending start before starting
            // this one.
            w.setWeather(weather);
            p.sendMessage(ChatColor.GREEN + "Set the weather to " + weather.getName() + "!");
        } else if(args[0].equalsIgnoreCase("reload")) {
            // Rebuilds every managed world, so all running weathers stop and their delays start
            // over.
            WeatherManager.reload();
            p.sendMessage(ChatColor.GREEN + "Reloaded the files!");
        } else if(args[0].equalsIgnoreCase("status")){
            WorldWeather w = WeatherManager.getWorldWeather(p.getWorld());

            if(w == null){
                p.sendMessage(ChatColor.RED + "This world is not controlled by the plugin! Use /minecraft:weather to do any weather related stuff in this world!");
                return false;
            }

            if(w.getActiveWeather() == null){
                p.sendMessage(ChatColor.GREEN + "The weather is clear at the moment!");
            } else {
                p.sendMessage(ChatColor.GREEN + "Currently there is " + w.getActiveWeather().getName().toLowerCase(Locale.ROOT) + "!");
            }
        }

        return false;
    }

    @Override
    public List<String> onTabComplete(CommandSender commandSender, Command command, String s, String[] args) {
        if(args.length == 1){
            return Arrays.asList("set", "clear", "status", "reload");
        } else if(args.length == 2 && args[0].equalsIgnoreCase("set")){
            return new ArrayList<>(WeatherManager.getWeatherHashMap().keySet());
        }

        // Returning null leaves completion to Bukkit's default of online player names.
        return null;
    }
}
