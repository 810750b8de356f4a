/*
 * Runs one started weather in one world as a task that fires every tick from the moment it is
 * built. Each tick it damages, buffs and optionally ignites players under open sky, sends
 * particles to players on a slower interval, and counts toward a random duration. When that runs
 * out, stop() cancels the task, clears rain and thunder, and fires WeatherEndEvent so the owning
 * world can schedule the next weather.
 */
package de.calmeria.betterweather;

import java.util.HashMap;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

/**
 * Represents an activated weather for a specific world
 */
public class ActiveWeather {
    private Weather weather;

    private World world;

    private BukkitTask task;
    /**
     * Ticks left before each exposed player can be hurt again; a player with no entry is due a
     * hit.
     */
    private HashMap<Player, Integer> damageCounter = new HashMap<>();
    private int particleCounter;
    private int duration;
    private int stopCounter;

    public ActiveWeather(Weather weather, World world){
        this.weather = weather;
        this.world = world;

        // Picks a duration uniformly from min to max ticks, both inclusive: with 1200 and 2400,
        // nextInt(1201) yields 0..1200, giving 1200..2400. Max must not be below min.
        this.duration = ThreadLocalRandom.current().nextInt(weather.getMaxDurationTicks() - weather.getMinDurationTicks() + 1) + getWeather().getMinDurationTicks();
        // Starts one below the interval so the first tick already spawns particles: with interval
        // 5 the counter goes 4 to 5 and spawns, then spawns again every 5 ticks.
        this.particleCounter = weather.getParticleTicksInterval() - 1;

        if(weather.getThunder())
            world.setThundering(true);
        if(weather.getRain())
            world.setStorm(true);

        task = Bukkit.getScheduler().runTaskTimer(Main.getPlugin(Main.class), () -> {
            world.getPlayers().forEach((p) -> {
                boolean isClear = WeatherManager.checkIfClear(p.getLocation());

                if(isClear){
                    if(damageCounter.containsKey(p)){
                        // The counter only moves while the player is exposed. With interval 20, a
                        // hit lands, the counter counts down over 20 ticks until it is removed,
                        // and the next hit comes on the 21st tick.
                        damageCounter.put(p, damageCounter.get(p) - 1);

                        if(damageCounter.get(p) == 0){
                            damageCounter.remove(p);
                        }
                    } else {
                        damageCounter.put(p, weather.getDamageInterval());
                        p.damage(weather.getDamage());
                    }

                    weather.getEffects().forEach((e) -> {
                        e.play(p);
                    });

                    if(weather.getSetOnFire()){
                        // 100 fire ticks is five seconds, and it is renewed every tick while the
                        // player stays exposed.
                        p.setFireTicks(100);
                    }
                }
            });

            particleCounter++;
            if(particleCounter >= weather.getParticleTicksInterval()){
                weather.getParticles().forEach((o) -> {
                    world.getPlayers().forEach(o::spawn);
                });
                particleCounter = 0;
            }

            stopCounter++;
            if(stopCounter >= duration){
               this.stop();
            }
        }, 0L, 1L);
    }

    public World getWorld(){
        return world;
    }

    public Weather getWeather(){
        return weather;
    }

    public void stop(){
        // Rain and thunder are cleared even for weathers that set neither. The end event is what
        // makes WorldWeather schedule the next weather.
        task.cancel();
        world.setStorm(false);
        world.setThundering(false);

        Bukkit.getPluginManager().callEvent(new WeatherEndEvent(this));
    }
}
