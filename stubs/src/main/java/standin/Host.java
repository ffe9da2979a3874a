// Stand-in for a Minecraft server, the host's part only: it loads one plug-in jar beside the Vault stand-in,
// enables both and drives them from typed lines (listed in the README), printing what the senders get.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.Vault;
import net.milkbowl.vault.economy.Economy;

import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Commands reach the plug-in's onCommand only through their exact plugin.yml key, so, unlike a
 * Bukkit server, aliases, the plugin: prefix and lower-casing of the typed label do not apply.
 */
public class Host {
	private final PrintStream out;
	private final Server server;
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final World world = new World();

	/** Loads the plug-in at {@code plugin} (a jar or a classes folder) with its data in {@code folder}/plugins/. */
	public Host(File plugin, File folder, PrintStream out, boolean vault) throws Exception {
		this.out = out;
		server = new Server(new CommandSender("console", out));
		Bukkit.setServer(server);
		if (vault) {
			enable(new Vault(), "Vault", folder);
		}
		URLClassLoader loader = new URLClassLoader(new URL[] { plugin.toURI().toURL() }, Host.class.getClassLoader());
		YamlConfiguration description = new YamlConfiguration();
		try (Reader reader = new InputStreamReader(loader.findResource("plugin.yml").openStream(), StandardCharsets.UTF_8)) {
			description.load(reader);
		}
		JavaPlugin main = (JavaPlugin) loader.loadClass(description.getString("main")).getDeclaredConstructor().newInstance();
		for (String command : description.getConfigurationSection("commands").getKeys(false)) {
			commands.put(command, main);
		}
		enable(main, description.getString("name"), folder);
	}

	private void enable(JavaPlugin plugin, String name, File folder) {
		plugin.init(name, new File(folder, "plugins/" + name));
		server.getPluginManager().enablePlugin(plugin);
	}

	public static void main(String[] args) throws Exception {
		Host host = new Host(new File(args[0]), new File("."), System.out, true);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			host.run(line);
		}
	}

	public void run(String line) {
		String[] words = line.trim().split(" ");
		if (line.isBlank()) {
			return;
		} else if (words[0].equals("join")) {
			List<String> rest = Arrays.asList(words).subList(3, words.length);
			Player player = new Player(words[1], out, rest.contains("op"), rest, world);
			players.put(words[1], player);
			if (economy() != null) {
				economy().depositPlayer(player, Double.parseDouble(words[2]));
			}
		} else if (words[0].equals("give")) {
			players.get(words[1]).getInventory().addItem(new ItemStack(Material.valueOf(words[2].toUpperCase()), 1));
		} else if (words[1].startsWith("/")) {
			CommandSender sender = words[0].equals("console") ? server.getConsoleSender() : players.get(words[0]);
			String name = words[1].substring(1);
			JavaPlugin plugin = commands.get(name);
			// A command whose plug-in is disabled answers "Unknown command." here, while Bukkit's
			// PluginCommand refuses it with an error saying the plug-in is disabled.
			if (plugin != null && plugin.isEnabled()) {
				// A command that returns false gets its usage, as on a server; plugin.yml gives none, so it is "/<name>".
				if (!plugin.onCommand(sender, new Command(name), name, Arrays.copyOfRange(words, 2, words.length))) {
					sender.sendMessage("/" + name);
				}
			} else {
				sender.sendMessage("Unknown command.");
			}
		} else {
			act(players.get(words[0]), words[1], String.join(" ", Arrays.copyOfRange(words, 2, words.length)));
		}
	}

	private void act(Player player, String what, String name) {
		ItemStack held = player.getInventory().getItem(0);
		if (what.equals("click")) {
			for (EquipmentSlot hand : EquipmentSlot.values()) {
				ItemStack item = player.getInventory().getItem(hand);
				if (item != null) {
					server.getPluginManager().callEvent(new PlayerInteractEvent(Action.RIGHT_CLICK_AIR, player, item, hand));
				}
			}
		} else if (what.equals("swap")) {
			player.getInventory().setItem(EquipmentSlot.HAND, player.getInventory().getItem(EquipmentSlot.OFF_HAND));
			player.getInventory().setItem(EquipmentSlot.OFF_HAND, held);
		} else if (what.equals("anvil") && held != null) {
			AnvilInventory anvil = new AnvilInventory();
			ItemMeta meta = held.getItemMeta();
			meta.setDisplayName(name);
			ItemStack result = new ItemStack(held.getType(), held.getAmount());
			result.setItemMeta(meta);
			anvil.setItem(0, held);
			anvil.setItem(2, result);
			InventoryClickEvent click = new InventoryClickEvent(anvil, result, player);
			server.getPluginManager().callEvent(click);
			// If the click is not cancelled, the held stack is renamed where it lies and costs
			// nothing; on a server, the result item replaces the input and the rename costs
			// experience levels.
			if (!click.isCancelled()) {
				held.setItemMeta(meta);
			}
		} else if (what.equals("show")) {
			out.println(player.getName() + " balance: " + economy().getBalance(player));
			for (ItemStack stack : player.getInventory().getContents()) {
				show(player.getName() + " item: ", stack);
			}
			for (ItemStack stack : world.getDroppedItems()) {
				show("ground item: ", stack);
			}
		}
	}

	private void show(String what, ItemStack stack) {
		if (stack != null) {
			ItemMeta meta = stack.getItemMeta();
			out.println(what + stack.getAmount() + " " + stack.getType()
					+ (meta.hasDisplayName() ? " \"" + meta.getDisplayName() + "\"" : "") + (meta.getLore() == null ? "" : " " + meta.getLore()));
		}
	}

	private Economy economy() {
		RegisteredServiceProvider<Economy> registration = server.getServicesManager().getRegistration(Economy.class);
		return registration == null ? null : registration.getProvider();
	}
}
