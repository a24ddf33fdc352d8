// Stand-in for Bukkit's EntityDeathEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class EntityDeathEvent {
	final Entity entity;

	public EntityDeathEvent(Entity entity) {
		this.entity = entity;
	}

	/**
	 * Bukkit returns a LivingEntity here.
	 */
	public Entity getEntity() {
		return entity;
	}

	public EntityType getEntityType() {
		return entity.type;
	}
}
