// Stand-in for Minecraft's DataComponents: the item data the mod reads (a stack's custom name).
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;

public final class DataComponents {
    public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>();
}
