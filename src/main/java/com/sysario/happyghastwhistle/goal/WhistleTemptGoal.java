package com.sysario.happyghastwhistle.goal;

import com.sysario.happyghastwhistle.GhastTrappable;
import com.sysario.happyghastwhistle.config.HappyGhastWhistleConfig;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.InstrumentItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Tempt goal that draws the ghast toward a player holding a horn named like the ghast.
 * Uses the configured tempt range and a 6-block stop distance.
 */
public class WhistleTemptGoal extends TemptGoal {

	/** Stop approaching this many blocks from the player. */
	public static final double TEMPT_STOP_DISTANCE = 6.0;

	private final HappyGhast ghast;

	public WhistleTemptGoal(HappyGhast ghast) {
		// stopDistance = 6 blocks
		super(ghast, 1.0,
				stack -> isMatchingHorn(stack, ghast),
				false, TEMPT_STOP_DISTANCE);
		this.ghast = ghast;
	}

	@Override
	public boolean canUse() {
		if (ghast.isLeashed()) return false;
		// Override the vanilla player-search: use configured temptRangeBlocks
		int range = HappyGhastWhistleConfig.HANDLER.instance().tempting.temptRangeBlocks;
		// This replaces the vanilla target search. The radius comes from config and is at least 4
		// after sanitize().
		this.player = ghast.level().getNearestPlayer(
				ghast.getX(), ghast.getY(), ghast.getZ(),
				range,
				e -> e instanceof Player p && isHoldingMatchingHorn(p));
		return this.player != null;
	}

	@Override
	public boolean canContinueToUse() {
		if (ghast.isLeashed()) return false;
		return super.canContinueToUse();
	}

	/** Stops through the move control, since the ghast flies. */
	@Override
	protected void stopNavigation() {
		// Uses the move control rather than path navigation.
		this.mob.getMoveControl().setWait();
	}

	@Override
	protected void navigateTowards(Player player) {
		// Aim at a random point between the ghast and the player's eyes
		Vec3 target = player.getEyePosition()
				.subtract(this.mob.position())
				.scale(this.mob.getRandom().nextDouble())
				.add(this.mob.position());
		this.mob.getMoveControl().setWantedPosition(target.x, target.y, target.z, this.speedModifier);
	}

	/** Called every tick while the goal is running — clears trapped state if a player approaches. */
	@Override
	public void tick() {
		super.tick();
		// Clear trapped state once the nearest player is within 6 blocks
		double testDistance = TEMPT_STOP_DISTANCE * TEMPT_STOP_DISTANCE;
		Player closestPlayer = ghast.level().getNearestPlayer(ghast, testDistance);
		if (closestPlayer != null && ghast instanceof GhastTrappable trappable) {
			if (trappable.happyGhastWhistle$isTrapped() && ghast.distanceToSqr(closestPlayer) < testDistance) {
				trappable.happyGhastWhistle$setTrapped(false);
				trappable.happyGhastWhistle$resetTrappedCycles();
			}
		}
	}

	private static boolean isMatchingHorn(ItemStack stack, HappyGhast ghast) {
		if (stack.isEmpty()) return false;
		if (!(stack.getItem() instanceof InstrumentItem)) return false;
		// An unnamed ghast never matches any horn.
		if (!ghast.hasCustomName() || ghast.getCustomName() == null) return false;
		Component name = stack.get(DataComponents.CUSTOM_NAME);
		if (name == null) return false;
		// Plain-text, case-insensitive comparison: a horn named "cloud" matches a ghast named
		// "CLOUD".
		return name.getString().equalsIgnoreCase(ghast.getCustomName().getString());
	}

	private boolean isHoldingMatchingHorn(Player player) {
		return isMatchingHorn(player.getMainHandItem(), ghast)
				|| isMatchingHorn(player.getOffhandItem(), ghast);
	}
}
