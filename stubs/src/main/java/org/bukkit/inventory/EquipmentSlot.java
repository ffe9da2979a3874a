// Stand-in for the Bukkit API's EquipmentSlot: the two hands a player holds items in.
package org.bukkit.inventory;

public enum EquipmentSlot {
	HAND, OFF_HAND
}
