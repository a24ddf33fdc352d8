// Stand-in for an economy plugin behind Vault: balances in memory.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class MemoryEconomy implements Economy {
	public final Map<String, Double> balances = new HashMap<>();

	/**
	 * Returns void, unlike Vault's EconomyResponse.
	 */
	public void depositPlayer(Player player, double amount) {
		balances.put(player.name, getBalance(player) + amount);
	}

	public void withdrawPlayer(Player player, double amount) {
		depositPlayer(player, -amount);
	}

	public double getBalance(Player player) {
		return balances.getOrDefault(player.name, 0.0);
	}
}
