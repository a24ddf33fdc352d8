// Stand-in for Bukkit's ArmorStand.
package org.bukkit.entity;

/**
 * Bukkit makes ArmorStand an interface.
 */
public class ArmorStand extends Entity {
	public boolean arms, small, visible = true, gravity = true;

	public ArmorStand() {
		super(EntityType.ARMOR_STAND);
	}

	public void setArms(boolean arms) {
		this.arms = arms;
	}

	public void setSmall(boolean small) {
		this.small = small;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setGravity(boolean gravity) {
		this.gravity = gravity;
	}
}
