// Stand-in for Vault's Economy service: the balance calls that the plug-in makes.
package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

public interface Economy {
	double getBalance(Player player);

	void depositPlayer(Player player, double amount);

	void withdrawPlayer(Player player, double amount);
}
