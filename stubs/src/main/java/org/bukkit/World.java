// Stand-in for the Bukkit API's World: it keeps the items dropped on its ground.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class World {
	private final List<ItemStack> droppedItems = new ArrayList<>();

	public void dropItemNaturally(Location location, ItemStack item) {
		droppedItems.add(item);
	}

	public List<ItemStack> getDroppedItems() {
		return droppedItems;
	}
}
