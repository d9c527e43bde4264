// Stand-in for Minecraft's SoundEvents: the sounds that the horn and the mod play.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent GOAT_HORN_SOUND = new SoundEvent("item.goat_horn.sound");
    public static final SoundEvent HAPPY_GHAST_HURT = new SoundEvent("entity.happy_ghast.hurt");
    public static final SoundEvent GHASTLING_HURT = new SoundEvent("entity.ghastling.hurt");
}
