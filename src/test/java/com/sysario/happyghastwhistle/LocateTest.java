/*
 * Checks locating: the same horn blown while sneaking marks the ghasts of that name without moving
 * them. The marks are a glow, a scoreboard team whose colour follows the ghast's state as each
 * test sets it up, and a locator-bar range. The tests read these back through TestWorld after set
 * numbers of ticks. A red mark also brings a hurt sound, and one config switch makes a locate end
 * an escape attempt and trap the ghast.
 */
package com.sysario.happyghastwhistle;

import static com.sysario.happyghastwhistle.TestWorld.blow;
import static com.sysario.happyghastwhistle.TestWorld.config;
import static com.sysario.happyghastwhistle.TestWorld.locatorRange;
import static com.sysario.happyghastwhistle.TestWorld.trappable;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.scores.TeamColor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** blowing a named horn while sneaking locates the ghasts of that name. */
class LocateTest {

    @TempDir
    static Path configDir;

    private static ServerPlayer sneaking(ServerPlayer player) {
        // Sneaking is what turns a blow from a call into a locate, and it stays set on this player
        // for later blows.
        player.setShiftKeyDown(true);
        return player;
    }

    @Test
    void locatedGhastGlowsGreenAndShowsOnTheLocatorBarForItsDuration() throws Exception {
        TestWorld world = new TestWorld(configDir);
        HappyGhast ghast = world.ghast("Cloud", 50, 64, 0);

        // Uppercase CLOUD matches Cloud as well.
        blow(sneaking(world.player("CLOUD", InteractionHand.MAIN_HAND)));
        // After 299 ticks all three marks are still on, and the ghast has not moved from x 50,
        // because a locate does not call it.
        world.tick(299);
        assertTrue(ghast.hasGlowingTag());
        assertEquals(TeamColor.GREEN, world.teamColor(ghast));
        assertEquals(168, locatorRange(ghast));
        assertEquals(50, ghast.getX());

        // Tick 300 clears the glow, the team and the locator range together.
        world.tick(1);
        assertFalse(ghast.hasGlowingTag());
        assertNull(world.teamColor(ghast));
        assertEquals(0, locatorRange(ghast));
    }

    @Test
    void whatEachLocateShows() throws Exception {
        TestWorld world = new TestWorld(configDir);
        HappyGhast leashed = world.ghast("Cloud", 50, 64, 0);
        HappyGhast trapped = world.ghast("Storm", 50, 64, 10);
        trappable(trapped).happyGhastWhistle$setTrapped(true);
        ServerPlayer player = world.player(null, InteractionHand.MAIN_HAND);
        // Leashing Cloud to the player with the unnamed horn sets up the yellow case checked
        // below.
        leashed.setLeashedTo(player, true);

        // The unnamed horn's sneaking blow records smoke, and the Nimbus horn, which matches no
        // ghast, records the failure particle next; both appear without a tick.
        blow(sneaking(player));
        blow(sneaking(world.player("Nimbus", InteractionHand.MAIN_HAND)));
        assertEquals(ParticleTypes.SMOKE, world.level.particles.get(0).type());
        assertEquals(ParticleTypes.ANGRY_VILLAGER, world.level.particles.get(1).type());

        blow(sneaking(world.player("Cloud", InteractionHand.MAIN_HAND)));
        assertEquals(TeamColor.YELLOW, world.teamColor(leashed));

        blow(sneaking(world.player("Storm", InteractionHand.MAIN_HAND)));
        assertEquals(TeamColor.RED, world.teamColor(trapped));
        // The hurt sound for a red mark comes 10 ticks after the locate, not at tick 9.
        world.tick(9);
        assertNotEquals(SoundEvents.HAPPY_GHAST_HURT, world.level.sounds.getLast().sound());
        world.tick(1);
        assertEquals(SoundEvents.HAPPY_GHAST_HURT, world.level.sounds.getLast().sound());
    }

    @Test
    void locateSwitchesTurnGlowAndLocatorBarOff() throws Exception {
        TestWorld world = new TestWorld(configDir);
        // With both switches off, the team colour is still set, but there is no glow and no
        // locator range.
        config().locateMode.locateGlowEnabled = false;
        config().locateMode.locateLocatorBarEnabled = false;
        HappyGhast ghast = world.ghast("Cloud", 50, 64, 0);

        blow(sneaking(world.player("Cloud", InteractionHand.MAIN_HAND)));
        world.tick(1);

        assertFalse(ghast.hasGlowingTag());
        assertEquals(0, locatorRange(ghast));
        assertEquals(TeamColor.GREEN, world.teamColor(ghast));
    }

    @Test
    void locateForcesGiveUpOnAGhastMidEscape() throws Exception {
        TestWorld world = new TestWorld(configDir);
        // With this switch on, a locate during an escape attempt marks the ghast as trapped, with
        // its cycles used up.
        config().locateMode.locateForcesGiveUp = true;
        // Half-block coordinates put the ghast inside block 40, 64, 0, so wallIn encloses exactly
        // that block.
        HappyGhast ghast = world.ghast("Cloud", 40.5, 64.5, 0.5);
        world.wallIn(ghast);
        ServerPlayer player = world.player("Cloud", InteractionHand.MAIN_HAND);
        // This non-sneaking blow calls the walled-in ghast; ticking until an escape attempt starts
        // gives the locate something to cut short.
        blow(player);
        while (!((WhistleCallable) (Object) ghast).happyGhastWhistle$getWhistleCallGoal().isEscapeAttemptInProgress()) {
            world.tick(1);
        }

        blow(sneaking(player));
        // Both flags flip at the blow itself, before any tick.
        assertTrue(trappable(ghast).happyGhastWhistle$isTrapped());
        assertTrue(trappable(ghast).happyGhastWhistle$isTrappedCyclesExhausted());
        world.tick(1);
        // The red colour takes two ticks to appear, not one.
        assertNotEquals(TeamColor.RED, world.teamColor(ghast));
        world.tick(1);
        assertEquals(TeamColor.RED, world.teamColor(ghast));
        assertTrue(ghast.hasGlowingTag());
    }
}
