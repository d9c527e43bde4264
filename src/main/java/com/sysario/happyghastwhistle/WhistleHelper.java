/*
 * Shared helpers for the whistle call that turn configured durations and ranges into effective
 * values and find named happy ghasts near a point by case-insensitive name match.
 */
package com.sysario.happyghastwhistle;

import com.sysario.happyghastwhistle.config.HappyGhastWhistleConfig;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

public class WhistleHelper {

    private static final double WAYPOINT_TRANSMIT_BUFFER = 8.0;
    /**
     * Configured durations at or above this count are treated as unlimited and replaced by the
     * value below; for example 1220 or 5000 become 1073741823, while 600 stays 600.
     */
    private static final int CALL_MODE_ALWAYS_SENTINEL_TICKS = 1220;
    private static final int CALL_MODE_ALWAYS_ACTUAL_TICKS = Integer.MAX_VALUE / 2;

    public static int resolveCallVisualsDurationTicks(int configuredTicks) {
        return configuredTicks >= CALL_MODE_ALWAYS_SENTINEL_TICKS ? CALL_MODE_ALWAYS_ACTUAL_TICKS : configuredTicks;
    }

    /**
     * Caps the configured call range at the server simulation distance in blocks (chunks times
     * 16); with 10 chunks and 256 configured blocks the result is 160.
     */
    public static double getEffectiveCallRangeBlocks(ServerLevel world) {
        int configuredBlocks = HappyGhastWhistleConfig.HANDLER.instance().calling.callRangeBlocks;
        int simDistanceBlocks = world.getServer().getPlayerList().getSimulationDistance() * 16;
        return Math.min(configuredBlocks, simDistanceBlocks);
    }

    /**
     * Adds an 8-block margin, so a 160-block call range gives 176.
     */
    public static double getWaypointTransmitDistanceBlocks(ServerLevel world) {
        return getEffectiveCallRangeBlocks(world) + WAYPOINT_TRANSMIT_BUFFER;
    }

    public static Optional<String> getCustomName(ItemStack stack) {
        Component customName = stack.get(DataComponents.CUSTOM_NAME);
        if (customName == null) {
            return Optional.empty();
        }
        return Optional.of(customName.getString());
    }

    public static Optional<String> getGhastName(HappyGhast ghast) {
        if (ghast.hasCustomName() && ghast.getCustomName() != null) {
            return Optional.of(ghast.getCustomName().getString());
        }
        return Optional.empty();
    }

    public static List<HappyGhast> findMatchingGhasts(ServerLevel world, double cx, double cy, double cz, double range, String hornName) {
        // The search box is a cube with half-side range around the centre, so ghasts near its
        // corners, farther than range in straight-line distance, still match; ghasts without a
        // custom name never match.
        AABB searchBox = new AABB(cx - range, cy - range, cz - range, cx + range, cy + range, cz + range);
        return world.getEntitiesOfClass(HappyGhast.class, searchBox,
                ghast -> {
                    Optional<String> ghastName = getGhastName(ghast);
                    return ghastName.isPresent() && ghastName.get().equalsIgnoreCase(hornName);
                });
    }
}
