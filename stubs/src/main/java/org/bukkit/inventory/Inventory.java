// Stand-in for the Bukkit API's Inventory: numbered slots; an added item joins a stack of the same item first,
// else takes a free slot, else is handed back as left over.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

public class Inventory {
	private final ItemStack[] slots;

	public Inventory(int size) {
		slots = new ItemStack[size];
	}

	public ItemStack[] getContents() {
		return slots.clone();
	}

	public ItemStack getItem(int index) {
		return slots[index];
	}

	public void setItem(int index, ItemStack item) {
		slots[index] = item;
	}

	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> leftOver = new HashMap<>();
		for (int i = 0; i < items.length; i++) {
			ItemStack item = items[i];
			ItemStack stack = Arrays.stream(slots).filter(s -> s != null && s.isSimilar(item)).findFirst().orElse(null);
			int free = Arrays.asList(slots).indexOf(null);
			if (stack != null) {
				stack.setAmount(stack.getAmount() + item.getAmount());
			} else if (free >= 0) {
				slots[free] = item;
			} else {
				leftOver.put(i, item);
			}
		}
		return leftOver;
	}
}
