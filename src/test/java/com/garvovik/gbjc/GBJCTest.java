package com.garvovik.gbjc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class GBJCTest {
    private static final String BEDROCK_JOIN = "§aWelcome! You are playing in §eBedrock §acombat mode.";
    private static final String JAVA_JOIN = "§aWelcome! You are playing in §eJava §acombat mode.";
    private static final String PVP_START = "§cPvP! You now fight in Java combat mode.";

    /**
     * A new folder for each test, so each one starts without config.yml or playerdata.yml.
     */
    @TempDir
    Path folder;
    private StandInServer server;

    // Lädt GBJC aus dem Test-Classpath, wie der Server ein Plug-in-Jar lädt
    private void start() throws Exception {
        server = new StandInServer(folder.toFile());
        server.load(getClass().getClassLoader());
    }

    // Ändert config.yml im Datenordner; vor dem ersten Start die config.yml des Plug-ins
    private void editConfig(String... replacements) throws IOException {
        Path file = folder.resolve("plugins/GBJC/config.yml");
        String config = Files.exists(file) ? Files.readString(file)
                : new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8);
        for (int i = 0; i < replacements.length; i += 2) {
            // A missing search text fails the test instead of leaving it running on unchanged
            // defaults.
            assertTrue(config.contains(replacements[i]), replacements[i]);
            config = config.replace(replacements[i], replacements[i + 1]);
        }
        Files.createDirectories(file.getParent());
        Files.writeString(file, config);
    }

    // Konsolenzeilen ausführen; zurück kommt, was Spieler und Konsole dabei geschickt bekamen
    private List<String> run(String... lines) {
        // Output keeps growing, so its size beforehand and a copy of the tail give just the
        // messages these lines caused.
        int from = server.output.size();
        for (String line : lines) server.console(line);
        return List.copyOf(server.output.subList(from, server.output.size()));
    }

    @Test
    void enableWritesConfigAndLoadsManualChoicesThatDisableSaves() throws Exception {
        UUID steve = UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes(StandardCharsets.UTF_8));
        String entry = steve + ":\n  combatGroup: BEDROCK\n  manualChange: true\n";
        Path playerData = folder.resolve("plugins/GBJC/playerdata.yml");
        Files.createDirectories(playerData.getParent());
        Files.writeString(playerData, entry);
        start();
        assertTrue(Files.exists(folder.resolve("plugins/GBJC/config.yml")));
        assertEquals(List.of("[Steve] " + BEDROCK_JOIN), run("join Steve"));
        // With the file deleted, whatever stop writes can only come from the plugin's memory, and
        // it must equal the hand-written entry.
        Files.delete(playerData);
        run("stop");
        assertEquals(entry, Files.readString(playerData));
    }

    @Test
    void joinTellsBedrockFromJavaThroughFloodgate() throws Exception {
        start();
        assertEquals(List.of("[Alex] " + BEDROCK_JOIN, "[Steve] " + JAVA_JOIN), run("join Alex bedrock", "join Steve"));
    }

    @Test
    void joinUsesTheConfiguredDefaultCombatGroup() throws Exception {
        editConfig("bedrock-user: AUTO", "bedrock-user: JAVA");
        start();
        assertEquals(List.of("[Alex] " + JAVA_JOIN), run("join Alex bedrock"));
    }

    @Test
    void withoutFloodgateApiTheNamePrefixTellsBedrock() throws Exception {
        // be_Alex counts as Bedrock under the BE_ prefix, so by default the prefix is compared
        // ignoring case; setting case-sensitive to true then turns Bob's lower-case prefix into
        // Java.
        editConfig("check-for-api: true", "check-for-api: false", "prefix: \".\"", "prefix: \"BE_\"");
        start();
        assertEquals(List.of("[be_Alex] " + BEDROCK_JOIN, "[Steve] " + JAVA_JOIN), run("join be_Alex", "join Steve"));
        editConfig("case-sensitive: false", "case-sensitive: true");
        assertEquals(List.of("§aGBJC has been reloaded!", "[be_Bob] " + JAVA_JOIN, "[BE_Carl] " + BEDROCK_JOIN),
                run("gbjc reload", "join be_Bob", "join BE_Carl"));
    }

    @Test
    void gbjcAloneShowsTheUsage() throws Exception {
        start();
        List<String> usage = run("gbjc");
        assertEquals(5, usage.size());
        assertEquals("§e/gbjc reload §f- Reload the plugin config", usage.get(4));
    }

    @Test
    void checkShowsOwnOrOtherCombatModeToThoseAllowed() throws Exception {
        start();
        run("join Alex bedrock", "join Steve");
        // A player may check only himself, while the console, which has every permission, can
        // check Alex and gets the not-found text for an unknown name.
        assertEquals(List.of("[Steve] §fCombat mode: §eJava", "§fCheck Alex: §fCombat mode: §eBedrock",
                        "§cPlayer not found!", "[Steve] §cYou don't have permission!"),
                run("as Steve gbjc check", "gbjc check Alex", "gbjc check Nobody", "as Steve gbjc check Alex"));
    }

    @Test
    void setChangesCombatModeAndKeepsItInPlayerData() throws Exception {
        start();
        run("join Alex bedrock", "join Steve");
        // Setting another player's mode messages that player before the console; a plain player
        // may set only his own mode, and Foo is refused as a group.
        assertEquals(List.of("[Steve] §aYour combat mode is set to §eBEDROCK",
                        "[Alex] §fYour combat mode was set to §aJAVA §fby an admin", "§aSet Alex's combat mode to §eJAVA",
                        "[Steve] §cInvalid group! Only Java, Bedrock or Auto allowed.", "[Steve] §cYou don't have permission!"),
                run("as Steve gbjc set Bedrock", "gbjc set Alex Java", "as Steve gbjc set Foo", "as Steve gbjc set Alex Java"));
        Path playerData = folder.resolve("plugins/GBJC/playerdata.yml");
        assertTrue(Files.readString(playerData).contains("combatGroup: BEDROCK"));
        assertEquals(List.of("[Steve] §eYour combat mode is now AUTO. your client will be detected on next join."),
                run("as Steve gbjc set Auto"));
        assertFalse(Files.readString(playerData).contains("combatGroup: BEDROCK"));
        // Nach Neustart und erneutem Join: Alex bleibt Java, Steve wird wieder erkannt
        run("stop");
        start();
        // After the restart Alex keeps the JAVA the console set, despite his Bedrock client, while
        // Steve's Auto lets detection pick Java again.
        assertEquals(List.of("[Alex] " + JAVA_JOIN, "[Steve] " + JAVA_JOIN), run("join Alex bedrock", "join Steve"));
    }

    @Test
    void reloadReadsTheChangedConfig() throws Exception {
        start();
        run("join Steve");
        editConfig("&fCombat mode: &eJava", "&fYou fight like Java");
        assertEquals(List.of("[Steve] §cYou don't have permission to reload!", "§aGBJC has been reloaded!",
                        "[Steve] §fYou fight like Java"),
                run("as Steve gbjc reload", "gbjc reload", "as Steve gbjc check"));
    }

    @Test
    void tabCompleterOffersWhatTheCommandTakes() throws Exception {
        start();
        run("join Alex bedrock", "join Steve");
        assertEquals(List.of("[check, set, reload]", "[set]", "[Alex, Steve]", "[Alex, Auto]", "[Java, Bedrock, Auto]", "[]"),
                run("tab Steve gbjc ", "tab Steve gbjc S", "tab Steve gbjc check ", "tab Steve gbjc set a",
                        "tab Steve gbjc set Alex ", "tab Steve gbjc set Alex Java "));
    }

    @Test
    void bedrockAttackersDealWeaponDamageWithoutSweepHits() throws Exception {
        start();
        run("join Alex bedrock", "join Steve");
        assertEquals(List.of("zombie takes 7.0 damage", "skeleton takes 0.0 damage", "zombie takes 9.0 damage",
                        "zombie takes 1.0 damage", "skeleton takes 1.0 damage"),
                run("hit Alex IRON_SWORD zombie skeleton", "wait 1", "hit Alex NETHERITE_SWORD zombie",
                        "hit Steve IRON_SWORD zombie skeleton"));
        // With disable-sweep off the sweep hit keeps 1.0, and DEFAULT 2.0 makes Alex's empty hand
        // deal 2.0.
        editConfig("disable-sweep: true", "disable-sweep: false", "DEFAULT: 1.0", "DEFAULT: 2.0");
        assertEquals(List.of("§aGBJC has been reloaded!", "zombie takes 2.0 damage", "skeleton takes 1.0 damage"),
                run("gbjc reload", "wait 1", "hit Alex AIR zombie skeleton"));
    }

    @Test
    void bedrockPlayersFightInJavaModeWhilePvPLasts() throws Exception {
        editConfig("pvp-reset-ticks: 100", "pvp-reset-ticks: 2");
        start();
        run("join Alex bedrock", "join Steve", "gbjc set Alex Bedrock");
        // Steve's hit starts PvP for Alex, so Alex's zombie hit right after gets only the Java
        // 1.0.
        assertEquals(List.of("[Alex] " + PVP_START, "Alex takes 1.0 damage", "zombie takes 1.0 damage"),
                run("hit Steve IRON_SWORD Alex", "wait 1", "hit Alex IRON_SWORD zombie"));
        assertEquals(List.of("[Alex] §aPvP is over. You are back in Bedrock combat mode.", "zombie takes 7.0 damage"),
                run("wait 10", "hit Alex IRON_SWORD zombie"));
        assertEquals(List.of("[Alex] " + PVP_START, "Steve takes 1.0 damage"), run("hit Alex IRON_SWORD Steve"));
        // Im Kampf wird die ursprüngliche Gruppe gespeichert, und eine neue Wahl gilt nach dem Kampf
        Path playerData = folder.resolve("plugins/GBJC/playerdata.yml");
        run("join Bob");
        // Read during Alex's PvP, the file still holds his BEDROCK group rather than the Java mode
        // he fights in.
        assertTrue(Files.readString(playerData).contains("combatGroup: BEDROCK"));
        run("gbjc set Alex Java", "wait 10");
        assertEquals(List.of("zombie takes 1.0 damage"), run("hit Alex IRON_SWORD zombie"));
        assertTrue(Files.readString(playerData).contains("combatGroup: JAVA"));
    }

    @Test
    void pvpIsOnlyDetectedWhereEnabled() throws Exception {
        editConfig("enabled: false", "enabled: true", "- world", "- world_nether");
        start();
        run("join Alex bedrock", "join Steve");
        assertEquals(List.of("Steve takes 7.0 damage"), run("hit Alex IRON_SWORD Steve"));
        editConfig("- world_nether", "- world", "pvp-detection: true", "pvp-detection: false");
        assertEquals(List.of("§aGBJC has been reloaded!", "Steve takes 7.0 damage"),
                run("gbjc reload", "wait 1", "hit Alex IRON_SWORD Steve"));
    }
}
