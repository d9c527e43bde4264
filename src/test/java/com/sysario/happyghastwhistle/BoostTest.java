/*
 * Drives the riding boost through TestWorld: a player riding the ghast named Cloud blows the horn
 * in the main hand. The tests then read the boost state through GhastBoostable, the ghast's flying
 * speed attribute and the speed effect on the rider. Each scene builds a new TestWorld, which puts
 * the config back at its defaults, so any config change comes after that constructor and before
 * the blows it should affect. Expected speeds are written as the base 0.05 times one, plus 0.2 per
 * boost stack, plus 0.4 while the ghast is ridden.
 */
package com.sysario.happyghastwhistle;

import static com.sysario.happyghastwhistle.TestWorld.blow;
import static com.sysario.happyghastwhistle.TestWorld.config;
import static com.sysario.happyghastwhistle.TestWorld.flyingSpeed;
import static com.sysario.happyghastwhistle.effect.ModEffects.GHAST_SPEED_BOOST;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** blowing the horn of the ridden ghast's name boosts it and gives the rider the effect. */
class BoostTest {

    /**
     * Each test class has its own temporary directory, which it hands to TestWorld, and the config
     * file is written there.
     */
    @TempDir
    static Path configDir;

    /** A player holding a horn of the given name, riding the ghast "Cloud". */
    static ServerPlayer rider(TestWorld world, String hornName) {
        ServerPlayer player = world.player(hornName, InteractionHand.MAIN_HAND);
        // The ghast spawns at the origin, where TestWorld also places the player, so mounting
        // needs no movement.
        player.startRiding(world.ghast("Cloud", 0, 64, 0));
        return player;
    }

    static HappyGhast ghast(ServerPlayer rider) {
        // Reads the ghast back from the rider, so this only works while the player is still
        // mounted; the dismount checks keep their own reference for that reason.
        return (HappyGhast) rider.getVehicle();
    }

    static GhastBoostable boost(HappyGhast ghast) {
        return (GhastBoostable) (Object) ghast;
    }

    @Test
    void hornOfTheRiddenGhastBoostsItAndGivesTheRiderTheEffect() throws Exception {
        // Lowercase "cloud" still matches the ghast named Cloud, so the name match here ignores
        // case.
        ServerPlayer rider = rider(new TestWorld(configDir), "cloud");

        blow(rider);
        // One blow adds one 0.2 stack on top of the 0.4 holding term: 0.05 × 1.6 = 0.08.
        assertEquals(0.05 * (1 + 0.2 + 0.4), flyingSpeed(ghast(rider)), 1e-9);
        // Amplifier 0 marks a stack of one, and the default duration is 1200 ticks.
        assertEquals(0, rider.getEffect(GHAST_SPEED_BOOST).getAmplifier());
        assertEquals(1200, rider.getEffect(GHAST_SPEED_BOOST).getDuration());
    }

    @Test
    void stackGrowsToItsMaximumOnlyWhenStackingIsAllowed() throws Exception {
        TestWorld stacking = new TestWorld(configDir);
        // Set after the TestWorld constructor, because that constructor resets the config to
        // defaults.
        config().ridingBoost.allowBoostStacking = true;
        config().ridingBoost.maxBoostStack = 3;
        ServerPlayer rider = rider(stacking, "Cloud");
        // Four blows against a maximum of three give a stack of 1, 2, 3 and then 3, with the last
        // blow held at the cap.
        for (int blows = 1; blows <= 4; blows++) {
            blow(rider);
            assertEquals(Math.min(blows, 3), boost(ghast(rider)).happyGhastWhistle$getBoostStack());
        }
        // The amplifier is the stack minus one, so the capped stack of 3 shows as 2.
        assertEquals(2, rider.getEffect(GHAST_SPEED_BOOST).getAmplifier());

        // A new TestWorld restores the defaults, where stacking is off, so a second blow leaves
        // the amplifier at 0.
        ServerPlayer single = rider(new TestWorld(configDir), "Cloud");
        blow(single);
        blow(single);
        assertEquals(0, single.getEffect(GHAST_SPEED_BOOST).getAmplifier());
    }

    @Test
    void durationsAddOnlyWhenDurationStackingIsAllowed() throws Exception {
        TestWorld adding = new TestWorld(configDir);
        config().ridingBoost.allowDurationStacking = true;
        ServerPlayer rider = rider(adding, "Cloud");
        blow(rider);
        // 100 ticks pass, leaving 1100 of the first 1200.
        adding.tick(100);
        blow(rider);
        // With duration stacking on, the second blow adds a full 1200 to the 1100 remaining, for
        // 2300.
        assertEquals(1100 + 1200, rider.getEffect(GHAST_SPEED_BOOST).getDuration());

        TestWorld overwriting = new TestWorld(configDir);
        rider = rider(overwriting, "Cloud");
        blow(rider);
        overwriting.tick(100);
        blow(rider);
        // Under the default, the second blow resets the remaining 1100 to 1200 instead of adding
        // to it.
        assertEquals(1200, rider.getEffect(GHAST_SPEED_BOOST).getDuration());
    }

    @Test
    void boostCountsDownAndEndsByItself() throws Exception {
        TestWorld world = new TestWorld(configDir);
        ServerPlayer rider = rider(world, "Cloud");
        blow(rider);

        // 1199 of the 1200 ticks leave exactly one tick on the effect.
        world.tick(1199);
        assertEquals(1, rider.getEffect(GHAST_SPEED_BOOST).getDuration());
        world.tick(1);
        // The last tick ends the boost on the ghast and removes the rider's effect in the same
        // step.
        assertFalse(boost(ghast(rider)).happyGhastWhistle$isBoosted());
        assertNull(rider.getEffect(GHAST_SPEED_BOOST));
        // The holding bonus stays.
        assertEquals(0.05 * (1 + 0.4), flyingSpeed(ghast(rider)), 1e-9);
    }

    @Test
    void dismountEndsTheBoostOnlyWhenSoConfigured() throws Exception {
        TestWorld resetting = new TestWorld(configDir);
        ServerPlayer rider = rider(resetting, "Cloud");
        HappyGhast ghast = ghast(rider);
        blow(rider);
        // 10 ticks of the boost run while the player is still mounted.
        resetting.tick(10);
        rider.stopRiding();
        // One tick after dismounting is enough for the default reset to clear both the effect and
        // the extra speed.
        resetting.tick(1);
        assertNull(rider.getEffect(GHAST_SPEED_BOOST));
        // The speed is back at the bare base of 0.05, with neither the stack term nor the holding
        // term left.
        assertEquals(0.05, flyingSpeed(ghast), 1e-9);

        TestWorld keeping = new TestWorld(configDir);
        // Turned off after this world is constructed; the previous world kept the default reset.
        config().ridingBoost.resetSpeedOnDismount = false;
        ServerPlayer leaves = rider(keeping, "Cloud");
        HappyGhast kept = ghast(leaves);
        blow(leaves);
        keeping.tick(10);
        leaves.stopRiding();
        keeping.tick(10);
        // 10 ticks mounted plus 10 after dismounting use 20 of the 1200, leaving 1180, so the
        // boost keeps counting down with no rider.
        assertEquals(1180, boost(kept).happyGhastWhistle$getBoostTicksRemaining());
        // The stack term stays but the holding term is gone once nobody rides: 0.05 × 1.2.
        assertEquals(0.05 * (1 + 0.2), flyingSpeed(kept), 1e-9);

        TestWorld holding = new TestWorld(configDir);
        ServerPlayer holder = rider(holding, "Cloud");
        HappyGhast held = ghast(holder);
        // No blow here, so one tick of riding applies only the holding term.
        holding.tick(1);
        assertEquals(0.05 * (1 + 0.4), flyingSpeed(held), 1e-9);
        holder.stopRiding();
        holding.tick(1);
        // Dismounting drops the holding term even though no boost was ever started.
        assertEquals(0.05, flyingSpeed(held), 1e-9);
    }

    @Test
    void hornOfAnotherNameWhileRidingCallsThatGhast() throws Exception {
        TestWorld world = new TestWorld(configDir);
        // The rider sits on Cloud but holds a horn named Nimbus.
        ServerPlayer rider = rider(world, "Nimbus");
        HappyGhast nimbus = world.ghast("Nimbus", 80, 64, 0);
        // This blow does not boost the ridden ghast; it calls the Nimbus ghast 80 blocks away,
        // which starts moving toward the player within a tick.
        blow(rider);
        world.tick(1);
        assertFalse(boost(ghast(rider)).happyGhastWhistle$isBoosted());
        assertTrue(nimbus.getX() < 80);
    }
}
