package com.garvovik.gbjc.data;

import java.util.UUID;

/**
 * Per-player state. During a PvP switch PvPListener moves the player's own group into
 * temporaryCombatGroup and puts JAVA into combatGroup. The original is restored when the switch
 * ends.
 */
public class PlayerData {
    private final UUID uuid;
    // Dauerhafte Kampfgruppe (JAVA, BEDROCK oder AUTO)
    private CombatGroup combatGroup;
    // Zeitpunkt des letzten PvP-Treffers
    private long lastPvPTime = 0L;
    // Gibt an, ob der Spieler seinen Modus manuell über /gbjc set geändert hat
    private boolean manualChange = false;
    // Für den temporären Double Mode (nur für Bedrocker relevant)
    private CombatGroup temporaryCombatGroup = null;

    public PlayerData(UUID uuid, CombatGroup combatGroup) {
        this.uuid = uuid;
        this.combatGroup = combatGroup;
    }

    public UUID getUuid() {
        return uuid;
    }

    public CombatGroup getCombatGroup() {
        return combatGroup;
    }

    public void setCombatGroup(CombatGroup combatGroup) {
        this.combatGroup = combatGroup;
    }

    public long getLastPvPTime() {
        return lastPvPTime;
    }

    public void setLastPvPTime(long lastPvPTime) {
        this.lastPvPTime = lastPvPTime;
    }

    public boolean isManualChange() {
        return manualChange;
    }

    public void setManualChange(boolean manualChange) {
        this.manualChange = manualChange;
    }

    public CombatGroup getTemporaryCombatGroup() {
        return temporaryCombatGroup;
    }

    public void setTemporaryCombatGroup(CombatGroup temporaryCombatGroup) {
        this.temporaryCombatGroup = temporaryCombatGroup;
    }

    /**
     * Gibt die aktive Kampfgruppe zurück: Falls temporärer Modus gesetzt ist, diesen, sonst das permanente.
     */
    public CombatGroup getActiveCombatGroup() {
        // During a PvP switch this returns the saved original group, e.g. BEDROCK, not the JAVA
        // held in combatGroup.
        return (temporaryCombatGroup != null) ? temporaryCombatGroup : combatGroup;
    }
}
