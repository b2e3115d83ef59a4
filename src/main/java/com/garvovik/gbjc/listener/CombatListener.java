package com.garvovik.gbjc.listener;

import com.garvovik.gbjc.GBJC;
import com.garvovik.gbjc.data.CombatGroup;
import com.garvovik.gbjc.data.PlayerData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

/**
 * Rewrites melee damage from attackers whose stored group is BEDROCK. PvPListener sets that group
 * to JAVA during a PvP switch, so once a switch is active this rewrite no longer applies.
 */
public class CombatListener implements Listener {

    private final GBJC plugin = GBJC.getInstance();
    // Tick des letzten Haupttreffers je Angreifer, um Sweep-Treffer im selben Tick zu erkennen
    private final Map<UUID, Long> lastHitTick = new HashMap<>();

    @EventHandler(ignoreCancelled = true)
    public void onDamage(EntityDamageByEntityEvent event) {
        // Greift nur, wenn der Angreifer ein Spieler ist
        if (!(event.getDamager() instanceof Player attacker)) return;

        PlayerData data = plugin.getPlayerManager().getPlayerData(attacker.getUniqueId());
        if (data == null) return;

        // Aktive Kampfgruppe ermitteln (berücksichtigt evtl. temporäre Änderung)
        CombatGroup activeGroup = data.getCombatGroup();

        // Nur, wenn Angreifer BEDROCK ist:
        if (activeGroup == CombatGroup.BEDROCK) {
            // 1) Config: disable-sweep
            boolean disableSweep = plugin.getConfig().getBoolean("bedrock-combat.disable-sweep", true);
            // Hits by one attacker within the same server tick as the first one are treated as
            // sweep hits.
            long currentTick = attacker.getServer().getCurrentTick();

            // Haupttreffer-Logik
            if (!lastHitTick.containsKey(attacker.getUniqueId()) || lastHitTick.get(attacker.getUniqueId()) != currentTick) {
                // Haupttreffer
                event.setDamage(getWeaponDamage(attacker));
                // One entry per attacker UUID, overwritten on each main hit.
                lastHitTick.put(attacker.getUniqueId(), currentTick);
            } else {
                // Nebentreffer (Sweep)
                if (disableSweep) {
                    // Kein Schaden
                    event.setDamage(0.0);
                } else {
                    // Minimaler Schaden
                    event.setDamage(1.0);
                }
            }
        }
    }

    /**
     * Holt den konfigurierten Schaden für die Handwaffe.
     */
    private double getWeaponDamage(Player player) {
        // The material name selects the key, e.g. DIAMOND_SWORD reads
        // bedrock-combat.weapon-damage.DIAMOND_SWORD and an empty hand reads ...AIR. If the key is
        // missing, DEFAULT is used, and 1.0 if that is missing too.
        String typeName = player.getInventory().getItemInMainHand().getType().name();
        // Config: bedrock-combat.weapon-damage.<Materialname>, sonst DEFAULT
        return plugin.getConfig().getDouble("bedrock-combat.weapon-damage." + typeName,
                plugin.getConfig().getDouble("bedrock-combat.weapon-damage.DEFAULT", 1.0));
    }

}
