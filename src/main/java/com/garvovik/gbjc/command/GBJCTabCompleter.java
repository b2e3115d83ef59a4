/*
 * Completes the gbjc command by argument position: subcommands first, then online player names
 * after check or set (set also gets the combat groups), then the groups as a third argument to
 * set. After that, only entries that start with the last, partly typed argument are kept, ignoring
 * case.
 */
package com.garvovik.gbjc.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class GBJCTabCompleter implements TabCompleter {

    private static final List<String> SUBCOMMANDS = List.of("check", "set", "reload");
    private static final List<String> GROUPS = List.of("Java", "Bedrock", "Auto");

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> options = new ArrayList<>();
        String subcommand = args[0].toLowerCase();

        if (args.length == 1) {
            // /gbjc <check|set|reload>
            options.addAll(SUBCOMMANDS);
        } else if (args.length == 2 && (subcommand.equals("check") || subcommand.equals("set"))) {
            // /gbjc check <player> bzw. /gbjc set <player>
            for (Player player : Bukkit.getOnlinePlayers()) {
                options.add(player.getName());
            }
            // /gbjc set <Java/Bedrock/Auto> => Selbstmodus
            if (subcommand.equals("set")) {
                options.addAll(GROUPS);
            }
        } else if (args.length == 3 && subcommand.equals("set")) {
            // /gbjc set <player> <Java/Bedrock/Auto>
            options.addAll(GROUPS);
        }

        // Nur Vorschläge, die mit der Eingabe beginnen (ohne Groß-/Kleinschreibung)
        String typed = args[args.length - 1].toLowerCase();
        // With Alex and Steve online, "set a" shrinks Alex, Steve, Java, Bedrock, Auto to Alex,
        // Auto, and an empty last argument keeps every entry.
        options.removeIf(option -> !option.toLowerCase().startsWith(typed));
        return options;
    }
}
