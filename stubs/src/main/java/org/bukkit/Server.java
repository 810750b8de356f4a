// Stand-in for the Minecraft server: one world, one player, plug-in loading, scheduler ticks and commands; not Minecraft.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final World world = new World("world");
    public final Player player = new Player(new Location(world, 0, 64, 0));
    public final Logger logger = Logger.getLogger("Server");
    final PluginManager pluginManager = new PluginManager();
    final BukkitScheduler scheduler = new BukkitScheduler();
    final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();

    public Server() {
        Bukkit.setServer(this);
    }

    // Loads the plug-in whose plugin.yml the class loader holds, with its data folder in folder/plugins/<name>, and enables it.
    @SuppressWarnings("unchecked")
    public void loadPlugin(ClassLoader loader, File folder) throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(new File(folder, "plugins/" + description.get("name")));
        ((Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of())).forEach((name, command) ->
                commands.put(name, new PluginCommand((String) command.get("usage"))));
        plugins.add(plugin);
        // Only main, name and the commands' usage are read; a Bukkit server also handles
        // plugin.yml keys such as depend and permissions.
        plugin.onEnable();
    }

    public <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        return plugins.stream().filter(clazz::isInstance).map(clazz::cast).findFirst().orElse(null);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
            player.tick();
        }
    }

    public void dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        // Only the exact name is looked up; Bukkit also matches aliases and ignores case.
        PluginCommand command = commands.get(words[0]);
        if (command == null)
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        else
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = commands.get(words[0]);
        return command == null ? null : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void shutdown() {
        plugins.forEach(JavaPlugin::onDisable);
    }
}
