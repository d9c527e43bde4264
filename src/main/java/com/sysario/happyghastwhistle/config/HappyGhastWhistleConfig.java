/*
 * Holds the mod's settings as nested groups. YACL's Gson serializer stores them as plain JSON, not
 * JSON5, in happy_ghast_whistle.json in the Fabric config directory. HANDLER owns the live
 * instance, and callers read it through HANDLER.instance(). Defaults come from the field
 * initializers. After a load, callers are expected to call sanitize() and then save(), as the
 * reload command does.
 */
package com.sysario.happyghastwhistle.config;

import dev.isxander.yacl3.config.v2.api.ConfigClassHandler;
import dev.isxander.yacl3.config.v2.api.SerialEntry;
import dev.isxander.yacl3.config.v2.api.serializer.GsonConfigSerializerBuilder;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.resources.Identifier;

public class HappyGhastWhistleConfig {

	/**
	 * Builds the handler from this class. The serializer is created lazily from the builder's
	 * config, and the file path is resolved against the loader's config directory.
	 */
	public static final ConfigClassHandler<HappyGhastWhistleConfig> HANDLER = ConfigClassHandler
			.createBuilder(HappyGhastWhistleConfig.class)
			.id(Identifier.fromNamespaceAndPath("happy_ghast_whistle", "config"))
			.serializer(config -> GsonConfigSerializerBuilder.create(config)
					.setPath(FabricLoader.getInstance().getConfigDir().resolve("happy_ghast_whistle.json"))
					.setJson5(false)
					.build())
			.build();

	/**
	 * Each group is itself a SerialEntry, so every field inside a group is stored as a nested JSON
	 * object under the group's name.
	 */
	@SerialEntry public Calling calling = new Calling();
	@SerialEntry public RidingBoost ridingBoost = new RidingBoost();
	@SerialEntry public LocateMode locateMode = new LocateMode();
	@SerialEntry public Trapped trapped = new Trapped();
	@SerialEntry public Tempting tempting = new Tempting();

	public static class Calling {
		@SerialEntry public int callRangeBlocks = 192;
		/**
		 * WhistleCallGoal multiplies its base speed of 0.05 by one of these three ratios. It picks
		 * far when the player is more than 64 blocks away, mid for more than 32, and near
		 * otherwise. At the default far ratio of 2.0, the flying speed is 0.1.
		 */
		@SerialEntry public double callSpeedFarRatio = 2.0;
		@SerialEntry public double callSpeedMidRatio = 1.5;
		@SerialEntry public double callSpeedNearRatio = 1.0;
		/**
		 * The default of 1220 is also the upper bound that sanitize() enforces.
		 */
		@SerialEntry public int callModeDurationTicks = 1220;
		@SerialEntry public boolean callLocatorBarEnabled = true;
		@SerialEntry public boolean callGlowEnabled = false;
	}

	public static class RidingBoost {
		@SerialEntry public boolean allowBoostStacking = false;
		@SerialEntry public int maxBoostStack = 5;
		@SerialEntry public double ridingSpeedBoostRatio = 0.2;
		@SerialEntry public int ridingSpeedBoostDurationTicks = 1200;
		@SerialEntry public boolean allowDurationStacking = false;
		@SerialEntry public boolean enableHoldingHornBonus = true;
		@SerialEntry public double holdingHornSpeedRatio = 0.4;
		@SerialEntry public boolean resetSpeedOnDismount = true;
	}

	public static class LocateMode {
		@SerialEntry public int locateModeDurationTicks = 300;
		@SerialEntry public boolean locateLocatorBarEnabled = true;
		@SerialEntry public boolean locateGlowEnabled = true;
		@SerialEntry public boolean locateForcesGiveUp = false;
	}

	public static class Trapped {
		@SerialEntry public int backupAttemptsBeforeTrapped = 3;
		@SerialEntry public int maxCyclesAfterTrapped = 5;
		@SerialEntry public int untrapTimeoutTicks = 6000;
		@SerialEntry public boolean trappedSoundPeriodic = true;
	}

	public static class Tempting {
		/**
		 * WhistleTemptGoal.canUse uses this as the search radius for a player holding a matching
		 * horn.
		 */
		@SerialEntry public int temptRangeBlocks = 16;
	}

	// Clamps loaded values into their allowed ranges.
	public void sanitize() {
		// Only numeric fields are clamped, and booleans pass through unchanged. Math.clamp keeps
		// in-range values as they are, so 192 stays 192 and 10 becomes 32.
		calling.callRangeBlocks = Math.clamp(calling.callRangeBlocks, 32, 512);
		calling.callSpeedFarRatio = Math.clamp(calling.callSpeedFarRatio, 1.0, 4.0);
		calling.callSpeedMidRatio = Math.clamp(calling.callSpeedMidRatio, 1.0, 3.0);
		calling.callSpeedNearRatio = Math.clamp(calling.callSpeedNearRatio, 0.5, 2.0);
		calling.callModeDurationTicks = Math.clamp(calling.callModeDurationTicks, 0, 1220);
		ridingBoost.maxBoostStack = Math.clamp(ridingBoost.maxBoostStack, 1, 10);
		ridingBoost.ridingSpeedBoostRatio = Math.clamp(ridingBoost.ridingSpeedBoostRatio, 0.0, 1.0);
		ridingBoost.ridingSpeedBoostDurationTicks = Math.clamp(ridingBoost.ridingSpeedBoostDurationTicks, 0, 6000);
		ridingBoost.holdingHornSpeedRatio = Math.clamp(ridingBoost.holdingHornSpeedRatio, 0.0, 1.0);
		locateMode.locateModeDurationTicks = Math.clamp(locateMode.locateModeDurationTicks, 0, 1200);
		trapped.backupAttemptsBeforeTrapped = Math.clamp(trapped.backupAttemptsBeforeTrapped, 1, 10);
		trapped.maxCyclesAfterTrapped = Math.clamp(trapped.maxCyclesAfterTrapped, 1, 10);
		// Allows an untrap timeout of up to 24000 ticks, four times the default of 6000.
		trapped.untrapTimeoutTicks = Math.clamp(trapped.untrapTimeoutTicks, 0, 24000);
		tempting.temptRangeBlocks = Math.clamp(tempting.temptRangeBlocks, 4, 64);
	}
}
