/*
 * On each join, decides whether the player is a Bedrock client, either through the Floodgate API
 * or by a configured name prefix. Resolves the configured default group for that client type,
 * turning AUTO or an unreadable value into BEDROCK or JAVA. Creates PlayerData for unknown players
 * and saves it when persistent mode is on. Existing data is only updated when it holds AUTO and
 * was not set manually. Finally it sends the join message for the stored group.
 */
package com.garvovik.gbjc.listener;

import com.garvovik.gbjc.GBJC;
import com.garvovik.gbjc.data.CombatGroup;
import com.garvovik.gbjc.data.PlayerData;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.geysermc.floodgate.api.FloodgateApi;

public class BedrockDetectionListener implements Listener {

    private final GBJC plugin = GBJC.getInstance();

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        PlayerData data = plugin.getPlayerManager().getPlayerData(player.getUniqueId());

        // 1) Ist es ein Bedrock-Spieler?
        boolean isBedrock = false;
        // A missing key means the Floodgate API is used; the prefix check runs only when it is set
        // to false.
        if (plugin.getConfig().getBoolean("floodgate.check-for-api", true)) {
            // Floodgate API
            isBedrock = FloodgateApi.getInstance().isFloodgatePlayer(player.getUniqueId());
        } else {
            // Prefix-Check
            String prefix = plugin.getConfig().getString("floodgate.prefix", ".");
            boolean caseSensitive = plugin.getConfig().getBoolean("floodgate.case-sensitive", false);

            String name = player.getName();
            // When case-insensitive, both sides are lowercased, so with prefix "." the name
            // ".Steve" counts as Bedrock and "Steve" does not.
            if (!caseSensitive) name = name.toLowerCase();
            if (!caseSensitive) prefix = prefix.toLowerCase();

            isBedrock = name.startsWith(prefix);
        }

        // 2) Ermittle Default-Kampfgruppe basierend auf Bedrock zu Java
        String defaultGroupPath = isBedrock
                ? "default-combat-group.bedrock-user"
                : "default-combat-group.java-user";

        // A missing key yields "AUTO", which the next steps resolve from the detected client.
        String groupStr = plugin.getConfig().getString(defaultGroupPath, "AUTO").toUpperCase();
        CombatGroup defaultGroup;
        try {
            defaultGroup = CombatGroup.valueOf(groupStr);
        } catch (IllegalArgumentException e) {
            // An unknown value such as "xbox" falls back to the detected client's own group.
            defaultGroup = isBedrock ? CombatGroup.BEDROCK : CombatGroup.JAVA;
        }

        // Falls defaultGroup == AUTO => bei Bedrock ist es BEDROCK, sonst JAVA
        if (defaultGroup == CombatGroup.AUTO) {
            defaultGroup = isBedrock ? CombatGroup.BEDROCK : CombatGroup.JAVA;
        }

        // 3) Noch kein Data? → Neuen Eintrag erstellen
        if (data == null) {
            data = new PlayerData(player.getUniqueId(), defaultGroup);
            data.setManualChange(false);
            plugin.getPlayerManager().addPlayerData(data);

            // persistent-Modus => Sofort speichern
            if (plugin.getConfig().getBoolean("playerdata.persistent-mode", true)) {
                plugin.getPlayerManager().savePlayerData();
            }
        } else {
            // Vorhandene Daten werden NUR überschrieben, wenn sie nicht manuell
            // gesetzt wurden und combatGroup == AUTO ist
            if (!data.isManualChange() && data.getCombatGroup() == CombatGroup.AUTO) {
                // In the existing-data branch, defaultGroup is always JAVA or BEDROCK, because
                // AUTO was resolved above.
                data.setCombatGroup(defaultGroup);
            }
        }

        // 4) Join-Nachrichten
        CombatGroup currentGroup = data.getCombatGroup();
        // Any group other than BEDROCK selects the java join message; an empty configured message
        // is not sent.
        String msgPath = (currentGroup == CombatGroup.BEDROCK)
                ? "messages.join.bedrock"
                : "messages.join.java";

        String msg = plugin.getPlayerManager().getMessage(msgPath);
        if (!msg.isEmpty()) {
            player.sendMessage(msg);
        }
    }
}
