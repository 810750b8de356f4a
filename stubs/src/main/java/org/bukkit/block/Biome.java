// Stand-in for the Bukkit API, not Bukkit itself: only what BetterWeather calls.
package org.bukkit.block;

public enum Biome {
    PLAINS, FOREST, DESERT
}
