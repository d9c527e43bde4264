package com.sysario.happyghastwhistle.goal;

import com.sysario.happyghastwhistle.GhastCallVisuals;
import com.sysario.happyghastwhistle.GhastTrappable;
import com.sysario.happyghastwhistle.GhastWaypointTransmitter;
import com.sysario.happyghastwhistle.WhistleHelper;
import com.sysario.happyghastwhistle.WhistleMoveControl;
import com.sysario.happyghastwhistle.config.HappyGhastWhistleConfig;
import com.sysario.happyghastwhistle.mixin.HappyGhastStillAccessor;
import com.sysario.happyghastwhistle.mixin.MobEntityAccessor;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.TeamColor;

/**
 * Follow goal that flies the ghast toward the player who called it. Requires a target player
 * within the call range and more than 10 blocks away.
 * The actual navigation lives in WhistleMoveControl, swapped onto the ghast in start() and
 * restored in stop().
 */
public class WhistleCallGoal extends Goal {

	/**
	 * This is set in start() and cleared in stop(). canContinueToUse() and tick() dereference it
	 * without a check.
	 */
	private WhistleMoveControl whistleMoveControl;
	private MoveControl<HappyGhast> originalMoveControl;
	private boolean goalActive = false;
	/**
	 * Compared squared, so the arrival threshold is 100.
	 */
	private static final double ARRIVAL_DISTANCE = 10.0;
	// Base flying speed, scaled by the configured call speed ratios.
	public static final double SPEED_DEFAULT = 0.05;
	// Throttle path recalculation to every 2 seconds (40 ticks)
	private static final int PATH_RECALC_INTERVAL = 40;
	private int pathRecalcTimer = 0;

	private final HappyGhast ghast;
	private Player targetPlayer;

	// Retry interval while trapped: 5 seconds instead of 2
	private static final int TRAPPED_RETRY_INTERVAL = 100; // 5 seconds (100 ticks)

	public WhistleCallGoal(HappyGhast ghast) {
		this.ghast = ghast;
		// Claiming MOVE and LOOK keeps other goals with these flags from running at the same time.
		this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
	}

	/**
	 * Whistling again during an active call restarts the visuals. The glow is yellow while
	 * escaping and green otherwise.
	 */
	public void setSummonTarget(Player player) {
		this.targetPlayer = player;
		this.pathRecalcTimer = 0; // Force immediate path recalculation on new target
		if (this.goalActive && ghast instanceof GhastCallVisuals visuals) {
			TeamColor color = whistleMoveControl != null && whistleMoveControl.isEscaping()
					? TeamColor.YELLOW
					: TeamColor.GREEN;
			visuals.happyGhastWhistle$setCallGlowColor(color);
			visuals.happyGhastWhistle$restartCallVisuals();
		}
	}

	@Override
	public boolean canUse() {
		if (ghast.isLeashed()) return false;
		if (targetPlayer == null || targetPlayer.isRemoved() || targetPlayer.isDeadOrDying()) return false;
		double dist = ghast.distanceToSqr(targetPlayer);
		// Squared distances avoid a square root. Start only when strictly beyond 10 blocks and
		// within range, e.g. a range of 192 gives 36864.
		return dist > ARRIVAL_DISTANCE * ARRIVAL_DISTANCE && dist <= getEffectiveCallRange() * getEffectiveCallRange();
	}

	@Override
	public boolean canContinueToUse() {
		if (ghast.isLeashed()) return false;
		if (targetPlayer == null || targetPlayer.isRemoved() || targetPlayer.isDeadOrDying()) return false;

		// If trapped cycles exhausted, stop calling and start the untrap timer
		if (whistleMoveControl.isTrappedCyclesExhausted()) {
			// Clearing the target keeps canUse() false until setSummonTarget() is called again.
			this.targetPlayer = null;
			if (ghast instanceof GhastTrappable trappable) {
				trappable.happyGhastWhistle$startUntrapTimer();
			}
			return false;
		}

		double dist = ghast.distanceToSqr(targetPlayer);
		if (dist <= ARRIVAL_DISTANCE * ARRIVAL_DISTANCE) {
			// Arrived — stop the call
			this.targetPlayer = null;
			return false;
		}
		return dist <= getEffectiveCallRange() * getEffectiveCallRange();
	}

	@Override
	public void start() {
		this.goalActive = true;
		this.pathRecalcTimer = 0; // Force immediate path on start
		// Swap in our navigator for the duration of the call goal (see class comment).
		if (ghast instanceof MobEntityAccessor accessor) {
			// The original controller is saved so that stop() can put it back.
			this.originalMoveControl = (MoveControl<HappyGhast>) accessor.happyGhastWhistle$getMoveControl();
			this.whistleMoveControl = new WhistleMoveControl(this.ghast);
			accessor.happyGhastWhistle$setMoveControl(this.whistleMoveControl);
		}
		whistleMoveControl.reset();
		if (ghast instanceof GhastCallVisuals visuals) {
			visuals.happyGhastWhistle$restartCallVisuals();
			visuals.happyGhastWhistle$setCallGlowColor(TeamColor.GREEN);
		}
		AttributeInstance speedAttr = ghast.getAttribute(Attributes.FLYING_SPEED);
		// Speed is set before the first destination so the opening move already uses the distance
		// band.
		if (speedAttr != null) speedAttr.setBaseValue(getDesiredSpeed());
		navigateToPlayer();
	}

	@Override
	public void tick() {
		if (targetPlayer == null) return;

		// Reset stillTimeout so the Happy Ghast never stops on its own during a call.
		if (ghast instanceof HappyGhastStillAccessor accessor) {
			accessor.happyGhastWhistle$setStillTimeout(0);
		}

		ghast.getLookControl().setLookAt(targetPlayer, 30.0F, 30.0F);

		// If escaping: just update backup direction continuously, skip all forward navigation
		if (whistleMoveControl.isEscaping()) {
			// The vector points from the player toward the ghast, i.e. away from the player.
			whistleMoveControl.setBackupDirection(ghast.position().subtract(targetPlayer.position()));
		} else {
			// Normal call mode: throttle path recalculation,
			// BUT recalculate immediately if ghast is NOT moving (waiting for path)
			boolean isWaiting = ghast.getDeltaMovement().horizontalDistanceSqr() < 0.001;

			pathRecalcTimer--;

			AttributeInstance speedAttr = ghast.getAttribute(Attributes.FLYING_SPEED);
			if (speedAttr != null) {
				speedAttr.setBaseValue(getDesiredSpeed());
			}

			// Recalculate path if:
			// 1. Timer expired, OR
			// 2. We're not moving at all
			if (pathRecalcTimer <= 0 || isWaiting) {
				// Adjust retry interval based on trapped state
				pathRecalcTimer = whistleMoveControl.isTrapped() ? TRAPPED_RETRY_INTERVAL : PATH_RECALC_INTERVAL;
				navigateToPlayer();
			}
		}

		// Keep whistleMoveControl in sync with the player being tracked
		if (whistleMoveControl != null) {
			// This runs every tick, including while escaping, so the controller always sees the
			// current player position.
			whistleMoveControl.setTargetPlayer(targetPlayer);
			whistleMoveControl.setTargetPlayerPos(targetPlayer.position());
		}
	}

	@Override
	public void stop() {
		this.goalActive = false;
		this.targetPlayer = null;
		// With this null, isGhastTrapped() and isEscapeAttemptInProgress() return false after the
		// call ends.
		this.whistleMoveControl = null;
		ghast.setGlowingTag(false);
		if (ghast instanceof GhastWaypointTransmitter transmitter) {
			transmitter.happyGhastWhistle$clearWaypointTransmit();
		}
		// Restore original move control
		if (this.originalMoveControl != null && ghast instanceof MobEntityAccessor accessor) {
			accessor.happyGhastWhistle$setMoveControl(this.originalMoveControl);
			this.originalMoveControl = null;
		}
		AttributeInstance speedAttr = ghast.getAttribute(Attributes.FLYING_SPEED);
		// The speed returns to SPEED_DEFAULT, not to whatever base value the ghast had before
		// start().
		if (speedAttr != null) speedAttr.setBaseValue(SPEED_DEFAULT);
	}

	private void navigateToPlayer() {
		if (targetPlayer == null) return;
		whistleMoveControl.setDestination(targetPlayer.getEyePosition());
	}

	private double getDesiredSpeed() {
		HappyGhastWhistleConfig cfg = HappyGhastWhistleConfig.HANDLER.instance();
		// This needs a non-null targetPlayer. Bands: over 64 blocks is far, over 32 is mid,
		// otherwise near. At 50 blocks with a mid ratio of 1.5, speed is 0.075.
		double dist = ghast.distanceTo(targetPlayer);
		if (dist > 64) return SPEED_DEFAULT * cfg.calling.callSpeedFarRatio;
		if (dist > 32) return SPEED_DEFAULT * cfg.calling.callSpeedMidRatio;
		return SPEED_DEFAULT * cfg.calling.callSpeedNearRatio;
	}

	private double getEffectiveCallRange() {
		return WhistleHelper.getEffectiveCallRangeBlocks(
				(ServerLevel) ghast.level());
	}

	/** Returns true if the ghast is currently trapped. */
	public boolean isGhastTrapped() {
		return whistleMoveControl != null && whistleMoveControl.isTrapped();
	}

	/** Returns true if the ghast is mid-escape-attempt. */
	public boolean isEscapeAttemptInProgress() {
		return whistleMoveControl != null && whistleMoveControl.isEscapeAttemptInProgress();
	}
}
