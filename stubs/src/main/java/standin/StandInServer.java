// Stand-in für den Paper-Server (nicht der echte): lädt Plug-in-Jars wie Paper, tickt 20-mal in der Sekunde
// und liest je Tick eine Zeile der Konsole: join, hit, as, tab, wait, stop, sonst einen Befehl der Konsole.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler, CommandSender {
    private record Handler(Listener listener, Method method) {}

    private record Task(long due, Runnable run) implements BukkitTask {}

    // Was Spieler und Konsole geschickt bekommen, in der Reihenfolge des Sendens
    public final List<String> output = new ArrayList<>();
    final World world = () -> "world";
    final Set<String> playerPermissions = new HashSet<>();
    private final File folder;
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private int currentTick;
    private long lastTickMillis;

    public StandInServer(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        // Log-Zeilen wie bei Paper: [Plug-in] Nachricht
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        StandInServer server = new StandInServer(new File("."));
        for (String jar : args) {
            server.load(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, StandInServer.class.getClassLoader()));
        }
        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) input.add(line);
            } catch (Exception ignored) {
            }
            // Ende der Eingabe wie "stop"
            input.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        for (boolean running = true; running; server.tick()) {
            String line = input.poll();
            try {
                running = line == null || server.console(line);
            } catch (RuntimeException e) {
                server.sendMessage("Error: " + e);
            }
        }
    }

    // Liest plugin.yml wie Paper, erzeugt die Hauptklasse und ruft onEnable() auf
    @SuppressWarnings("unchecked")
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        ((Map<String, Object>) description.getOrDefault("commands", Map.of()))
                .keySet().forEach(command -> commands.put(command, new PluginCommand()));
        ((Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of()))
                .forEach((permission, entry) -> {
                    if (Boolean.TRUE.equals(entry.get("default"))) playerPermissions.add(permission);
                });
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name));
        plugins.add(plugin);
        plugin.onEnable();
    }

    // Eine Zeile der Konsole; false nach "stop"
    public boolean console(String line) {
        String[] words = line.trim().split(" ");
        switch (words[0]) {
            case "join" -> join(words[1], words.length > 2 && words[2].equals("bedrock"));
            case "hit" -> hit(words);
            case "as" -> dispatch(getPlayer(words[1]), line.trim().split(" ", 3)[2], false);
            case "tab" -> dispatch(getPlayer(words[1]), line.stripLeading().split(" ", 3)[2], true);
            case "wait" -> {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) tick();
            }
            case "stop" -> {
                plugins.forEach(JavaPlugin::onDisable);
                return false;
            }
            default -> dispatch(this, line.trim(), false);
        }
        return true;
    }

    private void join(String name, boolean bedrock) {
        // Floodgate: obere 64 Bit null; Java im Offline-Modus: UUID aus dem Namen
        UUID uuid = bedrock ? new UUID(0, name.hashCode())
                : UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        StandInPlayer player = new StandInPlayer(this, name, uuid);
        players.put(name.toLowerCase(), player);
        callEvent(new PlayerJoinEvent(player));
    }

    // Der erste Getroffene ist der Haupttreffer, die übrigen sind Sweep-Treffer im selben Tick
    private void hit(String[] words) {
        StandInPlayer attacker = getPlayer(words[1]);
        attacker.mainHand = new ItemStack(Material.valueOf(words[2].toUpperCase()));
        for (int i = 3; i < words.length; i++) {
            Entity victim = getPlayer(words[i]);
            if (victim == null) victim = new Entity() {};
            // Every hit starts at 1.0 whatever is in hand, while on Paper the event already
            // carries the weapon's damage, so here only the plugin's setDamage makes weapons
            // differ.
            EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(attacker, victim, 1.0);
            callEvent(event);
            sendMessage(words[i] + " takes " + event.getDamage() + " damage");
        }
    }

    private void dispatch(CommandSender sender, String line, boolean tab) {
        String[] words = line.split(" ", -1);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sendMessage("Unknown command: " + words[0]);
        } else if (tab) {
            // A null tab completer throws here, while Bukkit falls back to the executor if it is a
            // TabCompleter, then to online player names.
            sendMessage(String.valueOf(command.getTabCompleter().onTabComplete(sender, command, words[0], args)));
        } else {
            // The result of onCommand is dropped, where Bukkit sends the command's usage text when
            // it is false.
            command.getExecutor().onCommand(sender, command, words[0], args);
        }
    }

    // Ein Tick frühestens 50 ms nach dem letzten; fällige Aufgaben laufen danach
    public void tick() {
        try {
            Thread.sleep(Math.max(0, lastTickMillis + 50 - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        lastTickMillis = System.currentTimeMillis();
        currentTick++;
        for (Task task : List.copyOf(tasks)) {
            if (task.due() <= currentTick) {
                tasks.remove(task);
                task.run().run();
            }
        }
    }

    public void callEvent(Event event) {
        // Handlers run in registration order with no priority or ignoreCancelled check, unlike
        // Bukkit.
        for (Handler handler : handlers) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (ReflectiveOperationException e) {
                // A handler's exception leaves callEvent here, while Bukkit logs it and goes on
                // with the other handlers.
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned here, while Bukkit also registers the listener class's
        // own non-public @EventHandler methods.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) handlers.add(new Handler(listener, method));
        }
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable run, long delay) {
        Task task = new Task(currentTick + delay, run);
        tasks.add(task);
        return task;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public StandInPlayer getPlayer(String name) {
        // Only a whole name matches, ignoring case, while Bukkit's getPlayer also falls back to an
        // online name that starts with the given text.
        return players.get(name.toLowerCase());
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    @Override
    public int getCurrentTick() {
        return currentTick;
    }

    // Die Konsole hat jede Berechtigung
    @Override
    public void sendMessage(String message) {
        output.add(message);
        System.out.println(message);
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }
}
