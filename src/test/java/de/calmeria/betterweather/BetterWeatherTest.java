/*
 * Each test starts from a new Server with the plug-in enabled and its data folder in a JUnit
 * temporary directory. The fields hold that server's single world and player. Assertions read the
 * world's storm flags and game rule, and the player's messages, health, fire ticks, potion effects
 * and particle counts. Edits to config.yml or weather.yml go through editFile, which writes the
 * file and then sends "weather reload", so a test sees an edit only after that call. Time is
 * counted in ticks, and MINUTE is the tick length of one unit of the YAML delays and durations.
 */
package de.calmeria.betterweather;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Loads the plug-in with its shipped files as the stand-in server does, and drives it by commands and ticks
class BetterWeatherTest {
    /**
     * At 20 ticks a second this is 1200 ticks; equalMinimumAndMaximumGiveThatDelayAndDuration
     * shows that a delay or duration of 1 in the YAML lasts this long.
     */
    private static final int MINUTE = 60 * 20;
    /**
     * The console refusal in commandRefusals ends with this text, which the server sends whenever
     * the command handler returns false.
     */
    private static final String USAGE = "/weather <set <type>|clear|status|reload>";

    /**
     * JUnit gives each test a new empty directory, so files that one enabling saves never carry
     * into the next test.
     */
    @TempDir
    File folder;
    private File dataFolder;
    private Server server;
    private World world;
    private Player player;

    @BeforeEach
    void enable() throws Exception {
        server = new Server();
        world = server.world;
        player = server.player;
        // The test class loader is passed, so plugin.yml, the main class and the shipped YAML
        // files must be on the test classpath.
        server.loadPlugin(getClass().getClassLoader(), folder);
        // This must match folder/plugins/<name>, which loadPlugin builds from the name in
        // plugin.yml.
        dataFolder = new File(folder, "plugins/BetterWeather");
    }

    // The first message the player gets, without its colour
    private String run(String command) {
        // Clearing first makes index 0 the reply to this command; a command that sends nothing
        // makes get(0) throw IndexOutOfBoundsException.
        player.messages.clear();
        server.dispatchCommand(player, command);
        // Only a leading section sign and the one code character after it are dropped, so "§aSet
        // the weather..." becomes "Set the weather...".
        return player.messages.get(0).replaceFirst("^\u00a7.", "");
    }

    private void editFile(String name, String yaml, StandardOpenOption option) throws IOException {
        // With APPEND the YAML is added after the shipped file; with TRUNCATE_EXISTING it replaces
        // the whole file.
        Files.writeString(new File(dataFolder, name).toPath(), yaml, option);
        run("weather reload");
    }

    @Test
    void enablingSavesTheFilesAndStartsAWeatherAfterTheDelay() {
        assertTrue(new File(dataFolder, "config.yml").isFile() && new File(dataFolder, "weather.yml").isFile());
        // The rule reads true until something sets it, so false here means enabling turned it off.
        assertFalse(world.getGameRuleValue(GameRule.DO_WEATHER_CYCLE));

        // One tick short of five minutes, no particles have been sent yet.
        server.tick(5 * MINUTE - 1);
        assertTrue(player.particles.isEmpty());
        // By fifteen minutes plus one tick in all, some weather has started.
        server.tick(10 * MINUTE + 2);
        assertFalse(player.particles.isEmpty(), "no weather after maxDelay");
    }

    @Test
    void equalMinimumAndMaximumGiveThatDelayAndDuration() throws IOException {
        editFile("weather.yml", "fog:\n  minDuration: 1\n  maxDuration: 1\n  rain: true\n", StandardOpenOption.APPEND);
        // Only world is listed, with a fixed delay of 1 and fog as the only weather to pick.
        editFile("config.yml", "worlds:\n  world:\n    minDelay: 1\n    maxDelay: 1\n    weather: [fog]\n", StandardOpenOption.TRUNCATE_EXISTING);
        // The delay of 1 starts fog, which sets rain, by one MINUTE; its duration of 1 ends it one
        // MINUTE later.
        server.tick(MINUTE);
        assertTrue(world.hasStorm());
        server.tick(MINUTE);
        assertFalse(world.hasStorm());
    }

    @Test
    void weatherEndsAfterItsDurationAndAnotherFollows() {
        run("weather set thunderstorm");
        assertTrue(world.hasStorm() && world.isThundering());

        server.tick(8 * MINUTE);
        assertFalse(world.hasStorm() || world.isThundering());
        assertEquals("The weather is clear at the moment!", run("weather status"));

        player.particles.clear();
        // As in the first test, fifteen minutes and a tick cover the longest delay before the next
        // weather.
        server.tick(15 * MINUTE + 1);
        assertFalse(player.particles.isEmpty(), "no weather followed");
    }

    @Test
    void weatherHurtsPlayersUnderOpenSkyOnly() {
        // Stone at y 70, above the player at (0, 64, 0), closes the sky over the player's column.
        world.getBlockAt(0, 70, 0).setType(Material.STONE);
        run("weather set heatwave");
        // 200 ticks under cover leave health, fire and effects untouched.
        server.tick(200);
        assertEquals(20, player.getHealth());
        assertEquals(0, player.getFireTicks());
        assertTrue(player.potionEffects.isEmpty());

        world.getBlockAt(0, 70, 0).setType(Material.AIR);
        // Once the sky is open, the first tick brings a hit of 0.5 health (20 to 19.5), fire and
        // weakness.
        server.tick(1);
        assertEquals(19.5, player.getHealth());
        assertTrue(player.getFireTicks() > 0);
        assertTrue(player.potionEffects.containsKey(PotionEffectType.WEAKNESS));
        // After 51 ticks since opening there has been no second hit; by 111 ticks there has, so
        // the interval is more than 50 and at most 110 ticks.
        server.tick(50);
        assertEquals(19.5, player.getHealth(), "damaged within the interval");
        server.tick(60);
        assertEquals(19, player.getHealth(), "not damaged after the interval");

        // The config does not list this world, and the weather goes on in world without the
        // player.
        player.teleport(new Location(new World("world_nether"), 0, 64, 0));
        player.particles.clear();
        server.tick(200);
        assertEquals(19, player.getHealth(), "hurt in another world");
        assertTrue(player.particles.isEmpty());
    }

    @Test
    void particlesAreSpawnedEveryIntervalWhereTheColumnIsClear() throws IOException {
        run("weather set acidrain"); // 8 x 8 columns, 2 particles each, every 10 ticks
        server.tick(1);
        // 8 x 8 columns with 2 particles each give 128, all sent on the first tick.
        assertEquals(128, player.particles.get(Particle.FALLING_DUST));
        server.tick(9);
        // The next nine ticks fall inside the 10-tick interval, so the count stays at 128.
        assertEquals(128, player.particles.get(Particle.FALLING_DUST));

        world.getBlockAt(0, 75, 0).setType(Material.STONE);
        server.tick(1);
        // Stone at y 75 over column (0, 0) takes that column out, so the next interval adds 126,
        // two fewer than before.
        assertEquals(128 + 126, player.particles.get(Particle.FALLING_DUST));

        // Player.spawnParticle throws unless ITEM_CRACK gets an ItemStack, so a count showing up
        // means the plugin supplied one although the YAML names no item.
        editFile("weather.yml", "crumbs:\n  particles:\n    bits:\n      particle: ITEM_CRACK\n", StandardOpenOption.APPEND);
        run("weather set crumbs");
        server.tick(1);
        assertTrue(player.particles.containsKey(Particle.ITEM_CRACK));
    }

    @Test
    void setStartsTheWeather() {
        // The name matches regardless of case and is echoed in lower case.
        assertEquals("Set the weather to acidrain!", run("weather set AcidRain"));
        // acidrain is rain without thunder.
        assertTrue(world.hasStorm() && !world.isThundering());
        assertEquals("The weather type snow couldn't be found!", run("weather set snow"));
    }

    @Test
    void clearStopsTheWeather() {
        run("weather set thunderstorm");
        assertEquals("Cleared the weather!", run("weather clear"));
        assertFalse(world.hasStorm() || world.isThundering());
        player.particles.clear();
        // A second of ticks with no particles shows that nothing keeps spawning after clear.
        server.tick(20);
        assertTrue(player.particles.isEmpty());
    }

    @Test
    void statusNamesTheWeather() {
        assertEquals("The weather is clear at the moment!", run("weather status"));
        run("weather set heatwave");
        assertEquals("Currently there is heatwave!", run("weather status"));
    }

    @Test
    void reloadPicksUpTheEditedWeatherFile() throws IOException {
        editFile("weather.yml", "fog:\n  effects:\n    blind:\n      name: BLINDNESS\n", StandardOpenOption.APPEND);
        // editFile's reload reply is still first in messages; substring(2) drops its two-character
        // colour code.
        assertEquals("Reloaded the files!", player.messages.get(0).substring(2));
        assertEquals("Set the weather to fog!", run("weather set fog"));
        server.tick(1);
        assertTrue(player.potionEffects.containsKey(PotionEffectType.BLINDNESS));
    }

    @Test
    void tabCompletesSubCommandsThenWeathers() {
        // The trailing space gives an empty last word, because split with -1 keeps it, so the
        // sub-commands come back in this order.
        assertEquals(List.of("set", "clear", "status", "reload"), server.tabComplete(player, "weather "));
        // The names are sorted because their order is not fixed; fog is absent because this test
        // adds nothing to weather.yml.
        assertEquals(List.of("acidrain", "heatwave", "thunderstorm"), server.tabComplete(player, "weather set ").stream().sorted().toList());
    }

    @Test
    void commandRefusals() throws IOException {
        List<String> console = new ArrayList<>();
        // A lambda sender stands for the console, which is not a Player.
        server.dispatchCommand(console::add, "weather status");
        assertEquals(List.of("\u00a7cOnly players can run this command!", USAGE), console);

        player.setOp(false);
        // A player without op gets only the usage, and the weather stays unset.
        assertEquals(USAGE, run("weather set acidrain"));
        assertFalse(world.hasStorm());
        player.setOp(true);

        // Only world_nether is listed, so world, where the player stands, is no longer controlled.
        editFile("config.yml", "worlds:\n  world_nether:\n    weather: [acidrain]\n", StandardOpenOption.TRUNCATE_EXISTING);
        assertTrue(run("weather status").startsWith("This world is not controlled by the plugin!"));
        assertTrue(run("weather set acidrain").startsWith("This world is not controlled by the plugin!"));
    }

    @Test
    void weatherWithAnUnknownParticleIsSkippedWithAWarning() throws IOException {
        List<String> warnings = new ArrayList<>();
        // The filter sees every record the logger gets; add returns true, so the records are still
        // logged.
        server.logger.setFilter(record -> warnings.add(record.getMessage()));
        editFile("weather.yml", "sparks:\n  particles:\n    one:\n      particle: NO_SUCH_PARTICLE\n", StandardOpenOption.APPEND);

        assertTrue(warnings.get(0).startsWith("Couldn't register the weather sparks"), warnings.toString());
        assertEquals("The weather type sparks couldn't be found!", run("weather set sparks"));
        // Only the broken weather is dropped; the shipped ones still load.
        assertEquals("Set the weather to acidrain!", run("weather set acidrain"));
    }
}
