// Stand-in for the Bukkit API, not Bukkit itself: only what BetterWeather calls.
package org.bukkit;

public enum Particle {
    BARRIER, BLOCK_CRACK, BLOCK_DUST, BLOCK_MARKER, FALLING_DUST, ITEM_CRACK, FLAME, WATER_SPLASH
}
