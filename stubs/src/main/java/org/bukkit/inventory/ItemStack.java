// Stand-in for the Bukkit API, not Bukkit itself: only what BetterWeather calls.
package org.bukkit.inventory;

import org.bukkit.Material;

public record ItemStack(Material type) {
}
