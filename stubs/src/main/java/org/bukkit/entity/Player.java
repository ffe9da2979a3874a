// Stand-in for the Bukkit API's Player: an operator flag, granted permissions, an inventory and the world it stands in.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {
	private final boolean op;
	private final Collection<String> permissions;
	private final PlayerInventory inventory = new PlayerInventory();
	private final World world;

	public Player(String name, PrintStream out, boolean op, Collection<String> permissions, World world) {
		super(name, out);
		this.op = op;
		this.permissions = permissions;
		this.world = world;
	}

	public boolean isOp() {
		return op;
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location();
	}

	// No client here to redraw an inventory or close a window for.
	public void updateInventory() {
	}

	public void closeInventory() {
	}
}
