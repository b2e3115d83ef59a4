/*
 * Keeps per-player combat-group data in a UUID-keyed map and mirrors it to playerdata.yml in the
 * plugin data folder while playerdata.persistent-mode is on, which is the default. loadPlayerData
 * fills the map from the file. addPlayerData and savePlayerData write entries flagged as manual
 * changes through saveSinglePlayerData, and removePlayerData deletes them. All of these share one
 * YamlConfiguration loaded in the constructor. The class also reads plugin settings for world PvP
 * rules, the PvP timeout and message text.
 */
package com.garvovik.gbjc.manager;

import com.garvovik.gbjc.GBJC;
import com.garvovik.gbjc.data.CombatGroup;
import com.garvovik.gbjc.data.PlayerData;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class PlayerManager {
    private final HashMap<UUID, PlayerData> players;
    private final File file;
    private YamlConfiguration config;

    public PlayerManager() {
        this.players = new HashMap<>();
        this.file = new File(GBJC.getInstance().getDataFolder(), "playerdata.yml");

        if (!file.exists()) {
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Loaded once; every later read and write goes through this object, and each save rewrites
        // the whole file from it.
        config = YamlConfiguration.loadConfiguration(file);
    }

    public void addPlayerData(PlayerData data) {
        players.put(data.getUuid(), data);

        // Entries that were not changed by hand stay in memory only and are never written here.
        if (GBJC.getInstance().getConfig().getBoolean("playerdata.persistent-mode", true) && data.isManualChange()) {
            saveSinglePlayerData(data);
        }
    }

    public PlayerData getPlayerData(UUID uuid) {
        return players.get(uuid);
    }

    public void removePlayerData(UUID uuid) {
        players.remove(uuid);
        // The player's YAML section is cleared and the file saved at once, so the player's stored
        // group is gone on the next load.
        if (GBJC.getInstance().getConfig().getBoolean("playerdata.persistent-mode", true)) {
            config.set(uuid.toString(), null);
            try {
                config.save(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public CombatGroup detectPlatform(boolean isBedrock) {
        return isBedrock ? CombatGroup.BEDROCK : CombatGroup.JAVA;
    }

    public boolean isPvPEnabledInWorld(Player player) {
        // With world filtering off (the default), every world allows PvP; otherwise only world
        // names listed exactly in worlds.list do.
        if (!GBJC.getInstance().getConfig().getBoolean("worlds.enabled", false)) {
            return true;
        }

        String worldName = player.getWorld().getName();
        return GBJC.getInstance().getConfig().getStringList("worlds.list").contains(worldName);
    }

    public long getPvPTimeout() {
        // Converts ticks to milliseconds at 50 ms per tick, so the default of 100 ticks gives 5000
        // ms.
        return GBJC.getInstance().getConfig().getLong("pvp-reset-ticks", 100) * 50;
    }

    public String getMessage(String path) {
        if (!GBJC.getInstance().getConfig().getBoolean("messages.enabled", true)) {
            return "";
        }
        // A missing or non-string path returns the same empty string as disabled messages, so
        // callers only need to test for empty.
        if (!GBJC.getInstance().getConfig().isString(path)) {
            return "";
        }
        String msg = GBJC.getInstance().getConfig().getString(path, "");
        if (msg == null || msg.equals("")) {
            return "";
        }
        // Turns ampersand colour codes into the section sign, e.g. "&aHi" becomes "§aHi".
        return msg.replace("&", "§");
    }

    public void loadPlayerData() {
        // only load if persistent mode is enabled
        if (!GBJC.getInstance().getConfig().getBoolean("playerdata.persistent-mode", true)) {
            return;
        }

        // Only top-level keys are read, each expected to be a player UUID string.
        for (String key : config.getKeys(false)) {
            try {
                // A key that is not a valid UUID throws here and is skipped by the outer catch.
                UUID uuid = UUID.fromString(key);
                String groupStr = config.getString(key + ".combatGroup", "AUTO");
                boolean manual = config.getBoolean(key + ".manualChange", false);

                CombatGroup group;
                try {
                    group = CombatGroup.valueOf(groupStr);
                } catch (IllegalArgumentException e) {
                    // An unknown group name falls back to AUTO rather than dropping the player.
                    group = CombatGroup.AUTO;
                }

                PlayerData data = new PlayerData(uuid, group);
                data.setManualChange(manual);
                players.put(uuid, data);
            } catch (Exception ignored) {}
        }
    }

    public void savePlayerData() {
        // only save if persistent mode is enabled
        if (!GBJC.getInstance().getConfig().getBoolean("playerdata.persistent-mode", true)) {
            return;
        }

        for (PlayerData data : players.values()) {
            if (!data.isManualChange()) continue; // only save manual changes
            saveSinglePlayerData(data);
        }

        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void saveSinglePlayerData(PlayerData data) {
        // Im PvP-Kampf die ursprüngliche Gruppe speichern, nicht den temporären Java-Modus
        config.set(data.getUuid().toString() + ".combatGroup", data.getActiveCombatGroup().name());
        config.set(data.getUuid().toString() + ".manualChange", true);
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
