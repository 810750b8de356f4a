// Stand-in for the Bukkit API, not Bukkit itself: only what BetterWeather calls.
package org.bukkit;

import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;

public enum Particle {
    BARRIER, BLOCK_CRACK(BlockData.class), BLOCK_DUST(BlockData.class), BLOCK_MARKER(BlockData.class), FALLING_DUST(BlockData.class),
    ITEM_CRACK(ItemStack.class), FLAME, WATER_SPLASH;

    private final Class<?> dataType;

    Particle() {
        this(Void.class);
    }

    Particle(Class<?> dataType) {
        this.dataType = dataType;
    }

    public Class<?> getDataType() {
        return dataType;
    }
}
