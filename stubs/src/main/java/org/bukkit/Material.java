// Stand-in for the Bukkit API's Material: the one item type that the plug-in makes.
package org.bukkit;

public enum Material {
	PAPER
}
