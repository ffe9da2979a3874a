// Stand-in for the Bukkit API's AnvilInventory: slot 0 holds the item to rename, slot 2 the result.
package org.bukkit.inventory;

public class AnvilInventory extends Inventory {
	public AnvilInventory() {
		super(3);
	}
}
