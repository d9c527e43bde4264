// Stand-in for Minecraft's LookControl: remembers what the mob looks at (heads are not turned here).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {

    private Entity lookAt;

    public LookControl(Mob mob) {
    }

    public void setLookAt(Entity entity, float maxYawChange, float maxPitchChange) {
        this.lookAt = entity;
    }
}
