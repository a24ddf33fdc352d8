// Stand-in for Bukkit's ChatColor.
package org.bukkit;

public enum ChatColor {
	GRAY('7'), GREEN('a'), GOLD('6'), MAGIC('k'), RESET('r');

	final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00a7" + code;
	}

	public static String translateAlternateColorCodes(char alt, String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i + 1 < chars.length; i++) {
			if (chars[i] == alt && "0123456789abcdefklmnor".indexOf(Character.toLowerCase(chars[i + 1])) >= 0) {
				// Unlike Bukkit, this leaves the case of the code letter unchanged.
				chars[i] = '\u00a7';
			}
		}
		return new String(chars);
	}
}
