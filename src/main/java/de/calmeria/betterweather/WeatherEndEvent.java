/*
 * Fired by ActiveWeather.stop() to tell listeners which world's weather has just ended.
 */
package de.calmeria.betterweather;

import org.bukkit.World;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class WeatherEndEvent extends Event {
    /**
     * Bukkit finds handlers through the static getHandlerList, and getHandlers must return that
     * same list.
     */
    private static HandlerList handlerList = new HandlerList();

    private ActiveWeather w;

    public WeatherEndEvent(ActiveWeather w){
        this.w = w;
    }

    public World getWorld(){
        return w.getWorld();
    }

    public ActiveWeather getActiveWeather(){
        return w;
    }

    public static HandlerList getHandlerList(){
        return handlerList;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }
}
