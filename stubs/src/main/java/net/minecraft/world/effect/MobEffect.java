// Stand-in for Minecraft's MobEffect: a kind of status effect (its category and colour show nowhere here).
package net.minecraft.world.effect;

public class MobEffect {

    protected MobEffect(MobEffectCategory category, int color) {
    }
}
