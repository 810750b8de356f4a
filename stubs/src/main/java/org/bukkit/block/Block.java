// Stand-in for the Bukkit API, not Bukkit itself: only what BetterWeather calls.
package org.bukkit.block;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final List<Integer> position;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.position = List.of(x, y, z);
    }

    public Material getType() {
        // Positions that were never set are AIR here, unlike the terrain in a Bukkit world.
        return world.blocks.getOrDefault(position, Material.AIR);
    }

    public void setType(Material type) {
        world.blocks.put(position, type);
    }

    public Location getLocation() {
        return new Location(world, position.get(0), position.get(1), position.get(2));
    }
}
