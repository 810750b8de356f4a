// Stand-in for the Bukkit API, not Bukkit itself: only what BetterWeather calls.
package org.bukkit;

public final class GameRule<T> {
    public static final GameRule<Boolean> DO_WEATHER_CYCLE = new GameRule<>(true);

    final T defaultValue;

    private GameRule(T defaultValue) {
        this.defaultValue = defaultValue;
    }
}
