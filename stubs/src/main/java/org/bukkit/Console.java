// Console of the stand-in Minecraft server, not Minecraft: loads the plug-in jar and reads commands from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class Console {
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        Player player = server.player;
        CommandSender console = message -> System.out.println(strip(message));
        server.loadPlugin(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Console.class.getClassLoader()), new File("."));
        System.out.println("Commands: /..., tab ..., tick N, block X Y Z MATERIAL, look");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" +");
            try {
                switch (words[0]) {
                    case "" -> { }
                    case "tick" -> server.tick(Integer.parseInt(words[1]));
                    case "block" -> server.world.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]))
                            .setType(Material.valueOf(words[4].toUpperCase()));
                    case "tab" -> System.out.println(server.tabComplete(player, line.stripLeading().substring(3).stripLeading()));
                    case "look" -> {
                        System.out.println("world: storm=" + server.world.hasStorm() + " thundering=" + server.world.isThundering()
                                + " doWeatherCycle=" + server.world.getGameRuleValue(GameRule.DO_WEATHER_CYCLE));
                        System.out.println("player: health=" + player.getHealth() + " fireTicks=" + player.getFireTicks()
                                + " effects=" + player.potionEffects.values() + " particles=" + player.particles);
                        player.particles.clear();
                    }
                    default -> server.dispatchCommand(line.startsWith("/") ? player : console, line.replaceFirst("^/", ""));
                }
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
            player.messages.forEach(message -> System.out.println(strip(message)));
            player.messages.clear();
        }
        server.shutdown();
    }

    private static String strip(String message) {
        return message.replaceAll("\u00a7.", "");
    }
}
