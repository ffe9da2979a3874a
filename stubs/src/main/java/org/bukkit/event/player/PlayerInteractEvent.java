// Stand-in for the Bukkit API's PlayerInteractEvent: a player clicks holding an item.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent {
	private final Action action;
	private final Player player;
	private final ItemStack item;

	public PlayerInteractEvent(Action action, Player player, ItemStack item) {
		this.action = action;
		this.player = player;
		this.item = item;
	}

	public Action getAction() {
		return action;
	}

	public Player getPlayer() {
		return player;
	}

	public ItemStack getItem() {
		return item;
	}
}
