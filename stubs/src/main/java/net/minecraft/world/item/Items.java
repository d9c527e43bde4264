// Stand-in for Minecraft's Items: the goat horn.
package net.minecraft.world.item;

public final class Items {
    public static final Item GOAT_HORN = new InstrumentItem();
}
