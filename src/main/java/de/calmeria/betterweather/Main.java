/*
 * Plugin entry point: copies the default config.yml and weather.yml without overwriting existing
 * files, loads weathers through the WeatherManager listener, then hooks up the weather command.
 */
package de.calmeria.betterweather;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {
    @Override
    public void onEnable() {
        // Plugin startup logic
        saveResource("config.yml", false);
        saveResource("weather.yml", false);
        Bukkit.getPluginManager().registerEvents(new WeatherManager(), this);
        new WeatherCommand();
    }

    @Override
    public void onDisable() {
    }
}
