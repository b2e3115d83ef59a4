// Stand-in für die Paper-API (nicht die echte): nur die Mitglieder, die GBJC aufruft.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String name);

    String getName();
}
