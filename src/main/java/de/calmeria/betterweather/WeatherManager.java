/*
 * Loads weather definitions from weather.yml and per-world settings from config.yml, and keeps
 * both in static state. The command, the weathers and the world controllers reach that state
 * through static methods. reload() tears down every WorldWeather, rereads both files, builds one
 * Weather per valid section into a map keyed in lower case, and creates a WorldWeather for each
 * configured world that is loaded. checkIfClear is the shared sky-exposure test used for damage,
 * effects and particles.
 */
package de.calmeria.betterweather;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.potion.PotionEffectType;

public class WeatherManager implements Listener {

    /**
     * One controller per managed world; reload empties and rebuilds it.
     */
    private static List<WorldWeather> worldWeathers = new ArrayList<>();
    /**
     * Weathers keyed by lowercased name; reload empties and rebuilds it.
     */
    private static HashMap<String, Weather> weatherHashMap = new HashMap<>();

    public WeatherManager() {
        // Creating the listener in onEnable is what performs the first load.
        reload();
    }

    /**
     * True when the block at loc and the checkHeight-1 blocks above it are all listed in
     * airBlocks. With checkHeight 20 it tests 20 blocks, and with 0 or less it returns true at
     * once.
     */
    public static boolean checkIfClear(Location loc) {
        for (int y = 0; y < Main.getPlugin(Main.class).getConfig().getInt("checkHeight", 20); y++) {
            Material mat = loc.clone().add(0, y, 0).getBlock().getType();

            // Names must match the Material enum name exactly, for example AIR in upper case.
            if (Main.getPlugin(Main.class).getConfig().getStringList("airBlocks").stream().noneMatch(s -> mat.toString().equals(s))) {
                return false;
            }
        }
        return true;
    }

    public static WorldWeather getWorldWeather(World world) {
        // Linear search that returns null when the world has no WorldWeather, which callers treat
        // as unmanaged.
        return worldWeathers.stream().filter(worldWeather -> worldWeather.getWorld().equals(world)).findAny()
                .orElse(null);
    }

    public static void reload() {
        // Deactivating first stops running tasks and unregisters their listeners. Clearing the
        // list alone would leave the old controllers running.
        for (WorldWeather ww : worldWeathers) {
            ww.deactivate();
        }
        worldWeathers.clear();
        weatherHashMap.clear();
        // Rereads config.yml so checkHeight, airBlocks and worlds come from disk.
        Main.getPlugin(Main.class).reloadConfig();

        /* Load weather file */
        File f = new File(Main.getPlugin(Main.class).getDataFolder() + "//weather.yml");

        FileConfiguration file = YamlConfiguration.loadConfiguration(f);

        for (String weatherName : file.getKeys(false)) {
            ConfigurationSection sec = file.getConfigurationSection(weatherName);
            // Lowercased only after the section lookup, which needs the key as written. Names are
            // then stored and matched in lower case.
            weatherName = weatherName.toLowerCase(Locale.ROOT);


            try {
                // Durations are given in minutes in the file, with defaults of 0 and 2.
                double minDuration = sec.getDouble("minDuration", 0);
                double maxDuration = sec.getDouble("maxDuration", 2);
                int probability = sec.getInt("probability", 100);
                boolean rain = sec.getBoolean("rain", false);
                boolean thunder = sec.getBoolean("thunder", false);

                // Minutes times 60 seconds times 20 ticks, truncated: 1.5 minutes becomes 1800
                // ticks, and the default of 2 becomes 2400.
                Weather weather = new Weather(weatherName, (int) (minDuration * 60 * 20), (int) (maxDuration * 60 * 20), probability);
                weather.setRain(rain);
                weather.setThunder(thunder);

                ConfigurationSection damageSec = sec.getConfigurationSection("damage");
                if (damageSec != null) {
                    // Damage only gets its defaults of 1 every 20 ticks when a damage section
                    // exists; otherwise both values stay 0.
                    weather.setDamage(damageSec.getDouble("hearts", 1), damageSec.getInt("interval", 20));
                }

                weather.setParticleTicksInterval(sec.getInt("particleInterval", 1));

                ConfigurationSection particlesSec = sec.getConfigurationSection("particles");
                if (particlesSec != null) {
                    for (String key : particlesSec.getKeys(false)) {
                        ConfigurationSection ps = particlesSec.getConfigurationSection(key);

                        double xExpand = ps.getDouble("xExpand", 0.1);
                        double yExpand = ps.getDouble("yExpand", 0.1);
                        double zExpand = ps.getDouble("zExpand", 0.1);
                        // valueOf throws IllegalArgumentException for an unknown name, which skips
                        // the whole weather.
                        Particle type = Particle.valueOf(ps.getString("particle", "BARRIER").toUpperCase(Locale.ROOT));
                        double height = ps.getDouble("height", 7);
                        int radius = ps.getInt("radius", 5);
                        int count = ps.getInt("count", 1);
                        // Defaults to AIR, and valueOf never returns null, so the material passed
                        // on is never null.
                        Material material = Material.valueOf(ps.getString("material", "AIR").toUpperCase(Locale.ROOT));

                        weather.addParticle(type, xExpand, yExpand, zExpand, height, count, radius, material);
                    }
                }

                ConfigurationSection effectsSec = sec.getConfigurationSection("effects");

                if (effectsSec != null) {
                    for (String key : effectsSec.getKeys(false)) {
                        ConfigurationSection ps = effectsSec.getConfigurationSection(key);

                        int ticks = ps.getInt("ticks", 10);
                        // getByName returns null for an effect name it does not know.
                        PotionEffectType effect = PotionEffectType.getByName(ps.getString("name", "BLINDNESS").toUpperCase(Locale.ROOT));
                        int strength = ps.getInt("strength", 1);

                        weather.addEffect(effect, ticks, strength);
                    }
                }

                ConfigurationSection modifierSec = sec.getConfigurationSection("modifiers");
                if (modifierSec != null && modifierSec.isBoolean("setOnFire"))
                    weather.setOnFire(modifierSec.getBoolean("setOnFire"));
                // Registered only after every part has parsed, so a failing section leaves no
                // partial weather behind.
                weatherHashMap.put(weatherName, weather);
            } catch (NullPointerException | IllegalArgumentException e) {
                Bukkit.getLogger().warning("Couldn't register the weather " + weatherName + " because one of the arguments is wrong: " + e.getMessage());
            }
        }

        /* Register worlds */
        for (String world : Objects.requireNonNull(Main.getPlugin(Main.class).getConfig().getConfigurationSection("worlds"))
                .getKeys(false)) {
            // Without a worlds section, requireNonNull throws and ends reload after the weathers
            // are loaded. Worlds named in the config but not loaded right now get no controller
            // until a later reload.
            if (Bukkit.getWorld(world) != null) {
                World w = Bukkit.getWorld(world);
                ConfigurationSection sec = Main.getPlugin(Main.class).getConfig()
                        .getConfigurationSection("worlds." + world);

                // Delays are given in minutes and converted to ticks: the defaults of 2 and 30
                // become 2400 and 36000.
                int minDelay = (int) (sec.getDouble("minDelay", 2) * 20 * 60);
                int maxDelay = (int) (sec.getDouble("maxDelay", 30) * 20 * 60);
                List<String> weatherNames = sec.getStringList("weather");

                // Keeps loaded weathers whose name matches an entry, ignoring case. Unknown names
                // drop out silently, and the order follows the HashMap, not the config list.
                List<Weather> weathers = weatherHashMap.values().stream()
                        .filter(n -> weatherNames.stream().anyMatch(wn -> wn.equalsIgnoreCase(n.getName())))
                        .collect(Collectors.toList());

                worldWeathers.add(new WorldWeather(w, weathers, minDelay, maxDelay));
            }
        }
    }

    public static Weather getWeather(String name) {
        // Keys were lowercased at load, so the lookup ignores case.
        return weatherHashMap.get(name.toLowerCase(Locale.ROOT));
    }

    public static Map<String, Weather> getWeatherHashMap() {
        // Returns the live map, which reload clears and refills in place.
        return weatherHashMap;
    }
}
