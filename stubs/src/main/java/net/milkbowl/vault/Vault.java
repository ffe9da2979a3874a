// Stand-in for the Vault plug-in: registers an Economy service that keeps each player's balance in memory.
package net.milkbowl.vault;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin implements Economy {
	private final Map<String, Double> balances = new HashMap<>();

	@Override
	public void onEnable() {
		getServer().getServicesManager().register(Economy.class, this);
	}

	@Override
	public double getBalance(Player player) {
		return balances.getOrDefault(player.getName(), 0.0);
	}

	@Override
	public void depositPlayer(Player player, double amount) {
		balances.put(player.getName(), getBalance(player) + amount);
	}

	/**
	 * Vault's Economy returns an EconomyResponse from deposit and withdraw; here both return
	 * nothing.
	 */
	@Override
	public void withdrawPlayer(Player player, double amount) {
		depositPlayer(player, -amount);
	}
}
