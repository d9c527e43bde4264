// Stand-in for a flying mob's MoveControl: heads for the wanted position at flying speed times the
// speed modifier, one order per tick, until told to wait.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class MoveControl<T extends Mob> {

    protected final T mob;
    private Vec3 wanted;
    private double speedModifier;

    public MoveControl(T mob) {
        this.mob = mob;
    }

    public void setWantedPosition(double x, double y, double z, double speedModifier) {
        this.wanted = new Vec3(x, y, z);
        this.speedModifier = speedModifier;
    }

    public void setWait() {
        wanted = null;
    }

    public void tick() {
        if (wanted == null) return;
        Vec3 direction = wanted.subtract(mob.position()).normalize();
        mob.setDeltaMovement(direction.scale(speedModifier * mob.getAttributeValue(Attributes.FLYING_SPEED)));
        wanted = null;
    }
}
