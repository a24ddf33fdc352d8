// Stand-in for Bukkit's EntitySpawnEvent.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

/**
 * Has no cancel state, unlike Bukkit.
 */
public class EntitySpawnEvent {
	final Entity entity;

	public EntitySpawnEvent(Entity entity) {
		this.entity = entity;
	}

	public Entity getEntity() {
		return entity;
	}

	public Location getLocation() {
		return entity.getLocation();
	}
}
