package com.sysario.happyghastwhistle.mixin;

import com.sysario.happyghastwhistle.GhastBoostable;
import com.sysario.happyghastwhistle.GhastGlowable;
import com.sysario.happyghastwhistle.GhastSoundScheduler;
import com.sysario.happyghastwhistle.GhastTrappable;
import com.sysario.happyghastwhistle.GhastWaypointTransmitter;
import com.sysario.happyghastwhistle.GlowColorHelper;
import com.sysario.happyghastwhistle.WhistleCallable;
import com.sysario.happyghastwhistle.WhistleHelper;
import com.sysario.happyghastwhistle.config.HappyGhastWhistleConfig;
import com.sysario.happyghastwhistle.goal.WhistleCallGoal;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.InstrumentItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.TeamColor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin into the Vanilla InstrumentItem (goat horn) to handle branching logic:
 *
 * **Sneaking (crouching) mode - "Locate":**
 * - Goat Horn locates a Ghast by glowing it (server-side flags only; vanilla renders the glow)
 *   and triggering the Locator Bar waypoint for a timed duration configured by
 *   {@link com.sysario.happyghastwhistle.config.HappyGhastWhistleConfig.LocateMode#locateModeDurationTicks}
 * - TROLL MECHANIC: If the Ghast is trapped in a dark lantern during escape attempt,
 *   locating it will "snap the chain" and immediately declare the escape attempt failed
 *
 * **Normal mode (Riding):**
 * - Applies speed boost ONLY if the horn name matches the Ghast the player is riding
 *
 * **Normal mode (Not Riding / Walking):**
 * - Calls nearby matching Ghasts using the same logic as the Happy Ghast Whistle
 *
 * The mixin injects at the RETURN of InstrumentItem.use() to apply effects after the goat horn plays its sound.
 */
@Mixin(InstrumentItem.class)
public class GoatHornItemMixin {

    /**
     * Wait duration before playing the trapped Ghast's "hurt" sound after locating the Ghast.
     * This allows the "find" sound to complete first before the "hurt" sound begins.
     */
    @Unique
    private static final int TRAPPED_SOUND_DELAY = 10; // 0.5 seconds

    /**
     * Injects at the return of goat horn's use() to handle Ghast effects.
     */
    @Inject(method = "use", at = @At("RETURN"))
    private void happyGhastWhistle$onHornUse(Level world, Player player, InteractionHand hand, CallbackInfoReturnable<ItemStack> cir) {
        // Server-side only
        if (world.isClientSide()) {
            return;
        }

        // Past the client-side check the level is the server's, so this cast holds.
        ServerLevel serverWorld = (ServerLevel) world;
        ItemStack hornStack = player.getItemInHand(hand);

        Optional<String> hornName = WhistleHelper.getCustomName(hornStack);

        // Check if sneaking (crouching) for locate mode
        if (player.isCrouching()) {
            // Sneaking mode: Locate Ghast by name
            if (hornName.isEmpty()) {
                // No name on the horn, nothing to locate - show smoke to indicate failure
                showParticlesToPlayer(player, serverWorld, ParticleTypes.SMOKE);
                // Smoke marks a horn with no name, unlike the angry villager particles shown when
                // a named horn finds no Ghast.
                return;
            }

            // Find Ghast(s) matching the horn's name
            String nameToMatch = hornName.get();
            // Locate and call use the same search radius and name, so crouching only changes what
            // happens to the Ghasts found.
            List<HappyGhast> matchingGhasts = WhistleHelper.findMatchingGhasts(
                serverWorld,
                player.getX(),
                player.getY(),
                player.getZ(),
                WhistleHelper.getEffectiveCallRangeBlocks(serverWorld),
                nameToMatch
            );

            handleLocateMode(player, serverWorld, matchingGhasts);
            // Crouching always ends here, so the riding boost and the calling below never run in
            // locate mode.
            return;
        }

        // NOT sneaking (normal mode): Existing behavior (speed boost or call)
        if (hornName.isEmpty()) {
            // No name on horn, do nothing in normal mode
            return;
        }
        String nameToMatch = hornName.get();

        // Check if player is riding a Ghast
        Entity vehicle = player.getVehicle();
        // A ridden Ghast that does not implement GhastBoostable falls through to calling, as if
        // the player were not riding.
        if (vehicle instanceof HappyGhast ghast && ghast instanceof GhastBoostable boostable) {
            // Player is riding a Ghast - apply speed boost if name matches
            Optional<String> ghastName = WhistleHelper.getGhastName(ghast);
            // Names compare case-insensitively; a ridden Ghast with no name never matches and
            // falls through to calling.
            if (ghastName.isPresent() && ghastName.get().equalsIgnoreCase(hornName.get())) {
                boostable.happyGhastWhistle$applySpeedBoost();
                // The boost takes priority: when it applies, no other matching Ghast is called.
                return; // Speed boost applied, don't attempt to call Ghasts
            }
            // Name doesn't match - fall through to call Ghasts
        }

        // Not riding or name doesn't match - call nearby Ghasts
        List<HappyGhast> matchingGhasts = WhistleHelper.findMatchingGhasts(
            serverWorld,
            player.getX(),
            player.getY(),
            player.getZ(),
            WhistleHelper.getEffectiveCallRangeBlocks(serverWorld),
            nameToMatch
        );

        if (matchingGhasts.isEmpty()) {
            // No Ghasts found - show angry villager particles
            showParticlesToPlayer(player, serverWorld, ParticleTypes.ANGRY_VILLAGER);
            return;
        }

        // Go through each ghast, and summon it
        for (HappyGhast foundGhast : matchingGhasts) {
            // Calculate distance from player to ghast
            double distanceSquared = foundGhast.distanceToSqr(player);
            // The limit is compared as a squared distance to avoid a square root; a tempt range of
            // 16 blocks gives 256.
            double temptRange = HappyGhastWhistleConfig.HANDLER.instance().tempting.temptRangeBlocks;
            double temptRangeSquared = temptRange * temptRange;

            // The bound is inclusive, so a Ghast exactly at the tempt range is left alone.
            if (distanceSquared <= temptRangeSquared) {
                // Already within the tempt range, do nothing
                continue;
            }

            // CONTINUE ESCAPE ATTEMPT: If this Ghast is trapped and out of tempt range,
            // don't interrupt their escape attempt
            if (foundGhast instanceof GhastTrappable trappableGhast) {
                // A trapped Ghast outside tempt range is located rather than summoned, so it can
                // hit the forced give-up path in handleLocateMode.
                if (trappableGhast.happyGhastWhistle$isTrapped()) {
                    // Instead of summoning them, locate them (which enables the troll mechanic)
                    // Use the same locate logic as sneaking mode - this will snap the chain if they're trapped
                    handleLocateMode(player, serverWorld, List.of(foundGhast));
                    // Skipping the summoning below means a trapped Ghast never receives a summon
                    // target from the horn.
                    continue;
                }
            }

            // NORMAL SUMMONING: Ghast is outside tempt range and not trapped, call it to the player
            if (foundGhast instanceof WhistleCallable whistleCallable) {
                WhistleCallGoal goal = whistleCallable.happyGhastWhistle$getWhistleCallGoal();
                // Without a call goal the Ghast is silently not called.
                if (goal != null) {
                    goal.setSummonTarget(player);
                }
            }
        }
    }

    /**
     * Handle sneak mode (locate): highlight each matching Ghast for a configured duration.
     * If the Ghast is trapped during an escape attempt, this triggers the troll mechanic:
     * "snap" the chain and give up immediately.
     *
     * If `locateForcesGiveUp` is true: starting a locate for a Ghast in its escape attempt
     * marks it trapped with its trapped cycles exhausted and displays it in RED.
     *
     * @param player The whistle user
     * @param serverWorld The server world
     * @param matchingGhasts The list of matching Ghasts to process
     */
    @Unique
    private void handleLocateMode(Player player, ServerLevel serverWorld, List<HappyGhast> matchingGhasts) {
        // No Ghasts found - show angry villager particles
        if (matchingGhasts.isEmpty()) {
            showParticlesToPlayer(player, serverWorld, ParticleTypes.ANGRY_VILLAGER);
            return;
        }

        HappyGhastWhistleConfig config = HappyGhastWhistleConfig.HANDLER.instance();

        // Ghast and location found: Locate the Ghast
        for (HappyGhast targetGhast : matchingGhasts) {

            // Reset for every Ghast so one Ghast's forced give-up does not turn the others red.
            boolean forcedGiveUpThisCycle = false;

            // Check if this Ghast is in escape-mode and config forces give-up
            if (config.locateMode.locateForcesGiveUp && targetGhast instanceof WhistleCallable whistleCallable) {
                WhistleCallGoal g = whistleCallable.happyGhastWhistle$getWhistleCallGoal();
                // Only a Ghast with an escape attempt in progress is locked out; other Ghasts are
                // untouched even with locateForcesGiveUp on.
                if (g != null && g.isEscapeAttemptInProgress()) {
                    // Place this Ghast into lockout mode
                    if (targetGhast instanceof GhastTrappable trappableForLockout) {
                        // Ensure trapped state is set and exhaust its trapped cycles
                        trappableForLockout.happyGhastWhistle$setTrapped(true);
                        // Trapped is set first, so the isTrapped check below reads true and the
                        // hurt sound is scheduled for this Ghast too.
                        trappableForLockout.happyGhastWhistle$forceTrappedCyclesExhausted();
                    }

                    // Mark we forced a give-up this cycle so we will display RED.
                    forcedGiveUpThisCycle = true;
                }
            }

            // Evaluated after the lockout above, so a Ghast just forced to give up counts as
            // trapped here.
            boolean isTrappedGhast = targetGhast instanceof GhastTrappable ghastTrappable && ghastTrappable.happyGhastWhistle$isTrapped();

            // If the Ghast is trapped, play the hurt sound for the confines it is in (schedule with a delay)
            if (isTrappedGhast && targetGhast instanceof GhastSoundScheduler soundScheduler && player instanceof ServerPlayer serverPlayer) {
                // Delayed 10 ticks so the horn's own sound plays first; only done when the user is
                // a ServerPlayer.
                soundScheduler.happyGhastWhistle$scheduleHurtSound(serverPlayer, TRAPPED_SOUND_DELAY);
            }

            // If we just forced a give-up this cycle, override color to RED
            if (forcedGiveUpThisCycle) {
                // Use scheduled RED display
                if (targetGhast instanceof GhastGlowable glowable) {
                    // This branch skips the direct glow colour, glowing tag, glow timer and
                    // waypoint of the other branch and ignores their config switches; only the
                    // scheduled RED display is requested.
                    glowable.happyGhastWhistle$scheduleLocateDisplay(TeamColor.RED);
                }
            } else {
                // Determine team color:
                // - Red if trapped
                // - Yellow if leashed
                // - Green otherwise
                TeamColor teamColor;
                // Trapped outranks leashed, so a trapped Ghast on a leash still shows red.
                if (isTrappedGhast) {
                    // Red for trapped Ghasts
                    teamColor = TeamColor.RED;
                } else if (targetGhast.isLeashed()) {
                    // Yellow for leashed Ghasts
                    teamColor = TeamColor.YELLOW;
                } else {
                    // Green for normal Ghasts
                    teamColor = TeamColor.GREEN;
                }

                // Set the glow colour
                GlowColorHelper.setGlowColor(targetGhast, serverWorld, teamColor);

                // The team colour is set even when the glow is disabled.
                if (config.locateMode.locateGlowEnabled) {
                    // Add the vanilla glowing effect server-side (vanilla clients handle the overlay)
                    targetGhast.setGlowingTag(true);
                    // Start the automatic glow-removal timer using configured duration
                    if (targetGhast instanceof GhastGlowable glowable) {
                        // Glow and waypoint share the same locateModeDurationTicks duration.
                        glowable.happyGhastWhistle$startLocateGlow(config.locateMode.locateModeDurationTicks);
                    }
                }

                // Activate the Locator Bar waypoint for this Ghast with the configured duration
                if (config.locateMode.locateLocatorBarEnabled && targetGhast instanceof GhastWaypointTransmitter transmitter) {
                    transmitter.happyGhastWhistle$startWaypointTransmit(config.locateMode.locateModeDurationTicks);
                }
            }
        }
    }

    /**
     * Helper method to spawn particles in front of a player.
     *
     * @param player The player in front of whom the particles appear
     * @param world The server world
     * @param particleType The particle type to spawn
     */
    @Unique
    private void showParticlesToPlayer(Player player, ServerLevel world, ParticleOptions particleType) {
        // Get player's position and forward direction
        Vec3 playerEyePos = player.getEyePosition();
        Vec3 forward = player.getLookAngle();
        // The look angle is a unit vector, so scaling by 2.0 puts the point 2 blocks along the
        // line of sight. The call below sends 10 particles spread in x and z but not y, with zero
        // speed.
        Vec3 particlePos = playerEyePos.add(forward.scale(2.0)); // 2 blocks in front

        // Spawn particles at this position
        world.sendParticles(particleType,
            particlePos.x, particlePos.y, particlePos.z,
            10, 1.0, 0.0, 1.0, 0.0);
    }
}
