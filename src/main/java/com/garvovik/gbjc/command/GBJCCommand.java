/*
 * Handles /gbjc with the subcommands check, set and reload, each gated by its own permission; the
 * self or other form is chosen by argument count. check reports whether a player's stored group is
 * BEDROCK or not. set stores JAVA or BEDROCK on the player's PlayerData, marks it as a manual
 * change and saves it, while AUTO removes the entry so the join listener rebuilds it. reload
 * rereads config.yml and then player data. Every path returns true, so Bukkit never prints the
 * command's usage text.
 */
package com.garvovik.gbjc.command;

import com.garvovik.gbjc.GBJC;
import com.garvovik.gbjc.data.CombatGroup;
import com.garvovik.gbjc.data.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class GBJCCommand implements CommandExecutor {

    /**
     * Captured once at construction, so this executor must be created after the plugin has set its
     * static instance.
     */
    private final GBJC plugin = GBJC.getInstance();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Kein Argument => Hilfe anzeigen
        if (args.length == 0) {
            sender.sendMessage("§f[Geyser Bedrock & Java Combat]");
            sender.sendMessage("§fUsage:");
            sender.sendMessage("§e/gbjc check §7<player> §f- Check your or someone else's combat mode");
            sender.sendMessage("§e/gbjc set §7<player> §e<Java / Bedrock / Auto> §f- Set your or someone else's combat mode");
            sender.sendMessage("§e/gbjc reload §f- Reload the plugin config");
            return true;
        }

        // Lowercasing makes subcommands case-insensitive, so "CHECK" and "check" take the same
        // branch.
        switch (args[0].toLowerCase()) {
            case "check":
                // The self form needs a player sender; a console sending "/gbjc check" with no
                // name fails the next test too and gets the invalid-usage message.
                if (args.length == 1 && sender instanceof Player player) {
                    // /gbjc check (self)
                    if (!sender.hasPermission("gbjc.check.self")) {
                        sender.sendMessage("§cYou don't have permission!");
                        return true;
                    }
                    PlayerData data = plugin.getPlayerManager().getPlayerData(player.getUniqueId());
                    // Falls kein Data existiert, ignoriere (Join wäre schon gelaufen)
                    if (data == null) return true;
                    // Any group other than BEDROCK, including AUTO, selects the java message.
                    String msgPath = (data.getCombatGroup() == CombatGroup.BEDROCK)
                            ? "messages.check.bedrock" : "messages.check.java";
                    String msg = plugin.getPlayerManager().getMessage(msgPath);
                    // An empty configured message means nothing is sent.
                    if (!msg.isEmpty()) {
                        player.sendMessage(msg);
                    }
                    return true;

                } else if (args.length == 2) {
                    // /gbjc check <player>
                    if (!sender.hasPermission("gbjc.check.other")) {
                        sender.sendMessage("§cYou don't have permission!");
                        return true;
                    }
                    // Returns null when no online player matches the name.
                    Player target = Bukkit.getPlayer(args[1]);
                    if (target == null) {
                        sender.sendMessage("§cPlayer not found!");
                        return true;
                    }
                    PlayerData data = plugin.getPlayerManager().getPlayerData(target.getUniqueId());
                    if (data == null) {
                        sender.sendMessage("§cNo data found for this player!");
                        return true;
                    }
                    String msgPath = (data.getCombatGroup() == CombatGroup.BEDROCK)
                            ? "messages.check.bedrock" : "messages.check.java";
                    String msg = plugin.getPlayerManager().getMessage(msgPath);
                    if (!msg.isEmpty()) {
                        sender.sendMessage("§fCheck " + target.getName() + ": " + msg);
                    }
                    return true;
                } else {
                    sender.sendMessage("§cInvalid usage of /gbjc check!");
                    return true;
                }

            case "set":
                // A console sending two arguments fails both this and the three-argument test and
                // gets the invalid-usage message.
                if (args.length == 2 && sender instanceof Player p) {
                    // /gbjc set <Java/Bedrock/Auto> => Selbstmodus
                    if (!sender.hasPermission("gbjc.set.self")) {
                        sender.sendMessage("§cYou don't have permission!");
                        return true;
                    }
                    try {
                        // "bedrock" becomes BEDROCK; any name outside JAVA, BEDROCK and AUTO
                        // throws IllegalArgumentException, caught below.
                        CombatGroup group = CombatGroup.valueOf(args[1].toUpperCase());
                        // AUTO is never stored; the entry is removed instead, so on the next join
                        // the detection listener finds no data and creates it from the configured
                        // default.
                        if (group == CombatGroup.AUTO) {
                            // Wir entfernen den Eintrag, damit beim nächsten Join wieder
                            // AUTO-Logik gilt.
                            plugin.getPlayerManager().removePlayerData(p.getUniqueId());
                            p.sendMessage("§eYour combat mode is now AUTO. your client will be detected on next join.");
                        } else {
                            // Sonst normal Java/Bedrock
                            PlayerData data = plugin.getPlayerManager().getPlayerData(p.getUniqueId());
                            // With no entry, one is created with the chosen group. The choice then
                            // goes into the temporary slot when PvP double mode is active, so the
                            // PvP listener restores it when the fight times out; otherwise it
                            // replaces the permanent group.
                            if (data == null) {
                                data = new PlayerData(p.getUniqueId(), group);
                                plugin.getPlayerManager().addPlayerData(data);
                            }
                            // Im PvP-Kampf gilt die Wahl nach dessen Ende
                            if (data.getTemporaryCombatGroup() != null) data.setTemporaryCombatGroup(group);
                            else data.setCombatGroup(group);
                            // A manual flag stops the join listener from replacing this group with
                            // the detected default.
                            data.setManualChange(true);
                            String msgTemplate = plugin.getPlayerManager().getMessage("messages.set.self");
                            // An empty configured template falls back to built-in text; for
                            // BEDROCK the player sees "Your combat mode is set to BEDROCK".
                            if (msgTemplate.isEmpty()) {
                                msgTemplate = "§aYour combat mode is set to §e%group%";
                            }
                            p.sendMessage(msgTemplate.replace("%group%", group.name()));

                            // Speichern
                            plugin.getPlayerManager().savePlayerData();
                        }
                    } catch (IllegalArgumentException e) {
                        p.sendMessage("§cInvalid group! Only Java, Bedrock or Auto allowed.");
                    }
                    return true;

                } else if (args.length == 3) {
                    // /gbjc set <player> <Java/Bedrock/Auto>
                    if (!sender.hasPermission("gbjc.set.other")) {
                        sender.sendMessage("§cYou don't have permission!");
                        return true;
                    }
                    Player target = Bukkit.getPlayer(args[1]);
                    if (target == null) {
                        sender.sendMessage("§cPlayer not found!");
                        return true;
                    }
                    try {
                        CombatGroup group = CombatGroup.valueOf(args[2].toUpperCase());
                        // Unlike the self form, the removal is saved right away.
                        if (group == CombatGroup.AUTO) {
                            plugin.getPlayerManager().removePlayerData(target.getUniqueId());
                            target.sendMessage("§eYour combat mode is now AUTO. your client will be detected on next join.");
                            plugin.getPlayerManager().savePlayerData();
                        } else {
                            PlayerData data = plugin.getPlayerManager().getPlayerData(target.getUniqueId());
                            if (data == null) {
                                data = new PlayerData(target.getUniqueId(), group);
                                plugin.getPlayerManager().addPlayerData(data);
                            }
                            // Im PvP-Kampf gilt die Wahl nach dessen Ende
                            if (data.getTemporaryCombatGroup() != null) data.setTemporaryCombatGroup(group);
                            else data.setCombatGroup(group);
                            // Same rule as the self form: the join listener leaves manually set
                            // groups alone.
                            data.setManualChange(true);

                            // Nachricht an Target
                            String targetMsg = plugin.getPlayerManager().getMessage("messages.set.other");
                            if (targetMsg.isEmpty()) {
                                targetMsg = "§fYour combat mode was set to §a%group% §fby an admin";
                            }
                            target.sendMessage(targetMsg.replace("%group%", group.name()));

                            // Nachricht an Sender
                            String senderMsg = plugin.getPlayerManager().getMessage("messages.set.other-sender");
                            if (senderMsg.isEmpty()) {
                                senderMsg = "§aSet %player%'s combat mode to §e%group%";
                            }
                            // Placeholders are replaced in order; target Steve with JAVA gives
                            // "Set Steve's combat mode to JAVA".
                            sender.sendMessage(senderMsg
                                    .replace("%player%", target.getName())
                                    .replace("%group%", group.name()));

                            // Speichern
                            plugin.getPlayerManager().savePlayerData();
                        }
                    } catch (IllegalArgumentException e) {
                        sender.sendMessage("§cInvalid group! Only Java, Bedrock or Auto allowed.");
                    }
                    return true;
                } else {
                    sender.sendMessage("§cInvalid usage of /gbjc set!");
                    return true;
                }

            case "reload":
                if (!sender.hasPermission("gbjc.reload")) {
                    sender.sendMessage("§cYou don't have permission to reload!");
                    return true;
                }
                // config.yml neu einlesen
                plugin.reloadConfig();
                // The config is reread first, then stored player data is reloaded through the
                // manager.
                plugin.getPlayerManager().loadPlayerData();
                sender.sendMessage("§aGBJC has been reloaded!");
                plugin.getLogger().info(sender.getName() + " reloaded GBJC.");
                return true;

            default:
                sender.sendMessage("§cUnknown subcommand! /gbjc check | set | reload");
                return true;
        }
    }
}
