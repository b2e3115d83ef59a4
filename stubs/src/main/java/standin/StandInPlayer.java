// Stand-in für einen Spieler auf dem Paper-Server (nicht der echte): was er geschickt bekommt, steht als "[Name] Nachricht".
package standin;

import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer implements Player, PlayerInventory {
    private final StandInServer server;
    private final String name;
    private final UUID uuid;
    ItemStack mainHand = new ItemStack(Material.AIR);

    StandInPlayer(StandInServer server, String name, UUID uuid) {
        this.server = server;
        this.name = name;
        this.uuid = uuid;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public World getWorld() {
        // Every player is in the one world named "world".
        return server.world;
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public PlayerInventory getInventory() {
        return this;
    }

    @Override
    public ItemStack getItemInMainHand() {
        return mainHand;
    }

    @Override
    public void sendMessage(String message) {
        server.sendMessage("[" + name + "] " + message);
    }

    // Ein Spieler hat die Berechtigungen, die plugin.yml mit "default: true" vergibt
    @Override
    public boolean hasPermission(String name) {
        return server.playerPermissions.contains(name);
    }
}
