// Stand-in for the Bukkit API's Player: an operator flag, granted permissions and an inventory whose first slot is the hand.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player extends CommandSender {
	private final boolean op;
	private final Collection<String> permissions;
	private final Inventory inventory = new Inventory(36);

	public Player(String name, PrintStream out, boolean op, Collection<String> permissions) {
		super(name, out);
		this.op = op;
		this.permissions = permissions;
	}

	public boolean isOp() {
		return op;
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public Inventory getInventory() {
		return inventory;
	}

	public void setItemInHand(ItemStack item) {
		inventory.setItem(0, item);
	}

	// No client here to redraw an inventory or close a window for.
	public void updateInventory() {
	}

	public void closeInventory() {
	}
}
