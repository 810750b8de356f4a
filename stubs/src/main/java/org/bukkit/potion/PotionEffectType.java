// Stand-in for the Bukkit API, not Bukkit itself: only what BetterWeather calls.
package org.bukkit.potion;

public enum PotionEffectType {
    BLINDNESS, POISON, WEAKNESS;

    /**
     * A null name gives null here, where Bukkit throws.
     */
    public static PotionEffectType getByName(String name) {
        for (PotionEffectType type : values())
            if (type.name().equalsIgnoreCase(name))
                return type;
        return null;
    }
}
