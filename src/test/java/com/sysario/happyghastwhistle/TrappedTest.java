/*
 * Walls a called ghast in and follows it through escape attempts, shown by a yellow team, and
 * trapped periods, shown by a red team, a glow and a hurt sound played at the player. tickUntil
 * advances the world until a condition holds and returns the ticks spent, which lets the tests
 * time the retry delay and the untrap timeout. Whether a ghast is being called is read from its
 * move control. Further tests cover a backup that breaks free, a whistle for an already trapped
 * ghast, and release by a nearby player.
 */
package com.sysario.happyghastwhistle;

import static com.sysario.happyghastwhistle.TestWorld.blow;
import static com.sysario.happyghastwhistle.TestWorld.locatorRange;
import static com.sysario.happyghastwhistle.TestWorld.trappable;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysario.happyghastwhistle.mixin.MobEntityAccessor;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.scores.TeamColor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** a called ghast that cannot move climbs, backs up, is trapped, retries, gives up and is released. */
class TrappedTest {

    @TempDir
    static Path configDir;

    private static boolean isCalled(HappyGhast ghast) {
        // The ghast counts as called while its move control, read through MobEntityAccessor, is a
        // WhistleMoveControl.
        return ((MobEntityAccessor) (Object) ghast).happyGhastWhistle$getMoveControl() instanceof WhistleMoveControl;
    }

    /** Ticks until the condition holds (at most 10000 ticks) and returns how many ticks that took. */
    private static int tickUntil(TestWorld world, BooleanSupplier condition) {
        int ticks = 0;
        while (!condition.getAsBoolean()) {
            // Fails the test instead of looping forever if the condition never holds within 10000
            // ticks.
            assertTrue(++ticks < 10_000, "condition never held");
            world.tick(1);
        }
        // Returns 0 when the condition already holds at the call.
        return ticks;
    }

    @Test
    void walledInGhastIsTrappedRetriesThenGivesUpAndIsReleased() throws Exception {
        TestWorld world = new TestWorld(configDir);
        // A small cycle limit and a long timeout keep the give-up and the release far enough apart
        // to time them separately.
        TestWorld.config().trapped.maxCyclesAfterTrapped = 2;
        TestWorld.config().trapped.untrapTimeoutTicks = 1000;
        HappyGhast ghast = world.ghast("Cloud", 40.5, 64.5, 0.5);
        world.wallIn(ghast);
        ServerPlayer player = world.player("Cloud", InteractionHand.MAIN_HAND);
        blow(player);

        // Yellow shows first, while an escape attempt runs and before the ghast counts as trapped.
        tickUntil(world, () -> world.teamColor(ghast) == TeamColor.YELLOW);
        assertTrue(((WhistleCallable) (Object) ghast).happyGhastWhistle$getWhistleCallGoal().isEscapeAttemptInProgress());
        assertFalse(trappable(ghast).happyGhastWhistle$isTrapped());

        tickUntil(world, () -> trappable(ghast).happyGhastWhistle$isTrapped());
        assertEquals(TeamColor.RED, world.teamColor(ghast));
        assertTrue(ghast.hasGlowingTag());
        assertEquals(SoundEvents.HAPPY_GHAST_HURT, world.level.sounds.getLast().sound());
        // The hurt sound is placed at the player's position, not the ghast's.
        assertEquals(player.position().x, world.level.sounds.getLast().x());

        // Counts the ticks from the trapped state through the next yellow escape attempt to red
        // again.
        int retry = tickUntil(world, () -> world.teamColor(ghast) == TeamColor.YELLOW)
                + tickUntil(world, () -> world.teamColor(ghast) == TeamColor.RED);
        // The retry waits at least 200 ticks.
        assertTrue(retry >= 200, "retried after " + retry + " ticks");
        // Once the cycles are spent the call ends: the move control changes and the visuals clear,
        // but the ghast stays trapped.
        tickUntil(world, () -> !isCalled(ghast));
        assertFalse(ghast.hasGlowingTag());
        assertNull(world.teamColor(ghast));
        assertEquals(0, locatorRange(ghast));
        assertTrue(trappable(ghast).happyGhastWhistle$isTrapped());

        // Release comes 999 ticks after the call ends, under the 1000-tick timeout.
        assertEquals(999, tickUntil(world, () -> !trappable(ghast).happyGhastWhistle$isTrapped()));
    }

    @Test
    void backupThatRisesFreesTheGhastAndItComes() throws Exception {
        TestWorld world = new TestWorld(configDir);
        HappyGhast ghast = world.ghast("Cloud", 40.5, 64.5, 0.5);
        world.wallIn(ghast);
        ServerPlayer player = world.player("Cloud", InteractionHand.MAIN_HAND);
        blow(player);
        tickUntil(world, () -> trappable(ghast).happyGhastWhistle$isTrapped());
        // Waits for the escape attempt that follows the trapped period.
        tickUntil(world, () -> world.teamColor(ghast) == TeamColor.YELLOW);

        // Opening the block above the enclosed one lets that attempt rise.
        world.level.setSolidBlock(new BlockPos(40, 65, 0), false);
        world.tick(40);

        assertFalse(trappable(ghast).happyGhastWhistle$isTrapped());
        // Once free, the ghast goes back to a green call and flies on to within 10 blocks of the
        // player.
        assertEquals(TeamColor.GREEN, world.teamColor(ghast));
        tickUntil(world, () -> ghast.distanceTo(player) <= 10);
    }

    @Test
    void trappedGhastWhistledForIsLocatedNotCalled() throws Exception {
        TestWorld world = new TestWorld(configDir);
        HappyGhast ghast = world.ghast("Cloud", 40, 64, 0);
        // Marked as trapped before any call.
        trappable(ghast).happyGhastWhistle$setTrapped(true);

        // A plain, non-sneaking blow for a trapped ghast gives the locate marks instead of a call.
        blow(world.player("Cloud", InteractionHand.MAIN_HAND));
        world.tick(10);

        assertFalse(isCalled(ghast));
        assertEquals(TeamColor.RED, world.teamColor(ghast));
        assertTrue(ghast.hasGlowingTag());
        // 168 is the same locator range a call gives at the default simulation distance.
        assertEquals(168, locatorRange(ghast));
        assertEquals(SoundEvents.HAPPY_GHAST_HURT, world.level.sounds.getLast().sound());
    }

    @Test
    void trappedGhastIsReleasedWhenAPlayerComesWithinSixBlocks() throws Exception {
        TestWorld world = new TestWorld(configDir);
        HappyGhast ghast = world.ghast("Cloud", 8, 64, 0);
        trappable(ghast).happyGhastWhistle$setTrapped(true);
        // The player never blows, so the horn only tempts.
        world.player("Cloud", InteractionHand.MAIN_HAND);

        world.tick(20);
        // At 8 blocks away the ghast is still trapped after 20 ticks.
        assertTrue(trappable(ghast).happyGhastWhistle$isTrapped());
        tickUntil(world, () -> !trappable(ghast).happyGhastWhistle$isTrapped());
        // Release happens once the tempted ghast comes within about six blocks.
        assertTrue(ghast.getX() < 6.5);
    }
}
