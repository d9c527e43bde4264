// Stand-in for Minecraft's Attributes: flying speed, and the range within which the locator bar
// of other players shows the entity.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> FLYING_SPEED = new Holder<>(new Attribute("flying_speed"));
    public static final Holder<Attribute> WAYPOINT_TRANSMIT_RANGE = new Holder<>(new Attribute("waypoint_transmit_range"));
}
