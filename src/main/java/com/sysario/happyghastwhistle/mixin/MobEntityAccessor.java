/*
 * Lets other code read or replace any mob's movement controller through a getter and setter that
 * Mixin generates on the moveControl field.
 */
package com.sysario.happyghastwhistle.mixin;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.control.MoveControl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor mixin for Mob to expose the moveControl field.
 */
@Mixin(Mob.class)
public interface MobEntityAccessor {
    /**
     * Callers reach this by casting a Mob to this interface, because Mixin adds it to Mob and
     * therefore to every subclass.
     */
    @Accessor("moveControl")
    MoveControl<?> happyGhastWhistle$getMoveControl();

    @Accessor("moveControl")
    void happyGhastWhistle$setMoveControl(MoveControl<?> moveControl);
}
