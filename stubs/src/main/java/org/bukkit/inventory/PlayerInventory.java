// Stand-in for the Bukkit API's PlayerInventory: 36 slots, the first of them held in the main hand, and the off hand.
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory extends Inventory {
	private ItemStack offHand;

	public PlayerInventory() {
		super(36);
	}

	@Override
	public ItemStack[] getContents() {
		ItemStack[] contents = Arrays.copyOf(super.getContents(), 37);
		contents[36] = offHand;
		return contents;
	}

	public ItemStack getItem(EquipmentSlot hand) {
		return hand == EquipmentSlot.HAND ? getItem(0) : offHand;
	}

	public void setItem(EquipmentSlot hand, ItemStack item) {
		if (hand == EquipmentSlot.HAND) {
			setItem(0, item);
		} else {
			offHand = item;
		}
	}
}
