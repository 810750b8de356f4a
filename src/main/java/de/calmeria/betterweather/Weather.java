/*
 * Holds one configured weather type: its duration range in ticks, optional damage, rain and
 * thunder flags, fire, potion effects and particle emitters. WeatherManager builds instances from
 * weather.yml through the setters. start() turns the definition into a running ActiveWeather,
 * which reads these values every tick. The inner EffectObject applies a prebuilt potion effect to
 * a player, and ParticleObject draws particles over a square of sky-exposed columns around a
 * player.
 */
package de.calmeria.betterweather;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Represents a weather
 */
public class Weather {
    /**
     * Both durations are in ticks, already converted from minutes by the loader.
     */
    private int minDuration;
    private int maxDuration;
    private String name;
    private List<ParticleObject> particles = new ArrayList<>();
    private List<EffectObject> effects = new ArrayList<>();
    private double damage;
    private int damageInterval;

    /**
     * Biome names as strings, defaulting to every biome.
     */
    private List<String> biomes;

    /**
     * Ticks between particle bursts; the default of 1 means every tick.
     */
    private int particleTicksInterval = 1;
    private boolean rain;
    private boolean thunder;

    private int probability;
    private boolean setOnFire;

    public Weather(String name, int minDuration, int maxDuration, int probability){
        this.name = name;
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
        this.probability = probability;

        // Fills the list with the name of each Biome constant, so without setBiomes a weather
        // covers all biomes.
        biomes = new ArrayList<>();

        for (Biome biome : Biome.values()) {
            biomes.add(biome.toString());
        }
    }

    /**
     * The interval counts the ticks a player must wait between hits, as traced in ActiveWeather.
     */
    public void setDamage(double damage, int interval){
        this.damage = damage;
        this.damageInterval = interval;
    }

    public void setThunder(boolean thunder){
        this.thunder = thunder;
    }

    public void setRain(boolean rain){
        this.rain = rain;
    }

    public boolean getThunder(){
        return thunder;
    }

    public boolean getRain(){
        return rain;
    }

    public void setBiomes(List<String> biomes){
        this.biomes = biomes;
    }

    public int getProbability(){
        return probability;
    }

    public void setParticleTicksInterval(int interval){
        this.particleTicksInterval = interval;
    }

    /**
     * Each call adds one more emitter; all emitters fire together on each particle tick.
     */
    public void addParticle(Particle particle, double xExpand, double yExpand, double zExpand, double height, int count, int radius, Material material){
        particles.add(new ParticleObject(particle, xExpand, yExpand, zExpand, height, count, radius, material));
    }

    public void addEffect(PotionEffectType effect, int ticks, int strength){
        effects.add(new EffectObject(effect, ticks, strength));
    }

    /**
     * Returns the live list, so additions show up in running weathers.
     */
    public List<ParticleObject> getParticles(){
        return particles;
    }

    public List<EffectObject> getEffects(){
        return effects;
    }

    public void setOnFire(boolean setOnFire){
        this.setOnFire = setOnFire;
    }

    public boolean getSetOnFire(){
        return setOnFire;
    }

    public double getDamage(){
        return damage;
    }

    public int getDamageInterval(){
        return damageInterval;
    }

    private void setDamageAndInterval(double damage, int damageInterval){
        this.damage = damage;
        this.damageInterval = damageInterval;
    }

    public String getName(){
        return name;
    }

    public int getMinDurationTicks(){
        return minDuration;
    }

    public int getMaxDurationTicks(){
        return maxDuration;
    }

    public int getParticleTicksInterval() {
        return particleTicksInterval;
    }

    public List<String> getBiomes(){
        return biomes;
    }

    /**
     * Activates this weather in the specified world
     * @param world the world to start the weather in
     * @return the running weather
     */
    public ActiveWeather start(World world){
        // Each call builds a new ActiveWeather that starts ticking at once; the caller has to stop
        // the previous one for the same world.
        return new ActiveWeather(this, world);
    }

    /**
     * Wraps one potion effect that is built once and handed to each exposed player on every tick.
     */
    public class EffectObject {

        private PotionEffect effect;

        public EffectObject(PotionEffectType effect, int ticks, int strength){
            this.effect = new PotionEffect(effect, ticks, strength);
        }

        public void play(Player p){
            p.addPotionEffect(effect);
        }
    }

    /**
     * One particle emitter: the particle type, spread per axis, height above the player, count per
     * point, the square's radius and an optional block material.
     */
    public class ParticleObject {
        private Particle particle;
        private double xExpand;
        private double yExpand;
        private double zExpand;
        private double height;
        private int count;
        private int radius;

        private BlockData material;

        public ParticleObject(Particle particle, double xExpand, double yExpand, double zExpand, double height, int count, int radius, Material material){
            this.particle = particle;
            this.xExpand = xExpand;
            this.yExpand = yExpand;
            this.zExpand = zExpand;
            this.height = height;
            this.count = count;
            this.radius = radius;

            // Block-type particles take BlockData, so the material is converted once here rather
            // than on each spawn.
            if(material != null) this.material = material.createBlockData();
        }

        /**
         * Player.spawnParticle shows the particles to this player alone, which is why
         * ActiveWeather calls this once for each player.
         */
        public void spawn(Player p){
            for(int x = 0; x < 2 * radius; x++){
                for(int z = 0; z < 2 * radius; z++){
                    // Offsets run from -radius to radius-1 on both axes, so radius 5 covers a 10
                    // by 10 square of 100 points. Each point sits height blocks above the player's
                    // block.
                    Location current = p.getLocation().getBlock().getLocation().clone().add(x - radius, height, z - radius);

                    // Only points with air blocks above them, up to checkHeight, get particles.
                    if(WeatherManager.checkIfClear(current)) {
                        // Block and item particle types need extra data; without a material they
                        // fall back to the plain call.
                        if((particle == Particle.BLOCK_DUST || particle == Particle.BLOCK_MARKER || particle == Particle.BLOCK_CRACK || particle == Particle.ITEM_CRACK || particle == Particle.FALLING_DUST) && material != null){
                            // ITEM_CRACK takes an ItemStack, and the other block types take the
                            // BlockData. The +0.5 centres the spawn in the block, and the trailing
                            // 0 is the particle speed.
                            p.spawnParticle(particle, current.getX() + 0.5, current.getY() + 0.5, current.getZ() + 0.5, count, xExpand, yExpand, zExpand, 0, particle == Particle.ITEM_CRACK ? new ItemStack(material.getMaterial()) : material);
                        } else {
                            p.spawnParticle(particle, current.getX() + 0.5, current.getY() + 0.5, current.getZ() + 0.5, count, xExpand, yExpand, zExpand, 0);
                        }
                    }
                }
            }
        }
    }
}
