/*
 * Saves a ghast, discards it and loads the data into a new ghast, as a chunk unloading and loading
 * again would. The first test builds a ghast that is ridden, boosted twice, trapped with five
 * cycles, counting down an untrap timer and marked by a locate. After 30 ticks it checks that the
 * boost and trap state come back while the glow and locator range do not. The second test shows
 * that a trapped flag saved without a running timer loads as released.
 */
package com.sysario.happyghastwhistle;

import static com.sysario.happyghastwhistle.TestWorld.blow;
import static com.sysario.happyghastwhistle.TestWorld.config;
import static com.sysario.happyghastwhistle.TestWorld.flyingSpeed;
import static com.sysario.happyghastwhistle.TestWorld.locatorRange;
import static com.sysario.happyghastwhistle.TestWorld.trappable;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueOutput;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** trapped and boost state survive the chunk unloading and loading; visuals do not. */
class PersistenceTest {

    @TempDir
    static Path configDir;

    /** The chunk unloads (save, remove) and loads again (into a new ghast). */
    static HappyGhast reload(TestWorld world, HappyGhast ghast) {
        ValueOutput saved = new ValueOutput();
        // Saved without the entity id, since the loaded ghast is created directly with its type.
        ghast.saveWithoutId(saved);
        ghast.discard();
        HappyGhast loaded = new HappyGhast(EntityType.HAPPY_GHAST, world.level);
        // The new ghast joins the level before its saved data is applied.
        world.level.addFreshEntity(loaded);
        loaded.load(saved.asInput());
        return loaded;
    }

    @Test
    void trappedAndBoostedGhastComesBackAsItWasSaved() throws Exception {
        TestWorld world = new TestWorld(configDir);
        // Stacking lets the two blows build a stack of 2.
        config().ridingBoost.allowBoostStacking = true;
        // The release timer is set to 100 ticks before it is started.
        config().trapped.untrapTimeoutTicks = 100;
        HappyGhast ghast = world.ghast("Cloud", 0, 64, 0);
        ServerPlayer rider = world.player("Cloud", InteractionHand.MAIN_HAND);
        rider.startRiding(ghast);
        blow(rider);
        blow(rider);
        GhastTrappable trap = trappable(ghast);
        trap.happyGhastWhistle$setTrapped(true);
        for (int i = 0; i < 5; i++) trap.happyGhastWhistle$incrementTrappedCycles();
        trap.happyGhastWhistle$startUntrapTimer();
        rider.setShiftKeyDown(true);
        // A sneaking blow locates the ghast, giving it the glow and locator range that reloading
        // should drop.
        blow(rider);
        rider.setShiftKeyDown(false);
        // A tempting horn within 6 blocks would release it.
        rider.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // 30 ticks run down both the boost and the untrap timer.
        world.tick(30);
        assertTrue(ghast.hasGlowingTag() && locatorRange(ghast) > 0);

        HappyGhast loaded = reload(world, ghast);
        GhastTrappable loadedTrap = trappable(loaded);
        GhastBoostable loadedBoost = (GhastBoostable) (Object) loaded;
        assertEquals(2, loadedBoost.happyGhastWhistle$getBoostStack());
        // 1200 − 30 = 1170 ticks are left, and that count survives the reload.
        assertEquals(1170, loadedBoost.happyGhastWhistle$getBoostTicksRemaining());
        // Speed after loading carries the term for 2 stacks but no holding term, because the
        // loaded ghast has no rider.
        assertEquals(0.05 * (1 + 2 * 0.2), flyingSpeed(loaded), 1e-9);
        assertFalse(loaded.hasGlowingTag());
        assertEquals(0, locatorRange(loaded));
        // The trapped cycle count comes back short of exhausted, and one more increment exhausts
        // it.
        assertFalse(loadedTrap.happyGhastWhistle$isTrappedCyclesExhausted());
        loadedTrap.happyGhastWhistle$incrementTrappedCycles();
        assertTrue(loadedTrap.happyGhastWhistle$isTrappedCyclesExhausted());

        // The timer had 100 − 30 = 70 ticks left when saved, so the loaded ghast is still trapped
        // after 69 ticks and released at 70.
        world.tick(69);
        assertTrue(loadedTrap.happyGhastWhistle$isTrapped());
        world.tick(1);
        assertFalse(loadedTrap.happyGhastWhistle$isTrapped());
    }

    @Test
    void ghastSavedTrappedWithoutRunningTimerComesBackReleased() throws Exception {
        TestWorld world = new TestWorld(configDir);
        HappyGhast ghast = world.ghast("Cloud", 0, 64, 0);
        trappable(ghast).happyGhastWhistle$setTrapped(true);

        // Trapped is set directly with no timer started, so the loaded ghast comes back released.
        assertFalse(trappable(reload(world, ghast)).happyGhastWhistle$isTrapped());
    }
}
