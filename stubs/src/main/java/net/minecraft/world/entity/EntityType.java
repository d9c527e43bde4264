// Stand-in for Minecraft's EntityType: a kind of entity, with its eye height and default attributes.
package net.minecraft.world.entity;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.player.Player;

public final class EntityType<T extends Entity> {

    public static final EntityType<HappyGhast> HAPPY_GHAST = new EntityType<>(2.6,
            Map.of(Attributes.FLYING_SPEED, 0.05, Attributes.WAYPOINT_TRANSMIT_RANGE, 0.0));
    public static final EntityType<Player> PLAYER = new EntityType<>(1.62, Map.of());

    private final double eyeHeight;
    private final Map<Holder<Attribute>, Double> defaultAttributes;

    private EntityType(double eyeHeight, Map<Holder<Attribute>, Double> defaultAttributes) {
        this.eyeHeight = eyeHeight;
        this.defaultAttributes = defaultAttributes;
    }

    public double getEyeHeight() {
        return eyeHeight;
    }

    /**
     * Minecraft looks default attributes up in DefaultAttributes, not on the entity type.
     */
    public Map<Holder<Attribute>, Double> getDefaultAttributes() {
        return defaultAttributes;
    }
}
