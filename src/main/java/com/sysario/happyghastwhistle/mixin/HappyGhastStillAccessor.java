/*
 * Mixin accessor exposing a setter for HappyGhast's serverStillTimeout field, so other code can
 * overwrite it.
 */
package com.sysario.happyghastwhistle.mixin;

import net.minecraft.world.entity.animal.happyghast.HappyGhast;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor to modify serverStillTimeout on HappyGhast.
 */
@Mixin(HappyGhast.class)
public interface HappyGhastStillAccessor {

    /**
     * Mixin generates this setter's body, and the string must exactly match the target field's
     * name.
     */
    @Accessor("serverStillTimeout")
    void happyGhastWhistle$setStillTimeout(int timeout);
}
