/*
 * Drives the weather cycle of one managed world. It turns off the vanilla weather cycle, waits a
 * random delay, starts a uniformly chosen weather from its list, and waits for that weather's
 * WeatherEndEvent before scheduling the next. The task field holds the pending start, and the
 * weather field holds the running one. setWeather and deactivate cancel the pending start so it
 * cannot fire after a manual change or a shutdown.
 */
package de.calmeria.betterweather;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.GameRule;
import org.bukkit.World;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.scheduler.BukkitTask;

/**
 * Represents weather in a world
 */
public class WorldWeather implements Listener {
    private List<Weather> weatherList = new ArrayList<>();
    private final World world;
    private final int minDelayTicks;
    private final int maxDelayTicks;

    private ActiveWeather weather;
    private BukkitTask task;

    public WorldWeather(World world, List<Weather> weatherList, int minDelayTicks, int maxDelayTicks){
        this.world = world;
        this.weatherList = weatherList;
        this.minDelayTicks = minDelayTicks;
        this.maxDelayTicks = maxDelayTicks;
        // Registered so onWeatherEnd receives end events; deactivate undoes this.
        Bukkit.getPluginManager().registerEvents(this, Main.getPlugin(Main.class));

        // The game rule stops vanilla from changing rain and thunder on its own.
        world.setGameRule(GameRule.DO_WEATHER_CYCLE, false);
        world.setClearWeatherDuration(0);
        // The delay is uniform from min to max ticks, inclusive. The weather list must not be
        // empty for the random pick.
        task = Bukkit.getScheduler().runTaskLater(Main.getPlugin(Main.class), () -> {
            setWeather(weatherList.get(ThreadLocalRandom.current().nextInt(weatherList.size())));
        }, ThreadLocalRandom.current().nextInt(maxDelayTicks - minDelayTicks + 1) + minDelayTicks);
    }

    public void clearWeather(){
        if(weather != null)
            weather.stop();
    }

    public World getWorld(){
        return world;
    }

    public Weather getActiveWeather(){
        // Returns the definition of the running weather, or null while the sky is clear.
        if(weather != null)
            return weather.getWeather();
        else
            return null;
    }

    public void setWeather(Weather weather){
        // Stopping fires WeatherEndEvent, whose handler schedules a new start. Cancelling the task
        // afterwards removes that start, so this order matters.
        clearWeather();

        if(task != null)
            task.cancel();

        this.weather = weather.start(world);
    }

    @EventHandler
    public void onWeatherEnd(WeatherEndEvent e){
        // Every WorldWeather receives every end event, so only events for this world are handled.
        if(e.getWorld().equals(world)) {
            weather = null;
            task = Bukkit.getScheduler().runTaskLater(Main.getPlugin(Main.class), () -> {
                setWeather(weatherList.get(ThreadLocalRandom.current().nextInt(weatherList.size())));
            }, ThreadLocalRandom.current().nextInt(maxDelayTicks - minDelayTicks + 1) + minDelayTicks);
        }
    }

    public void deactivate(){
        // Stopping the weather schedules the next one via onWeatherEnd, so cancel afterwards
        if(weather != null)
            weather.stop();

        if(task != null)
            task.cancel();

        // Without this, a replaced controller would keep reacting to end events after a reload.
        HandlerList.unregisterAll(this);
    }
}
