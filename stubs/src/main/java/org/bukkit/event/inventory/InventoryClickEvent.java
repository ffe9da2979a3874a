// Stand-in for the Bukkit API's InventoryClickEvent: a player clicks an item in an open inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {
	private final Inventory inventory;
	private final ItemStack currentItem;
	private final Player whoClicked;
	private boolean cancelled;

	public InventoryClickEvent(Inventory inventory, ItemStack currentItem, Player whoClicked) {
		this.inventory = inventory;
		this.currentItem = currentItem;
		this.whoClicked = whoClicked;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public ItemStack getCurrentItem() {
		return currentItem;
	}

	/**
	 * Bukkit's getWhoClicked returns a HumanEntity, while this stub returns a Player.
	 */
	public Player getWhoClicked() {
		return whoClicked;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
