// Stand-in for the Bukkit API's PlayerInteractEvent: a player clicks holding an item in one hand.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * Bukkit's PlayerInteractEvent can be cancelled; this stub has no cancel state.
 */
public class PlayerInteractEvent {
	private final Action action;
	private final Player player;
	private final ItemStack item;
	private final EquipmentSlot hand;

	public PlayerInteractEvent(Action action, Player player, ItemStack item, EquipmentSlot hand) {
		this.action = action;
		this.player = player;
		this.item = item;
		this.hand = hand;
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

	public EquipmentSlot getHand() {
		return hand;
	}
}
