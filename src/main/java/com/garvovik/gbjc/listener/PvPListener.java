package com.garvovik.gbjc.listener;

import com.garvovik.gbjc.GBJC;
import com.garvovik.gbjc.data.CombatGroup;
import com.garvovik.gbjc.data.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

/**
 * On each player-vs-player hit, switches Bedrock participants to JAVA and schedules a revert for
 * once no hit has happened for the configured timeout.
 */
public class PvPListener implements Listener {

    private final GBJC plugin = GBJC.getInstance();

    @EventHandler(ignoreCancelled = true)
    public void onPvP(EntityDamageByEntityEvent event) {
        if (!(event.getEntity() instanceof Player victim)) return;
        if (!(event.getDamager() instanceof Player attacker)) return;

        // 1) Überprüfe, ob PvP in der Welt aktiviert ist
        if (!plugin.getPlayerManager().isPvPEnabledInWorld(victim)) return;
        if (!plugin.getPlayerManager().isPvPEnabledInWorld(attacker)) return;

        // 2) Stelle sicher, dass pvp-detection in config.yml an ist
        if (!plugin.getPvPConfigEnabled()) return;

        // 3) Hole PlayerData
        PlayerData victimData   = plugin.getPlayerManager().getPlayerData(victim.getUniqueId());
        PlayerData attackerData = plugin.getPlayerManager().getPlayerData(attacker.getUniqueId());
        // Nothing happens if either player has no entry.
        if (victimData == null || attackerData == null) return;

        // 4) Temporäre Wechsel: Nur wenn es Bedrock ist!
        applyTemporaryJava(victimData, victim);
        applyTemporaryJava(attackerData, attacker);

        // 5) Setze / Erneuere "lastPvPTime"
        long now = System.currentTimeMillis();
        victimData.setLastPvPTime(now);
        attackerData.setLastPvPTime(now);

        // 6) Timer starten
        schedulePvPReset(victimData, victim);
        schedulePvPReset(attackerData, attacker);
    }

    /**
     * Sets temporaryCombatGroup to the original BEDROCK and combatGroup to JAVA. Because
     * combatGroup is then JAVA, later hits return at the first check, so the switch happens once
     * per fight.
     */
    private void applyTemporaryJava(PlayerData data, Player player) {
        // Nur wenn der Spieler ursprünglich BEDROCK ist
        if (data.getCombatGroup() != CombatGroup.BEDROCK) {
            return;
        }
        // Zunächst nur, wenn noch kein temporärer Modus aktiv ist
        if (data.getTemporaryCombatGroup() == null) {
            // Ursprünglichen Modus abspeichern
            data.setTemporaryCombatGroup(data.getCombatGroup());
            data.setCombatGroup(CombatGroup.JAVA);

            // Optional: Nachricht an Spieler schicken
            sendMessageIfConfigured(player, "messages.pvp.start");
        }
    }

    /**
     * Every hit schedules another task for each participant. Earlier tasks that find the timeout
     * not yet reached reschedule themselves. The first to find it passed reverts, and the rest see
     * no temporary group and stop.
     */
    private void schedulePvPReset(PlayerData data, Player player) {
        // Standard: 100 Ticks = 5 Sekunden
        long ticks = plugin.getConfig().getLong("pvp-reset-ticks", 100L);

        Bukkit.getScheduler().runTaskLater(plugin, () -> resetCombatIfTimeout(data, player), ticks);
    }

    private void resetCombatIfTimeout(PlayerData data, Player player) {
        // Falls kein temporärer Modus gesetzt ist, gibt es nichts zurückzuschalten
        if (data.getTemporaryCombatGroup() == null) {
            return;
        }

        long now = System.currentTimeMillis();
        // Compared against a millisecond difference, so this value is treated as milliseconds,
        // unlike the tick delay above.
        long timeout = plugin.getPlayerManager().getPvPTimeout();

        // Prüfen, ob ausreichend Zeit seit dem letzten PvP-Event vergangen ist
        if ((now - data.getLastPvPTime()) >= timeout) {
            // Zeit abgelaufen → temporären Modus aufheben
            CombatGroup original = data.getTemporaryCombatGroup();
            // A /gbjc set made during the fight was written to temporaryCombatGroup, so the new
            // choice takes effect here.
            data.setCombatGroup(original);
            data.setTemporaryCombatGroup(null);

            // Optional: Nachricht an Spieler
            sendMessageIfConfigured(player, "messages.pvp.end");
        } else {
            // Noch nicht abgelaufen → neu planen
            schedulePvPReset(data, player);
        }
    }

    /**
     * The temporary-group check is needed because a player has combatGroup JAVA while switched.
     * The start message is sent after the switch, and the end message after combatGroup is BEDROCK
     * again.
     */
    private void sendMessageIfConfigured(Player player, String path) {
        // PlayerData holen und prüfen, ob Bedrock
        PlayerData data = plugin.getPlayerManager().getPlayerData(player.getUniqueId());
        if (data == null) return;

        // Nur Bedrock ODER Double-Mode erhalten diese Nachrichten
        if (data.getCombatGroup() != CombatGroup.BEDROCK) {
            // Ohne aktiven temporären Modus ist es ein Java-Spieler
            if (data.getTemporaryCombatGroup() == null) {
                return; // => Es war Java, also keine Nachrichten
            }
        }

        String msg = plugin.getPlayerManager().getMessage(path);
        if (!msg.isEmpty()) {
            player.sendMessage(msg);
        }
    }
}
