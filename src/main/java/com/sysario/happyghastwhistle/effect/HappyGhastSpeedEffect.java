package com.sysario.happyghastwhistle.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Beneficial mob effect for the Happy Ghast speed boost
 */
public class HappyGhastSpeedEffect extends MobEffect {
    /**
     * Takes no arguments, so registration can build it without any setup.
     */
    public HappyGhastSpeedEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x00AAFF); // Light blue color
    }
}
