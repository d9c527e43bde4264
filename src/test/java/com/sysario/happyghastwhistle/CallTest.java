/*
 * Checks calling: a player at the origin, neither sneaking nor riding, blows a named horn, and a
 * ghast of that name beyond tempt range flies to them. The tests watch the ghast's flying speed,
 * its scoreboard team colour and its locator-bar range attribute as it closes in. When no ghast
 * answers, they read the particles the level records instead. Distances from 15 to 170 blocks
 * exercise the speed bands, the tempt-range exclusion and the cap that the simulation distance
 * puts on the call range.
 */
package com.sysario.happyghastwhistle;

import static com.sysario.happyghastwhistle.TestWorld.blow;
import static com.sysario.happyghastwhistle.TestWorld.config;
import static com.sysario.happyghastwhistle.TestWorld.flyingSpeed;
import static com.sysario.happyghastwhistle.TestWorld.locatorRange;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.scores.TeamColor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** blowing a named horn (not sneaking, not riding) calls the ghasts of that name. */
class CallTest {

    @TempDir
    static Path configDir;

    @Test
    void calledGhastFliesToThePlayerAtTheSpeedOfItsDistanceBand() throws Exception {
        TestWorld world = new TestWorld(configDir);
        HappyGhast ghast = world.ghast("Cloud", 80, 64, 0);
        ServerPlayer player = world.player("cloud", InteractionHand.MAIN_HAND);

        blow(player);
        // One tick lets the call take over the ghast's movement before its speed is read; at 80
        // blocks the band gives 0.1.
        world.tick(1);
        assertEquals(0.1, flyingSpeed(ghast), 1e-9);
        assertEquals(TeamColor.GREEN, world.teamColor(ghast));
        // 160 equals the 10-chunk simulation distance that TestWorld sets, at 16 blocks per chunk,
        // and the expected locator range is that plus 8.
        assertEquals(160 + 8, locatorRange(ghast));
        while (ghast.distanceTo(player) > 60) world.tick(1);
        // The extra tick after each loop lets the speed band update once the ghast has crossed
        // into it.
        world.tick(1);
        assertEquals(0.075, flyingSpeed(ghast), 1e-9);
        while (ghast.distanceTo(player) > 30) world.tick(1);
        world.tick(1);
        assertEquals(0.05, flyingSpeed(ghast), 1e-9);
        // The locator range stays the same across speed bands.
        assertEquals(168, locatorRange(ghast));

        world.tick(200);
        // 200 more ticks bring the ghast to about 10 blocks away, and arrival sets the locator
        // range back to 0.
        assertTrue(ghast.distanceTo(player) <= 10.5, "arrived: " + ghast.distanceTo(player));
        assertEquals(0, locatorRange(ghast));
    }

    @Test
    void hornsThatFindNoGhastToCall() throws Exception {
        TestWorld world = new TestWorld(configDir);
        HappyGhast ghast = world.ghast("Cloud", 80, 64, 0);

        blow(world.player("Nimbus", InteractionHand.MAIN_HAND));
        // The particle is recorded at the blow itself, before any tick; no ghast is named Nimbus,
        // so the failure particle shows.
        assertEquals(ParticleTypes.ANGRY_VILLAGER, world.level.particles.get(0).type());

        world.level.particles.clear();
        // An unnamed horn does nothing at all: no particle appears, and 20 ticks later the ghast
        // is still at 80.
        blow(world.player(null, InteractionHand.MAIN_HAND));
        world.tick(20);
        assertTrue(world.level.particles.isEmpty());
        assertEquals(80, ghast.getX());
    }

    @Test
    void ghastWithinTemptRangeIsNotCalled() throws Exception {
        TestWorld world = new TestWorld(configDir);
        // 15 blocks is inside the default tempt range, so the ghast is left to tempting and never
        // joins a call team.
        HappyGhast ghast = world.ghast("Cloud", 15, 64, 0);

        blow(world.player("Cloud", InteractionHand.MAIN_HAND));
        world.tick(5);

        assertNull(world.teamColor(ghast));
        assertEquals(0, locatorRange(ghast));
    }

    @Test
    void callRangeIsCappedBySimulationDistance() throws Exception {
        TestWorld world = new TestWorld(configDir);
        // At 170 blocks the ghast is outside the default 160-block cap.
        HappyGhast ghast = world.ghast("Cloud", 170, 64, 0);
        ServerPlayer player = world.player("Cloud", InteractionHand.MAIN_HAND);

        blow(player);
        world.tick(1);
        assertEquals(ParticleTypes.ANGRY_VILLAGER, world.level.particles.get(0).type());
        assertEquals(170, ghast.getX());

        // Raising the simulation distance to 12 chunks widens the cap to 192 blocks, so the same
        // blow now reaches the ghast.
        world.level.getServer().getPlayerList().setSimulationDistance(12);
        blow(player);
        world.tick(1);
        assertEquals(192 + 8, locatorRange(ghast));
        assertTrue(ghast.getX() < 170);
    }

    @Test
    void timedCallGlowEndsWithItsTeamRemoved() throws Exception {
        TestWorld world = new TestWorld(configDir);
        config().calling.callGlowEnabled = true;
        // A 200-tick duration ends the call even though the ghast, 150 blocks away, has not
        // arrived.
        config().calling.callModeDurationTicks = 200;
        HappyGhast ghast = world.ghast("Cloud", 150, 64, 0);

        blow(world.player("Cloud", InteractionHand.MAIN_HAND));
        world.tick(199);
        assertTrue(ghast.hasGlowingTag());
        assertEquals(TeamColor.GREEN, world.teamColor(ghast));

        // At tick 200 the glow and the team both go, and the team named for the colour is removed
        // from the scoreboard.
        world.tick(1);
        assertFalse(ghast.hasGlowingTag());
        assertNull(world.teamColor(ghast));
        assertNull(world.level.getScoreboard().getPlayerTeam("hgw_glow_GREEN"));
    }
}
