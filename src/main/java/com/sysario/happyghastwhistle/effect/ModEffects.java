/*
 * Registers the Happy Ghast speed effect in the built-in mob effect registry under the
 * happy_ghast_whistle namespace, keeping the returned holder in a static field for other code to
 * use.
 */
package com.sysario.happyghastwhistle.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;

/**
 * Registers custom mob effects
 */
public class ModEffects {

    /**
     * Stays null until register() runs, so code reading it must run after registration.
     */
    public static Holder<MobEffect> GHAST_SPEED_BOOST;

    public static void register() {
        // Register the effect
        GHAST_SPEED_BOOST = Registry.registerForHolder(
                BuiltInRegistries.MOB_EFFECT,
                Identifier.fromNamespaceAndPath("happy_ghast_whistle", "ghast_speed_boost"),
                new HappyGhastSpeedEffect()
        );
    }
}
