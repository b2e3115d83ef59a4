/*
 * Plugin entry point that wires the combat-mode features together. onEnable publishes the static
 * instance, creates the PlayerManager, writes the default config, loads stored player data, then
 * registers the three listeners and the gbjc executor and tab completer. The listeners and the
 * command call GBJC.getInstance() in their field initializers, so the instance must be set before
 * any of them is constructed. onDisable saves player data through the same manager.
 */
package com.garvovik.gbjc;

import com.garvovik.gbjc.command.GBJCCommand;
import com.garvovik.gbjc.command.GBJCTabCompleter;
import com.garvovik.gbjc.listener.BedrockDetectionListener;
import com.garvovik.gbjc.listener.CombatListener;
import com.garvovik.gbjc.listener.PvPListener;
import com.garvovik.gbjc.manager.PlayerManager;

import org.bukkit.plugin.java.JavaPlugin;

public final class GBJC extends JavaPlugin {
    private static GBJC instance;
    private PlayerManager playerManager;

    @Override
    public void onEnable() {
        instance = this;

        // The manager must exist before loadPlayerData below and before any listener or the
        // command uses getPlayerManager().
        playerManager = new PlayerManager();

        // config.yml
        saveDefaultConfig();

        // Spielerdaten laden
        playerManager.loadPlayerData();

        // Listener
        getLogger().info("\u001B[32m       loaded successfully! \u001B[31m\u2665\u001B[37m");
        getServer().getPluginManager().registerEvents(new BedrockDetectionListener(), this);
        getServer().getPluginManager().registerEvents(new PvPListener(), this);
        getServer().getPluginManager().registerEvents(new CombatListener(), this);

        // Command (und TabCompleter)
        getCommand("gbjc").setExecutor(new GBJCCommand());
        getCommand("gbjc").setTabCompleter(new GBJCTabCompleter());
    }

    @Override
    public void onDisable() {
        playerManager.savePlayerData();
        getLogger().info("\u00A7cGBJC deaktiviert!");
    }

    public static GBJC getInstance() {
        return instance;
    }

    public PlayerManager getPlayerManager() {
        return playerManager;
    }

    public boolean getPvPConfigEnabled() {
        // A missing pvp-detection key counts as enabled.
        return getConfig().getBoolean("pvp-detection", true);
    }
}
