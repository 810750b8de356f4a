// Stand-in for the Bukkit API, not Bukkit itself: only what BetterWeather calls.
package org.bukkit;

import org.bukkit.block.data.BlockData;

public enum Material {
    AIR, CAVE_AIR, VOID_AIR, STONE, LIME_CONCRETE_POWDER;

    public BlockData createBlockData() {
        return new BlockData(this);
    }
}
