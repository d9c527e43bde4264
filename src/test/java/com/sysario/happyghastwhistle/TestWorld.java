/*
 * Sets up each test scene. The first construction starts one server that every later world shares.
 * Each construction rewrites the config file to an empty object and reloads it to restore
 * defaults, resets the simulation distance to 10 and builds a new level. Ghasts and players are
 * added to that level, horns are blown from the main hand, and time moves only through tick.
 * Static helpers read the config, the attributes and the mixin interfaces the tests check.
 */
package com.sysario.happyghastwhistle;

import com.sysario.happyghastwhistle.config.HappyGhastWhistleConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.TeamColor;

/** A fresh level of the started stand-in game, with the config back at its defaults, for each scene. */
final class TestWorld {

    /**
     * Shared by every TestWorld, so settings changed on the server, such as the simulation
     * distance, carry over unless the constructor resets them.
     */
    private static MinecraftServer server;
    final ServerLevel level;

    TestWorld(Path configDir) throws IOException {
        if (server == null) {
            // Set before the server is built; later worlds do not set it again.
            System.setProperty("fabric.configDir", configDir.toString());
            server = new MinecraftServer();
        }
        // An empty object makes every setting take its default once the handler reloads.
        Files.writeString(configDir.resolve("happy_ghast_whistle.json"), "{}");
        HappyGhastWhistleConfig.HANDLER.load();
        // Reset here because tests raise it and the server is shared.
        server.getPlayerList().setSimulationDistance(10);
        level = new ServerLevel(server);
    }

    static HappyGhastWhistleConfig config() {
        return HappyGhastWhistleConfig.HANDLER.instance();
    }

    HappyGhast ghast(String name, double x, double y, double z) {
        HappyGhast ghast = new HappyGhast(EntityType.HAPPY_GHAST, level);
        ghast.setCustomName(Component.literal(name));
        // The position is set before the ghast is added to the level.
        ghast.setPos(x, y, z);
        level.addFreshEntity(ghast);
        return ghast;
    }

    /** A player at the origin holding a goat horn (named unless the name is null) in the given hand. */
    ServerPlayer player(String hornName, InteractionHand hand) {
        // Every player is named Steve; tests tell players apart by their horns, not their names.
        ServerPlayer player = new ServerPlayer(level, "Steve");
        player.setPos(0, 64, 0);
        ItemStack horn = new ItemStack(Items.GOAT_HORN);
        if (hornName != null) horn.set(DataComponents.CUSTOM_NAME, Component.literal(hornName));
        player.setItemInHand(hand, horn);
        level.addFreshEntity(player);
        return player;
    }

    /** Walls in the block that holds the ghast on every side, above and below too. */
    void wallIn(HappyGhast ghast) {
        // containing rounds down, so 40.5, 64.5, 0.5 gives the block 40, 64, 0.
        BlockPos center = BlockPos.containing(ghast.position());
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    // Skips only the centre block, leaving 26 solid neighbours.
                    if (dx != 0 || dy != 0 || dz != 0) {
                        level.setSolidBlock(new BlockPos(center.x() + dx, center.y() + dy, center.z() + dz), true);
                    }
                }
            }
        }
    }

    static void blow(ServerPlayer player) {
        // Always uses the main hand, so this helper never blows an off-hand horn.
        player.getMainHandItem().use(player.level(), player, InteractionHand.MAIN_HAND);
    }

    void tick(int ticks) {
        // Each step advances the level by one tick, and nothing else in these tests moves time.
        for (int i = 0; i < ticks; i++) level.tick();
    }

    TeamColor teamColor(Entity entity) {
        PlayerTeam team = level.getScoreboard().getPlayersTeam(entity.getStringUUID());
        // Teams are looked up by the entity's UUID string; a team without a colour would throw
        // here.
        return team == null ? null : team.getColor().orElseThrow();
    }

    /** The trapped state the mixin gives every ghast. */
    static GhastTrappable trappable(HappyGhast ghast) {
        return (GhastTrappable) (Object) ghast;
    }

    static double locatorRange(HappyGhast ghast) {
        // The tests read 0 as the ghast not showing on the locator bar.
        return ghast.getAttributeValue(Attributes.WAYPOINT_TRANSMIT_RANGE);
    }

    static double flyingSpeed(HappyGhast ghast) {
        return ghast.getAttributeValue(Attributes.FLYING_SPEED);
    }
}
