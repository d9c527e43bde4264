/*
 * Steers a happy ghast toward a point in short, collision-checked waypoints and recovers when it
 * stops making progress. Each tick runs one of three modes in priority order: a timed backup
 * climb, a timed forward push at a fixed height, or normal waypoint steering with periodic stuck
 * sampling. Stuck handling escalates from a straight climb to a backup, then to marking the ghast
 * trapped after enough failed backups, reported through the GhastTrappable and GhastCallVisuals
 * hooks. Nothing moves until setDestination supplies a waypoint, and reset returns to idle.
 */
package com.sysario.happyghastwhistle;

import com.sysario.happyghastwhistle.config.HappyGhastWhistleConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.TeamColor;

public class WhistleMoveControl extends MoveControl<HappyGhast> {

    private final HappyGhast ghast;
    private Player targetPlayer = null;
    private Vec3 currentWaypoint = null;
    /**
     * While set, reaching a waypoint chains to a new one toward this position and the forward push
     * aims at it; while null, reaching a waypoint stops movement.
     */
    private Vec3 targetPlayerPos = null;

    private static final double WAYPOINT_STEP_SIZE = 6.0;
    private static final double WAYPOINT_REACH_DIST = 2.0;
    private static final double[] Y_OFFSETS = {0, 4, 8, 12, 18, 24};

    private static final int POSITION_HISTORY_SIZE = 5;
    /**
     * Ring buffer of positions sampled once per stuck check; historyIndex is the next slot to
     * write, which after a write is also the oldest sample.
     */
    private final Vec3[] positionHistory = new Vec3[POSITION_HISTORY_SIZE];
    private int historyIndex = 0;
    private int historyFilled = 0;
    private int stuckTimer;
    private static final int STUCK_CHECK_INTERVAL = 10;
    private static final double STUCK_THRESHOLD = 0.5;
    /**
     * Set on the first stuck detection; a second stuck detection while still set starts the
     * backup.
     */
    private boolean escapingUp = false;
    /**
     * Set when a backup starts and cleared only by a backup that succeeds; reset leaves it
     * unchanged.
     */
    private boolean escapeAttemptInProgress = false;

    private boolean backingUp = false;
    private Vec3 backupDirection = null;
    private int backupTimer = 0;
    private static final int BACKUP_DURATION = 40;
    /**
     * A backup succeeds only if the ghast ends it more than one block above this height.
     */
    private double backupStartY = 0;

    /**
     * Counts failed backups; it is not cleared by notifyTrapped, so once it reaches the configured
     * limit every further failed backup notifies again.
     */
    private int trappedAttempts = 0;
    /**
     * While positive, a stuck trapped ghast waits instead of starting another climb.
     */
    private int trappedRetryTimer = 0;
    private static final int TRAPPED_RETRY_INTERVAL = 200;

    private boolean movingForwardFixed = false;
    private int forwardFixedTimer = 0;
    private static final int MOVING_FORWARD_FIXED_DURATION = 40;
    private double fixedY = 0;

    public WhistleMoveControl(HappyGhast ghast) {
        super(ghast);
        this.ghast = ghast;
        this.stuckTimer = STUCK_CHECK_INTERVAL;
    }

    /**
     * tick does nothing until this gives a waypoint; findWaypoint always returns a point, so after
     * this call the ghast starts moving.
     */
    public void setDestination(Vec3 target) {
        this.currentWaypoint = findWaypoint(target);
    }

    @Override
    public void tick() {
        // A null waypoint means idle: timers, stuck sampling and escape phases all pause.
        if (currentWaypoint == null) return;

        Vec3 pos = ghast.position();

        if (trappedRetryTimer > 0) {
            trappedRetryTimer--;
        }

        // Each tick that gets past the idle check while trapped restarts the waypoint transmission
        // with the resolved call duration, when the ghast implements GhastWaypointTransmitter.
        if (isTrapped() && ghast instanceof GhastWaypointTransmitter transmitter) {
            int duration = WhistleHelper.resolveCallVisualsDurationTicks(HappyGhastWhistleConfig.HANDLER.instance().calling.callModeDurationTicks);
            transmitter.happyGhastWhistle$startWaypointTransmit(duration);
        }

        // Backup phase: vertical speed is always 0.3 and horizontal speed is the backup direction
        // scaled by 0.3, or zero when no direction was set.
        if (backingUp) {
            backupTimer--;
            Vec3 backDir = backupDirection != null
                    ? backupDirection.scale(0.3)
                    : new Vec3(0, 0.3, 0);
            ghast.setDeltaMovement(backDir.x, 0.3, backDir.z);
            ghast.syncVelocity = true;
            
            if (backupTimer <= 0) {
               
                double roseAmount = ghast.position().y - backupStartY;
                // For example, starting at y 70.0 and ending at 71.5 rises 1.5 and succeeds;
                // ending at 70.8 fails.
                boolean backupSucceeded = roseAmount > 1.0;

                if (backupSucceeded) {
                   
                    trappedAttempts = 0;
                    escapeAttemptInProgress = false;
                    if (ghast instanceof GhastTrappable trappable) {
                        trappable.happyGhastWhistle$setTrapped(false);
                        trappable.happyGhastWhistle$resetTrappedCycles();
                    }
                    if (ghast instanceof GhastCallVisuals visuals) {
                        visuals.happyGhastWhistle$setCallGlowColor(TeamColor.GREEN);
                    }
                } else {
                   
                    trappedAttempts++;
                    // With a limit of 3, the third failed backup calls notifyTrapped.
                    if (trappedAttempts >= HappyGhastWhistleConfig.HANDLER.instance().trapped.backupAttemptsBeforeTrapped) {
                        notifyTrapped();
                    }
                }
                
                // Success or failure, the backup ends in the forward push at the current height,
                // and stuck sampling restarts from an empty history needing five fresh samples.
                backingUp = false;
                escapingUp = false;
                backupDirection = null;
                
                movingForwardFixed = true;
                forwardFixedTimer = MOVING_FORWARD_FIXED_DURATION;
                fixedY = ghast.position().y;

                stuckTimer = 30;
                historyIndex = 0;
                historyFilled = 0;
            }
            return;
        }

        // Forward push: aims at the player's x and z while pulling y back toward fixedY, blending
        // velocity 15% toward that heading each tick; without a player position the ghast keeps
        // its velocity.
        if (movingForwardFixed) {
            forwardFixedTimer--;
            if (targetPlayerPos != null) {
                Vec3 toPlayer = new Vec3(
                        targetPlayerPos.x - ghast.position().x,
                        fixedY - ghast.position().y,
                        targetPlayerPos.z - ghast.position().z
                ).normalize();
                ghast.setDeltaMovement(
                        ghast.getDeltaMovement().lerp(
                                toPlayer.scale(ghast.getAttributeValue(Attributes.FLYING_SPEED) * WAYPOINT_STEP_SIZE),
                                0.15
                        )
                );
                ghast.syncVelocity = true;
            }
            if (forwardFixedTimer <= 0) {
                movingForwardFixed = false;
                historyIndex = 0;
                historyFilled = 0;
            }
            return;
        }

        stuckTimer--;
        if (stuckTimer <= 0) {
            stuckTimer = STUCK_CHECK_INTERVAL;
            positionHistory[historyIndex] = ghast.position();
            historyIndex = (historyIndex + 1) % POSITION_HISTORY_SIZE;
            historyFilled = Math.min(historyFilled + 1, POSITION_HISTORY_SIZE);

            if (isTrulyStuck()) {
                // Still stuck after climbing: start a 40-tick backup and switch the call glow to
                // yellow.
                if (escapingUp) {
                    backingUp = true;
                    backupTimer = BACKUP_DURATION;
                    escapingUp = false;
                    backupStartY = ghast.position().y;
                    escapeAttemptInProgress = true;
                    if (ghast instanceof GhastCallVisuals visuals) {
                        visuals.happyGhastWhistle$setCallGlowColor(TeamColor.YELLOW);
                        visuals.happyGhastWhistle$restartCallVisuals();
                    }
                } else {
                    // A trapped ghast whose retry timer is running only postpones the next check
                    // by 200 ticks, without climbing.
                    if (isTrapped() && trappedRetryTimer > 0) {
                        stuckTimer = TRAPPED_RETRY_INTERVAL;
                    } else {
                        escapingUp = true;
                        // Escape by climbing 12 blocks straight up; a trapped ghast then waits 200
                        // ticks for both the next check and the next retry, others recheck after
                        // 20.
                        currentWaypoint = new Vec3(ghast.position().x, ghast.position().y + 12, ghast.position().z);
                        if (isTrapped()) {
                            stuckTimer = TRAPPED_RETRY_INTERVAL;
                            trappedRetryTimer = TRAPPED_RETRY_INTERVAL;
                        } else {
                            stuckTimer = 20;
                        }
                    }
                }
            } else if (escapingUp) {
                escapingUp = false;
                trappedAttempts = 0;
                historyIndex = 0;
                historyFilled = 0;
            }
        }

        Vec3 toWaypoint = currentWaypoint.subtract(pos);
        double dist = toWaypoint.length();

        if (dist < WAYPOINT_REACH_DIST) {
            if (targetPlayerPos != null) {
                currentWaypoint = findWaypoint(targetPlayerPos);
            } else {
                currentWaypoint = null;
            }
            escapingUp = false;
            ghast.setDeltaMovement(ghast.getDeltaMovement().scale(0.5));
            return;
        }

        Vec3 direction = toWaypoint.normalize();
        // Target speed is FLYING_SPEED times 6, so a flying speed of 0.05 aims for 0.3 blocks per
        // tick, reached gradually through the 15% blend.
        double speed = ghast.getAttributeValue(Attributes.FLYING_SPEED) * WAYPOINT_STEP_SIZE;
        Vec3 current = ghast.getDeltaMovement();
        Vec3 desired = direction.scale(speed);
        ghast.setDeltaMovement(current.lerp(desired, 0.15));

        // Faces the ghast along its heading: a direction of +z gives yaw 0 and +x gives -90
        // degrees.
        double yaw = Math.toDegrees(Math.atan2(-direction.x, direction.z));
        ghast.setYRot((float) yaw);
    }

    /**
     * Returns to idle and clears trapped retry state and the glow colour; targetPlayer,
     * targetPlayerPos and escapeAttemptInProgress are kept, and the ghast's own trapped flag is
     * not touched.
     */
    public void reset() {
        historyIndex = 0;
        historyFilled = 0;
        stuckTimer = STUCK_CHECK_INTERVAL;
        escapingUp = false;
        backingUp = false;
        movingForwardFixed = false;
        backupDirection = null;
        currentWaypoint = null;
        trappedAttempts = 0;
        trappedRetryTimer = 0;
        removeGlowColor(ghast);
    }

    /**
     * Probes from 2 blocks toward the target to a point 6 blocks beyond, raising it by each offset
     * in turn, else 8 blocks straight up; a ghast at (0,64,0) aiming along +x first tries
     * (8,64,0).
     */
    private Vec3 findWaypoint(Vec3 target) {
        Vec3 pos = ghast.position();
        Vec3 direction = target.subtract(pos).normalize();
        Vec3 checkOrigin = pos.add(direction.scale(2.0));

        for (double yOffset : Y_OFFSETS) {
            Vec3 candidate = checkOrigin.add(direction.scale(WAYPOINT_STEP_SIZE)).add(0, yOffset, 0);
            if (isPathClear(checkOrigin, candidate)) {
                return candidate;
            }
        }
        return pos.add(0, 8, 0);
    }

    /**
     * Checks four points at quarter steps, including the end but not the start, each with the 3 by
     * 3 block positions around it at that height; any non-empty block fails.
     */
    private boolean isPathClear(Vec3 from, Vec3 to) {
        for (double t = 0.25; t <= 1.0; t += 0.25) {
            Vec3 point = from.lerp(to, t);
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos pos = BlockPos.containing(point.add(dx, 0, dz));
                    if (!ghast.level().isEmptyBlock(pos)) return false;
                }
            }
        }
        return true;
    }

    private boolean isTrulyStuck() {
        if (historyFilled < POSITION_HISTORY_SIZE) return false;
        Vec3 oldest = positionHistory[historyIndex];
        Vec3 current = ghast.position();
        return oldest.distanceTo(current) < STUCK_THRESHOLD;
    }

    public void setBackupDirection(Vec3 direction) {
        this.backupDirection = direction.normalize();
    }

    public void setTargetPlayerPos(Vec3 pos) {
        this.targetPlayerPos = pos;
    }

    public void setTargetPlayer(Player player) {
        this.targetPlayer = player;
    }

    public boolean isEscapeAttemptInProgress() {
        return escapeAttemptInProgress;
    }

    public boolean isEscaping() {
        return escapingUp || backingUp || movingForwardFixed;
    }

    public boolean isTrapped() {
        return ghast instanceof GhastTrappable trappable && trappable.happyGhastWhistle$isTrapped();
    }

    private void notifyTrapped() {
        if (!(ghast instanceof GhastTrappable trappable)) return;
        // Captured before setting the flag so the sound plays on the first trapped notice even
        // when periodic sounds are off.
        boolean wasAlreadyTrapped = trappable.happyGhastWhistle$isTrapped();
        trappable.happyGhastWhistle$setTrapped(true);
        // Each call counts a trapped cycle; until exhausted the ghast glows red, its waypoint
        // retrack is forced, and the hurt sound may play at the target player's position.
        trappable.happyGhastWhistle$incrementTrappedCycles();
        if (!trappable.happyGhastWhistle$isTrappedCyclesExhausted()) {
            ghast.setGlowingTag(true);
            if (ghast.level() instanceof ServerLevel serverWorld) {
                GlowColorHelper.setGlowColor(ghast, serverWorld, TeamColor.RED);
            }
            if (ghast instanceof GhastCallVisuals visuals) {
                visuals.happyGhastWhistle$forceWaypointRetrack();
            }
            boolean shouldPlaySound = HappyGhastWhistleConfig.HANDLER.instance().trapped.trappedSoundPeriodic || !wasAlreadyTrapped;
            if (shouldPlaySound && targetPlayer instanceof ServerPlayer serverPlayer) {
                serverPlayer.level().playSound(null,
                        serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(),
                        ghast.isBaby() ? SoundEvents.GHASTLING_HURT : SoundEvents.HAPPY_GHAST_HURT,
                        ghast.getSoundSource(), 1.0F, 1.0F);
            }
        } else {
            ghast.setGlowingTag(false);
            removeGlowColor(ghast);
            // The timer never reaches zero in practice, so the trapped retry check in tick() keeps
            // stalling retries until reset() clears it.
            trappedRetryTimer = Integer.MAX_VALUE;
        }
    }

    public boolean isTrappedCyclesExhausted() {
        return ghast instanceof GhastTrappable trappable && trappable.happyGhastWhistle$isTrappedCyclesExhausted();
    }

    private void removeGlowColor(HappyGhast ghast) {
        if (!(ghast.level() instanceof ServerLevel serverWorld)) return;
        GlowColorHelper.removeGlowColor(ghast, serverWorld);
    }
}
