// Stand-in for the Bukkit API, not Bukkit itself: only what BetterWeather calls.
package org.bukkit.block.data;

import org.bukkit.Material;

public record BlockData(Material material) {
    public Material getMaterial() {
        return material;
    }
}
