// Stand-in für die Paper-API (nicht die echte): nur die Mitglieder, die GBJC aufruft.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
