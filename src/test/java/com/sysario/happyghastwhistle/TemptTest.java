/*
 * Checks tempting: a ghast 14 blocks from a player holding a horn of its name drifts toward the
 * player without any blow and comes to rest about 6 blocks away. The second test changes one
 * condition in each fresh world. A horn in the off hand still tempts, while an unnamed horn, a
 * leash, or a tempt range shorter than the gap each keep the ghast at x 14.
 */
package com.sysario.happyghastwhistle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** a ghast follows a player holding a horn of its name, and stops 6 blocks away. */
class TemptTest {

    @TempDir
    static Path configDir;

    @Test
    void ghastFollowsMatchingHornAndStopsSixBlocksAway() throws Exception {
        TestWorld world = new TestWorld(configDir);
        HappyGhast ghast = world.ghast("Cloud", 14, 64, 0);
        ServerPlayer player = world.player("Cloud", InteractionHand.MAIN_HAND);

        // 400 ticks give the ghast time to arrive and settle.
        world.tick(400);

        // The stopping distance is checked to fall between 5 and 6.5 blocks.
        assertTrue(ghast.distanceTo(player) > 5 && ghast.distanceTo(player) < 6.5, "distance " + ghast.distanceTo(player));
    }

    @Test
    void whoIsTemptedAndWhoStays() throws Exception {
        TestWorld offHand = new TestWorld(configDir);
        HappyGhast followsOffHand = offHand.ghast("Cloud", 14, 64, 0);
        offHand.player("Cloud", InteractionHand.OFF_HAND);
        offHand.tick(100);
        // After 100 ticks the ghast has moved more than a block toward the player.
        assertTrue(followsOffHand.getX() < 13);

        TestWorld unnamed = new TestWorld(configDir);
        HappyGhast staysForUnnamedHorn = unnamed.ghast("Cloud", 14, 64, 0);
        unnamed.player(null, InteractionHand.MAIN_HAND);
        unnamed.tick(100);
        assertEquals(14, staysForUnnamedHorn.getX());

        TestWorld leashed = new TestWorld(configDir);
        HappyGhast staysLeashed = leashed.ghast("Cloud", 14, 64, 0);
        ServerPlayer holder = leashed.player("Cloud", InteractionHand.MAIN_HAND);
        // Even leashed to the player who holds the matching horn, the ghast is not tempted.
        staysLeashed.setLeashedTo(holder, true);
        leashed.tick(100);
        assertEquals(14, staysLeashed.getX());

        TestWorld farAway = new TestWorld(configDir);
        HappyGhast staysBeyondTemptRange = farAway.ghast("Cloud", 14, 64, 0);
        farAway.player("Cloud", InteractionHand.MAIN_HAND);
        // Lowered after the player is placed; 12 is less than the 14-block gap, and the new range
        // applies from the first tick.
        TestWorld.config().tempting.temptRangeBlocks = 12;
        farAway.tick(100);
        assertEquals(14, staysBeyondTemptRange.getX());
    }
}
