package com.sysario.happyghastwhistle.mixin;

import com.sysario.happyghastwhistle.GhastBoostable;
import com.sysario.happyghastwhistle.GhastCallVisuals;
import com.sysario.happyghastwhistle.GhastGlowable;
import com.sysario.happyghastwhistle.GhastSoundScheduler;
import com.sysario.happyghastwhistle.GhastTrappable;
import com.sysario.happyghastwhistle.GhastWaypointTransmitter;
import com.sysario.happyghastwhistle.GlowColorHelper;
import com.sysario.happyghastwhistle.WhistleCallable;
import com.sysario.happyghastwhistle.WhistleHelper;
import com.sysario.happyghastwhistle.config.HappyGhastWhistleConfig;
import com.sysario.happyghastwhistle.effect.ModEffects;
import com.sysario.happyghastwhistle.goal.WhistleCallGoal;
import com.sysario.happyghastwhistle.goal.WhistleTemptGoal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.scores.TeamColor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Core entity mixin for HappyGhast.
 *
 * <p>Implements all whistle-related interfaces and manages:
 * <ul>
 *   <li>Speed boost state (stack count, ticks remaining)</li>
 *   <li>Trapped state and countdowns</li>
 *   <li>Visual effect timers (glow, locator bar)</li>
 *   <li>Retrack schedules for locator bar refresh</li>
 * </ul>
 */
@Mixin(HappyGhast.class)
public abstract class HappyGhastEntityMixin extends AgeableMob implements WhistleCallable, GhastBoostable, GhastTrappable, GhastGlowable, GhastSoundScheduler, GhastWaypointTransmitter, GhastCallVisuals {
    /**
     * The double cast through Object is needed because this mixin class is not a HappyGhast
     * subtype when compiled, but it is merged into HappyGhast at runtime.
     */
    @Unique
    private HappyGhast self() {
        return (HappyGhast)(Object)this;
    }
    @Unique private boolean trapped = false;
    @Unique private int trappedCycles = 0;
    @Unique private int untrapTimeoutTicksRemaining = 0;
    @Unique private int locateGlowTicksRemaining = 0;
    @Unique private ServerPlayer pendingSoundPlayer = null;
    @Unique private int pendingSoundDelay = 0;
    @Unique private int waypointTransmitTicksRemaining = 0;
    @Unique private int callGlowTicksRemaining = 0;
    /**
     * A value of -1 means no retrack is pending. The tick handler decrements first and then fires
     * at <= 0, so a delay of 0 or 1 restores the range on the next server tick.
     */
    @Unique private int pendingRetrackDelay = -1; // ticks until forced retrack after entering call mode
    @Unique private static final int PENDING_RETRACK_DELAY_TICKS = 0; // retrack on the next tick
    @Unique private int boostStack = 0;
    @Unique private int boostTicksRemaining = 0;
    /**
     * A value of -1 means nothing is pending. It uses the same decrement-then-check rule as
     * pendingRetrackDelay, so a delay of 2 shows the display on the second tick after scheduling.
     */
    @Unique private int pendingLocateDisplayDelay = -1; // Ticks until the locate display is shown
    @Unique private TeamColor pendingLocateDisplayColor = null;
    @Unique private Player lastRider = null; // Track rider for speed effect cleanup
    @Unique private boolean wasVehicle = false; // Ridden on the last tick, so the speed resyncs once after dismount
    @Unique private WhistleCallGoal happyGhastWhistle$whistleCallGoal;

    protected HappyGhastEntityMixin(EntityType<? extends AgeableMob> entityType, Level world) {
        super(entityType, world);
    }

    @Inject(method = "registerGoals", at = @At("TAIL"))
    private void happyGhastWhistle$injectGoals(CallbackInfo ci) {
        HappyGhast ghast = self();
        happyGhastWhistle$whistleCallGoal = new WhistleCallGoal(ghast);
        // Lower priority numbers win in the goal selector, so the call goal (2) takes precedence
        // over the tempt goal (3) when both can run.
        this.goalSelector.addGoal(2, happyGhastWhistle$whistleCallGoal);
        // Add our own WhistleTemptGoal for whistle-based movement
        this.goalSelector.addGoal(3, new WhistleTemptGoal(ghast));
    }

    @Override
    @Unique
    public WhistleCallGoal happyGhastWhistle$getWhistleCallGoal() {
        return happyGhastWhistle$whistleCallGoal;
    }

    /**
     * Save boost state and trapped state to entity NBT (excluding WhistleCallGoal state).
     */
    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    public void happyGhastWhistle$saveBoostData(ValueOutput tag, CallbackInfo ci) {
        // happyGhastWhistle$whistleCallGoal state is NOT saved
        tag.putBoolean("whistle_trapped", this.trapped);
        tag.putInt("whistle_trapped_cycles", this.trappedCycles);
        tag.putInt("whistle_untrap_timer", this.untrapTimeoutTicksRemaining);
        tag.putInt("whistle_boost_stack", this.boostStack);
        tag.putInt("whistle_boost_ticks", this.boostTicksRemaining);
    }

    /**
     * Reset runtime call-only state on load and restore boost/trapped state.
     */
    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    public void happyGhastWhistle$resetOnLoad(ValueInput view, CallbackInfo ci) {
        HappyGhast ghast = self();
        this.trapped = view.getBooleanOr("whistle_trapped", false);
        this.trappedCycles = view.getInt("whistle_trapped_cycles").orElse(0);
        this.untrapTimeoutTicksRemaining = view.getInt("whistle_untrap_timer").orElse(0);
        this.boostStack = view.getInt("whistle_boost_stack").orElse(0);
        this.boostTicksRemaining = view.getInt("whistle_boost_ticks").orElse(0);

        // Update speed based on boost state
        var speedAttr = ghast.getAttribute(Attributes.FLYING_SPEED);
        if (speedAttr != null) {
            if (this.boostTicksRemaining > 0) {
                updateBoostSpeed();
            } else {
                // The unboosted flying speed, which updateBoostSpeed also falls back to and
                // multiplies from.
                speedAttr.setBaseValue(WhistleCallGoal.SPEED_DEFAULT);
            }
        }

        // Glow, locator range and transmit timer are never saved, so visuals from a call or locate
        // never survive a reload and start switched off.
        ghast.setGlowingTag(false);
        var waypointAttr = ghast.getAttribute(Attributes.WAYPOINT_TRANSMIT_RANGE);
        if (waypointAttr != null) {
            waypointAttr.setBaseValue(0.0);
        }
        this.waypointTransmitTicksRemaining = 0;
        // A ghast saved as trapped without a running untrap countdown is released on load.
        if (this.untrapTimeoutTicksRemaining <= 0 && this.trapped) {
            this.trapped = false;
            this.untrapTimeoutTicksRemaining = 0;
        }
    }

    // ==================== GhastTrappable Implementation ====================

    @Override
    public boolean happyGhastWhistle$isTrapped() {
        return this.trapped;
    }

    @Override
    public void happyGhastWhistle$setTrapped(boolean trapped) {
        this.trapped = trapped;
        if (!trapped) {
            this.untrapTimeoutTicksRemaining = 0;
        }
    }

    @Override
    public void happyGhastWhistle$forceTrappedCyclesExhausted() {
        // This is one past the maximum, because the exhausted check uses a strict greater-than.
        this.trappedCycles = HappyGhastWhistleConfig.HANDLER.instance().trapped.maxCyclesAfterTrapped + 1;
    }

    @Override
    public void happyGhastWhistle$incrementTrappedCycles() {
        this.trappedCycles++;
    }

    @Override
    public boolean happyGhastWhistle$isTrappedCyclesExhausted() {
        // This becomes true only once the count exceeds the maximum. For example, with a maximum
        // of 3, it turns true on the fourth increment.
        return this.trappedCycles > HappyGhastWhistleConfig.HANDLER.instance().trapped.maxCyclesAfterTrapped;
    }

    @Override
    public void happyGhastWhistle$resetTrappedCycles() {
        this.trappedCycles = 0;
    }

    @Override
    public void happyGhastWhistle$startUntrapTimer() {
        int untrapTimeoutTicks = HappyGhastWhistleConfig.HANDLER.instance().trapped.untrapTimeoutTicks;
        // A non-positive timeout releases the ghast immediately instead of starting a countdown.
        if (untrapTimeoutTicks <= 0) {
            this.trapped = false;
            this.trappedCycles = 0;
            this.untrapTimeoutTicksRemaining = 0;
        } else {
            this.untrapTimeoutTicksRemaining = untrapTimeoutTicks;
        }
    }

    // ==================== GhastGlowable Implementation ====================

    @Override
    public void happyGhastWhistle$startLocateGlow(int durationTicks) {
        this.locateGlowTicksRemaining = durationTicks;
    }

    // ==================== GhastSoundScheduler Implementation ====================

    @Override
    public void happyGhastWhistle$scheduleHurtSound(ServerPlayer player, int delayTicks) {
        this.pendingSoundPlayer = player;
        this.pendingSoundDelay = delayTicks;
    }

    @Override
    public void happyGhastWhistle$scheduleLocateDisplay(TeamColor color) {
        this.pendingLocateDisplayColor = color;
        this.pendingLocateDisplayDelay = 2;
    }

    // ==================== GhastWaypointTransmitter Implementation ====================

    /**
     * Keep the locator bar (waypoint transmitter) active for a bounded duration.
     */
    @Override
    public void happyGhastWhistle$startWaypointTransmit(int durationTicks) {
        // The timer is always set, even while a retrack is pending, so the tick handler can tell
        // that the transmit is still active when it restores the range.
        this.waypointTransmitTicksRemaining = durationTicks;
        // If a retrack is pending, keep range cleared;
        // the tick handler will set it when the delay elapses.
        if (this.pendingRetrackDelay >= 0) {
            return;
        }
        var attr = self().getAttribute(Attributes.WAYPOINT_TRANSMIT_RANGE);
        // The range is only applied on the server, where the configured distance can be resolved
        // from the level.
        if (attr != null && self().level() instanceof ServerLevel serverWorld) {
            double baseRangeBlocks = WhistleHelper.getWaypointTransmitDistanceBlocks(serverWorld);
            attr.setBaseValue(baseRangeBlocks);
        }
    }

    @Override
    public void happyGhastWhistle$clearWaypointTransmit() {
        this.waypointTransmitTicksRemaining = 0;
        var attr = self().getAttribute(Attributes.WAYPOINT_TRANSMIT_RANGE);
        if (attr != null) {
            attr.setBaseValue(0.0);
        }
    }

    // ==================== GhastBoostable Implementation ====================

    @Override
    public void happyGhastWhistle$applySpeedBoost() {
        // Increment boost stack if stacking is allowed
        HappyGhastWhistleConfig cfg = HappyGhastWhistleConfig.HANDLER.instance();
        if (cfg.ridingBoost.allowBoostStacking) {
            // The stack is capped at maxBoostStack. For example, with a maximum of 3, a fourth
            // boost leaves the stack at 3.
            this.boostStack = Math.min(this.boostStack + 1, cfg.ridingBoost.maxBoostStack);
        } else {
            this.boostStack = 1; // Only single boost level
        }
        
        // Reset or extend duration based on stacking config
        if (cfg.ridingBoost.allowDurationStacking) {
            // Duration stacking adds rather than replaces. For example, 120 ticks left plus a
            // 200-tick boost gives 320.
            this.boostTicksRemaining += cfg.ridingBoost.ridingSpeedBoostDurationTicks;
        } else {
            this.boostTicksRemaining = cfg.ridingBoost.ridingSpeedBoostDurationTicks; // Overwrite
        }

        // Speed and stack are updated before the effect is built, so the effect carries the new
        // duration and amplifier.
        updateBoostSpeed();
        applyBoostEffect();
    }

    @Override
    public void happyGhastWhistle$clearSpeedBoost() {
        this.boostStack = 0;
        this.boostTicksRemaining = 0;
        updateBoostSpeed();
        removeBoostEffect();
        this.lastRider = null;
    }

    @Override
    public boolean happyGhastWhistle$isBoosted() {
        return this.boostTicksRemaining > 0;
    }

    @Override
    public int happyGhastWhistle$getBoostStack() {
        return this.boostStack;
    }

    @Override
    public int happyGhastWhistle$getBoostTicksRemaining() {
        return this.boostTicksRemaining;
    }

    @Override
    public void happyGhastWhistle$restartCallVisuals() {
        HappyGhastWhistleConfig cfg = HappyGhastWhistleConfig.HANDLER.instance();
        int duration = WhistleHelper.resolveCallVisualsDurationTicks(cfg.calling.callModeDurationTicks);

        if (cfg.calling.callLocatorBarEnabled) {
            // This goes through startWaypointTransmit so that a pending retrack keeps the range at
            // 0 until the tick handler restores it.
            happyGhastWhistle$startWaypointTransmit(duration);
        }
        if (cfg.calling.callGlowEnabled) {
            this.callGlowTicksRemaining = duration;
        }
    }

    /**
     * Force the waypoint tracker (compass) to re-track by briefly setting transmit range to 0.
     */
    @Override
    public void happyGhastWhistle$forceWaypointRetrack() {
        // The range is zeroed now so trackers drop the ghast. The tick handler re-applies the
        // distance on the next tick only if a transmit countdown is still running; otherwise it
        // stays 0.
        var attr = self().getAttribute(Attributes.WAYPOINT_TRANSMIT_RANGE);
        if (attr != null) {
            // Do NOT touch config here. This is purely an attribute sync hint.
            attr.setBaseValue(0.0);
            this.pendingRetrackDelay = PENDING_RETRACK_DELAY_TICKS;
        }
    }

    /**
     * Immediately applies the call-mode glow color and glow, and schedules a locator bar retrack.
     */
    @Override
    public void happyGhastWhistle$setCallGlowColor(TeamColor color) {
        HappyGhastWhistleConfig cfg = HappyGhastWhistleConfig.HANDLER.instance();
        HappyGhast ghast = self();
        if (ghast.level() instanceof ServerLevel serverWorld) {
            // The colour is set before the retrack is scheduled, so the restored locator range
            // follows the new colour assignment.
            GlowColorHelper.setGlowColor(ghast, serverWorld, color);
        }
        if (cfg.calling.callGlowEnabled) {
            ghast.setGlowingTag(true);
        }

        if (cfg.calling.callLocatorBarEnabled) {
            var attr = ghast.getAttribute(Attributes.WAYPOINT_TRANSMIT_RANGE);
            if (attr != null) {
                // Like happyGhastWhistle$forceWaypointRetrack(): set to 0 now, tick() restores the real value.
                attr.setBaseValue(0.0);
                // If no transmit countdown is active, the tick handler will not restore the range,
                // and the locator bar stays off.
                this.pendingRetrackDelay = PENDING_RETRACK_DELAY_TICKS;
            }
        }
    }

    // ==================== Helper Methods ====================

    /**
     * Updates the flying speed attribute based on boost stack and holding horn bonus.
     * Formula: speed = 0.05 * (1 + stack * ridingSpeedBoostRatio + hornBonus * holdingHornSpeedRatio)
     */
    @Unique
    private void updateBoostSpeed() {
        HappyGhast ghast = self();
        var speedAttr = ghast.getAttribute(Attributes.FLYING_SPEED);
        if (speedAttr == null) return;

        HappyGhastWhistleConfig cfg = HappyGhastWhistleConfig.HANDLER.instance();
        int holdingBonus = getHoldingHornBonus();
        // With no boost ticks and no matching horn, the speed returns to the flat base value.
        if (this.boostTicksRemaining <= 0 && holdingBonus == 0) {
            speedAttr.setBaseValue(WhistleCallGoal.SPEED_DEFAULT);
            return;
        }

        // Worked example: stack 2 with ratio 0.25 and a holding bonus of 1 with ratio 0.1 gives 1
        // + 0.5 + 0.1 = 1.6, so the speed is 0.05 × 1.6 = 0.08.
        double speedMultiplier = 1.0 + (this.boostStack * cfg.ridingBoost.ridingSpeedBoostRatio) 
                                     + (holdingBonus * cfg.ridingBoost.holdingHornSpeedRatio);
        double boostedSpeed = WhistleCallGoal.SPEED_DEFAULT * speedMultiplier;
        speedAttr.setBaseValue(boostedSpeed);
    }

    /**
     * Checks if the rider is holding a whistle with the same custom name as this ghast.
     */
    @Unique
    private int getHoldingHornBonus() {
        if (!HappyGhastWhistleConfig.HANDLER.instance().ridingBoost.enableHoldingHornBonus) {
            return 0;
        }
        HappyGhast ghast = self();
        if (!ghast.isVehicle()) {
            return 0;
        }

        // Only the first passenger counts, and only if it is a player.
        Entity passenger = ghast.getFirstPassenger();
        if (!(passenger instanceof Player player)) {
            return 0;
        }

        // Check both hands for a matching whistle
        for (InteractionHand hand : InteractionHand.values()) {
            var stack = player.getItemInHand(hand);
            var whistleName = WhistleHelper.getCustomName(stack);
            var ghastName = WhistleHelper.getGhastName(ghast);

            // Both names must be present, so an unnamed ghast or an unnamed whistle never earns
            // the bonus. The comparison ignores case.
            if (whistleName.isPresent() && ghastName.isPresent()) {
                if (whistleName.get().equalsIgnoreCase(ghastName.get())) {
                    return 1; // Matching whistle found
                }
            }
        }
        return 0;
    }

    /**
     * Applies or refreshes the GhastSpeedBoost mob effect on the rider.
     * Effect level = boostStack - 1 (0-indexed).
     */
    @Unique
    private void applyBoostEffect() {
        HappyGhast ghast = self();
        if (!ghast.isVehicle()) return;

        Entity passenger = ghast.getFirstPassenger();
        if (!(passenger instanceof Player player)) {
            return;
        }

        // The rider is remembered so the effect can still be removed from them after they
        // dismount.
        this.lastRider = player;

        // Remove existing effect and re-add with updated duration
        player.removeEffect(ModEffects.GHAST_SPEED_BOOST);

        // isAmbient=false, showParticles=false (minimal visual clutter)
        MobEffectInstance effect = new MobEffectInstance(
                ModEffects.GHAST_SPEED_BOOST,
                this.boostTicksRemaining,
                this.boostStack - 1,  // Amplifier: 0=I, 1=II, 2=III
                false,                // is_ambient
                false,                // show_particles (minimal visual impact)
                true                  // show_icon
        );
        player.addEffect(effect);
    }

    /**
     * Removes the GhastSpeedBoost effect from the rider.
     */
    @Unique
    private void removeBoostEffect() {
        if (this.lastRider != null) {
            this.lastRider.removeEffect(ModEffects.GHAST_SPEED_BOOST);
            this.lastRider = null;
        }
    }

    // ==================== Tick Handler ====================

    @Inject(method = "tick", at = @At("TAIL"))
    public void happyGhastWhistle$tick(CallbackInfo ci) {
        HappyGhast ghast = self();
        // All state below is driven only on the server.
        if (ghast.level().isClientSide()) return;

        // Pending retrack: Force compass/waypoint re-track after the range was cleared.
        if (this.pendingRetrackDelay >= 0) {
            // The counter is decremented before it is checked, so a delay of 0 goes to -1 and
            // fires on this tick.
            this.pendingRetrackDelay--;
            if (this.pendingRetrackDelay <= 0) {
                this.pendingRetrackDelay = -1;
                // If transmit is still active, re-apply now.
                if (this.waypointTransmitTicksRemaining > 0 && ghast.level() instanceof ServerLevel serverWorld) {
                    var attr = ghast.getAttribute(Attributes.WAYPOINT_TRANSMIT_RANGE);
                    if (attr != null) {
                        attr.setBaseValue(WhistleHelper.getWaypointTransmitDistanceBlocks(serverWorld));
                    }
                }
            }
        }

        // Handle speed boost decay and effect sync, and once more on the tick after the rider gets off
        boolean justDismounted = this.wasVehicle && !ghast.isVehicle();
        this.wasVehicle = ghast.isVehicle();
        if (ghast.isVehicle() || this.boostTicksRemaining > 0 || justDismounted) {
            if (this.boostTicksRemaining > 0) {
                this.boostTicksRemaining--;
                
                // Keep the rider effect synced
                applyBoostEffect();

                if (this.boostTicksRemaining <= 0) {
                    // Boost expired
                    happyGhastWhistle$clearSpeedBoost();
                }
            }
            
            // Keep speed attribute synced (passive check for holding horn)
            updateBoostSpeed();
            
            // If resetSpeedOnDismount is enabled and ghast is no longer a vehicle, reset speed
            if (HappyGhastWhistleConfig.HANDLER.instance().ridingBoost.resetSpeedOnDismount && !ghast.isVehicle() && happyGhastWhistle$isBoosted()) {
                happyGhastWhistle$clearSpeedBoost();
            }
        }

        // Handle pending locate display (Glow, Locator Bar, AND Colors)
        if (this.pendingLocateDisplayDelay >= 0) {
            this.pendingLocateDisplayDelay--;
            if (this.pendingLocateDisplayDelay <= 0) {
                this.pendingLocateDisplayDelay = -1;
                HappyGhastWhistleConfig cfg = HappyGhastWhistleConfig.HANDLER.instance();

                // 1. Colors (only after delay)
                if (ghast.level() instanceof ServerLevel serverWorld) {
                    // The colour is applied only once the delay has elapsed, together with the
                    // glow and the locator range.
                    GlowColorHelper.setGlowColor(ghast, serverWorld, pendingLocateDisplayColor);
                }

                // 2. Effects
                if (cfg.locateMode.locateGlowEnabled) {
                    ghast.setGlowingTag(true);
                    // Locate glow is timed separately. When it ends, both the glow and the colour
                    // are removed.
                    happyGhastWhistle$startLocateGlow(cfg.locateMode.locateModeDurationTicks);
                }
                if (cfg.locateMode.locateLocatorBarEnabled) {
                    happyGhastWhistle$startWaypointTransmit(cfg.locateMode.locateModeDurationTicks);
                }
                
                pendingLocateDisplayColor = null;
            }
        }

        // Handle locate glow countdown
        if (this.locateGlowTicksRemaining > 0) {
            this.locateGlowTicksRemaining--;
            if (this.locateGlowTicksRemaining <= 0) {
                ghast.setGlowingTag(false);
                // Remove glow color when locate mode expires.
                GlowColorHelper.removeGlowColor(ghast, (ServerLevel) ghast.level());
            }
        }

        // Handle auto-untrap timeout countdown
        if (this.untrapTimeoutTicksRemaining > 0) {
            this.untrapTimeoutTicksRemaining--;
            // The countdown ending releases the ghast and resets its cycle count.
            if (this.untrapTimeoutTicksRemaining <= 0 && this.trapped) {
                this.trapped = false;
                this.trappedCycles = 0;
            }
        }

        // Handle delayed sound playback
        if (this.pendingSoundDelay > 0) {
            this.pendingSoundDelay--;
            // A null player in playSound sends the sound to everyone in range, including the
            // scheduled player.
            if (this.pendingSoundDelay <= 0 && this.pendingSoundPlayer != null) {
                // Play ghast hurt sound at player's position
                this.pendingSoundPlayer.level().playSound(
                    null,
                    this.pendingSoundPlayer.getX(),
                    this.pendingSoundPlayer.getY(),
                    this.pendingSoundPlayer.getZ(),
                    ghast.isBaby() ? SoundEvents.GHASTLING_HURT : SoundEvents.HAPPY_GHAST_HURT,
                    ghast.getSoundSource(),
                    1.0f,
                    1.0f
                );
                this.pendingSoundPlayer = null;
            }
        }

        // Handle locator/transmit range countdown
        if (this.waypointTransmitTicksRemaining > 0) {
            this.waypointTransmitTicksRemaining--;
            // When the countdown ends, the locator bar is hidden again by returning the range to
            // 0.
            if (this.waypointTransmitTicksRemaining <= 0) {
                // Reset transmit range back to 0
                var attr = ghast.getAttribute(Attributes.WAYPOINT_TRANSMIT_RANGE);
                if (attr != null) {
                    attr.setBaseValue(0.0);
                }
            }
        }

        // Handle call-mode glow countdown
        if (this.callGlowTicksRemaining > 0) {
            this.callGlowTicksRemaining--;
            if (this.callGlowTicksRemaining <= 0) {
                // Keep the glow while the ghast is trapped.
                boolean trapped = ghast instanceof GhastTrappable trappable && trappable.happyGhastWhistle$isTrapped();
                if (!trapped) {
                    ghast.setGlowingTag(false);
                    if (ghast.level() instanceof ServerLevel serverWorld) {
                        GlowColorHelper.removeGlowColor(ghast, serverWorld);
                    }
                }
            }
        }

    }
}
