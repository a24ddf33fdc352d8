// Stand-in for Bukkit's EntityType.
package org.bukkit.entity;

public enum EntityType {
	ARMOR_STAND, BAT, BLAZE, CAVE_SPIDER, CHICKEN, COW, CREEPER, ENDERMAN, ENDERMITE, GHAST, GIANT, GUARDIAN, HORSE,
	IRON_GOLEM, MAGMA_CUBE, MUSHROOM_COW, OCELOT, PIG, PIG_ZOMBIE, PLAYER, RABBIT, SHEEP, SILVERFISH, SKELETON, SLIME,
	SNOWMAN, SPIDER, SQUID, VILLAGER, WITCH, WITHER, WOLF, ZOMBIE;

	public String getName() {
		StringBuilder name = new StringBuilder();
		for (String word : name().split("_")) {
			// The name is built from the constant here (PIG_ZOMBIE gives PigZombie), while Bukkit
			// stores a fixed name for each type.
			name.append(word.charAt(0)).append(word.substring(1).toLowerCase());
		}
		return name.toString();
	}

	public static EntityType fromName(String name) {
		for (EntityType type : values()) {
			if (type.getName().equalsIgnoreCase(name)) {
				return type;
			}
		}
		return null;
	}
}
