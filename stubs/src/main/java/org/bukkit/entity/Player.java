// Stand-in for the Bukkit API, not Bukkit itself: only what BetterWeather calls.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player implements CommandSender {
    public final List<String> messages = new ArrayList<>();
    public final Map<PotionEffectType, PotionEffect> potionEffects = new EnumMap<>(PotionEffectType.class);
    public final Map<Particle, Integer> particles = new EnumMap<>(Particle.class);
    private Location location;
    private boolean op = true;
    private double health = 20;
    private int fireTicks;

    public Player(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location.clone();
    }

    public boolean teleport(Location location) {
        this.location = location;
        return true;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * Every permission follows op here; Bukkit checks permission nodes and their defaults.
     */
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    public double getHealth() {
        return health;
    }

    public void damage(double amount) {
        // The whole amount is taken at once; Bukkit also applies armour and the invulnerable time
        // after a hit.
        health = Math.max(0, health - amount);
    }

    public int getFireTicks() {
        return fireTicks;
    }

    public void setFireTicks(int ticks) {
        fireTicks = ticks;
    }

    public boolean addPotionEffect(PotionEffect effect) {
        potionEffects.put(effect.getType(), effect);
        return true;
    }

    public void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        spawnParticle(particle, x, y, z, count, offsetX, offsetY, offsetZ, extra, null);
    }

    public <T> void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, double extra, T data) {
        if (particle.getDataType() != Void.class && !particle.getDataType().isInstance(data))
            throw new IllegalArgumentException(particle + " needs " + particle.getDataType().getSimpleName());
        // Particles are only counted here; Bukkit sends them to the client.
        particles.merge(particle, count, Integer::sum);
    }

    // One server tick: burning and potion effects wear off.
    public void tick() {
        fireTicks = Math.max(0, fireTicks - 1);
        potionEffects.replaceAll((type, e) -> new PotionEffect(type, e.getDuration() - 1, e.getAmplifier()));
        potionEffects.values().removeIf(e -> e.getDuration() <= 0);
    }
}
