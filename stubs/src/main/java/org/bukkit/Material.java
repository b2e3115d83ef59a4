// Stand-in für die Paper-API (nicht die echte): nur die Mitglieder, die GBJC aufruft.
package org.bukkit;

public enum Material {
    AIR,
    WOODEN_SWORD, STONE_SWORD, IRON_SWORD, DIAMOND_SWORD, NETHERITE_SWORD,
    IRON_AXE, DIAMOND_AXE, NETHERITE_AXE
}
