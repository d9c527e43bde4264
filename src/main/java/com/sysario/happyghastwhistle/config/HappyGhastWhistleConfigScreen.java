/*
 * Builds the mod's settings screen with YACL and binds each on-screen option to a field of the one
 * config instance from the handler, which the handler saves when the user saves. createScreen puts
 * together five categories, and passes one OptionRefs holder to three of them so their listeners
 * can reach options built later. Several bindings convert units between the stored value and the
 * slider value: blocks to chunks, ticks to seconds, and a stored ratio to ten times its value.
 * Listeners link each mode's duration to its locator-bar and glow toggles, and link two
 * riding-boost toggles to the sliders they gate, by switching availability while keeping pending
 * edits.
 */
package com.sysario.happyghastwhistle.config;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionDescription;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.api.controller.BooleanControllerBuilder;
import dev.isxander.yacl3.api.controller.DoubleSliderControllerBuilder;
import dev.isxander.yacl3.api.controller.IntegerSliderControllerBuilder;
import dev.isxander.yacl3.api.controller.ValueFormatter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * YACL config screen builder for HappyGhastWhistle.
 * Organizes all configuration options into logical categories for easy navigation.
 * Option names, tooltips and text value labels use {@link Component#translatable} so they are picked up by lang files.
 */
public class HappyGhastWhistleConfigScreen {

    /**
     * Returns a screen that goes back to parent when closed; every option reads and writes the
     * same config instance, and the save step writes that instance out through the handler.
     */
    public static Screen createScreen(Screen parent) {
        // Every binding lambda below captures this instance, so all getters and setters act on
        // this one object.
        HappyGhastWhistleConfig cfg = HappyGhastWhistleConfig.HANDLER.instance();
        // A new holder is made each time the screen is built, so listeners only ever link options
        // that belong to this screen.
        OptionRefs refs = new OptionRefs();
        // Categories are added in this order. Because callingCategory runs first, the call range
        // maximum is worked out once each time the screen is opened.
        return YetAnotherConfigLib.createBuilder()
            .title(Component.translatable("config.happy_ghast_whistle.title"))
            .category(callingCategory(cfg, refs))
            .category(ridingBoostCategory(cfg, refs))
            .category(locateModeCategory(cfg, refs))
            .category(trappedCategory(cfg))
            .category(temptingCategory(cfg))
            .save(HappyGhastWhistleConfig.HANDLER::save)
            .build()
            .generateScreen(parent);
    }

    // =========================================================================
    // Formatter helpers
    // =========================================================================

    private static ValueFormatter<Integer> secondsFormatter() {
        // Passes the number as an argument to a translatable key, so the lang file supplies the
        // unit text; for example, 15 becomes the seconds entry with 15.
        return seconds -> Component.translatable("config.happy_ghast_whistle.format.seconds", seconds);
    }

    /**
     * Splits a total count of seconds into whole minutes and leftover seconds for the lang entry:
     * 75 gives 1 and 15, 300 gives 5 and 0, and 0 gives 0 and 0.
     */
    private static ValueFormatter<Integer> minutesSecondsFormatter() {
        return totalSeconds -> {
            int m = totalSeconds / 60;
            int s = totalSeconds % 60;
            return Component.translatable("config.happy_ghast_whistle.format.minutes_seconds", m, s);
        };
    }

    /**
     * Same pattern as the seconds formatter, but passes the chunk count to the chunks lang entry.
     */
    private static ValueFormatter<Integer> chunksFormatter() {
        return chunks -> Component.translatable("config.happy_ghast_whistle.format.chunks", chunks);
    }

    /**
     * Shows one decimal place, which matches the 0.1 step of every double slider here. The result
     * is a literal, not a translation, and String.format uses the JVM default locale, so the
     * decimal separator follows that locale.
     */
    private static ValueFormatter<Double> ratioFormatter() {
        return value -> Component.literal(String.format("%.1f", value));
    }

    // =========================================================================
    // Max calling range — tied to Minecraft's simulation distance
    // =========================================================================

    /**
     * Returns the max selectable call range in chunks.
     * Clamped to the current simulation distance, between 2 and 32 chunks.
     */
    private static int getMaxCallRangeChunks() {
        // Upper bound for both clamps below, and the value returned as is when no simulation
        // distance can be read.
        int hardCap = 32; // absolute maximum simulation distance
        Minecraft client = Minecraft.getInstance();
        // The integrated-server case is checked first, so a local world never falls through to the
        // level's reported value.
        if (client.hasSingleplayerServer()) {
            // Integrated server — use the user's simulation distance setting
            return Math.clamp(client.options.simulationDistance().get(), 2, hardCap);
        }
        // Dedicated/remote server — use the server's reported simulation distance, fall back to hard cap
        if (client.level != null) {
            // Reached only when no integrated server is running and a level is loaded. A reported
            // distance of 1 still gives 2, so the slider range 2..max never inverts.
            return Math.clamp(client.level.getServerSimulationDistance(), 2, hardCap);
        }
        // With no level loaded, for example when the screen is opened from the title screen, the
        // full 32-chunk range is offered.
        return hardCap;
    }

    // =========================================================================
    // Category: Calling
    // =========================================================================

    private static ConfigCategory callingCategory(HappyGhastWhistleConfig cfg, OptionRefs refs) {
        // Worked out once when the screen is built, so a change to the simulation distance while
        // the screen is open does not change the slider range until the screen is reopened.
        int maxCallRangeChunks = getMaxCallRangeChunks();

        // The slider works in chunks while the config stores blocks. Reading divides by 16 and
        // truncates, and writing multiplies by 16, so a stored 200 shows as 12 and saving 12
        // stores 192. The default of 12 chunks means 192 blocks.
        Option<Integer> callRange = Option.<Integer>createBuilder()
            .name(Component.translatable("config.happy_ghast_whistle.option.call_range"))
            .description(OptionDescription.of(
                Component.translatable("config.happy_ghast_whistle.option.call_range.tooltip"),
                Component.translatable("config.happy_ghast_whistle.option.call_range.tooltip_sim_distance"),
                Component.translatable("config.happy_ghast_whistle.option.call_range.tooltip_lag")))
            .binding(12, () -> cfg.calling.callRangeBlocks / 16, chunks -> cfg.calling.callRangeBlocks = chunks * 16)
            .controller(opt -> IntegerSliderControllerBuilder.create(opt)
                .range(2, maxCallRangeChunks).step(1).formatValue(chunksFormatter()))
            .build();

        // The far, mid and near ratios are stored directly with no conversion. Each has its own
        // slider range and default, and no listener ties the three together.
        Option<Double> callSpeedFar = Option.<Double>createBuilder()
            .name(Component.translatable("config.happy_ghast_whistle.option.speed_far_ratio"))
            .description(OptionDescription.of(
                Component.translatable("config.happy_ghast_whistle.option.speed_far_ratio.tooltip")))
            .binding(2.0, () -> cfg.calling.callSpeedFarRatio, v -> cfg.calling.callSpeedFarRatio = v)
            .controller(opt -> DoubleSliderControllerBuilder.create(opt)
                .range(1.0, 4.0).step(0.1).formatValue(ratioFormatter()))
            .build();

        // Same shape as the far ratio, but with a lower ceiling of 3.0 and a default of 1.5.
        Option<Double> callSpeedMid = Option.<Double>createBuilder()
            .name(Component.translatable("config.happy_ghast_whistle.option.speed_mid_ratio"))
            .description(OptionDescription.of(
                Component.translatable("config.happy_ghast_whistle.option.speed_mid_ratio.tooltip")))
            .binding(1.5, () -> cfg.calling.callSpeedMidRatio, v -> cfg.calling.callSpeedMidRatio = v)
            .controller(opt -> DoubleSliderControllerBuilder.create(opt)
                .range(1.0, 3.0).step(0.1).formatValue(ratioFormatter()))
            .build();

        // The only ratio that can go below 1.0, down to 0.5, with a default of 1.0.
        Option<Double> callSpeedNear = Option.<Double>createBuilder()
            .name(Component.translatable("config.happy_ghast_whistle.option.speed_near_ratio"))
            .description(OptionDescription.of(
                Component.translatable("config.happy_ghast_whistle.option.speed_near_ratio.tooltip")))
            .binding(1.0, () -> cfg.calling.callSpeedNearRatio, v -> cfg.calling.callSpeedNearRatio = v)
            .controller(opt -> DoubleSliderControllerBuilder.create(opt)
                .range(0.5, 2.0).step(0.1).formatValue(ratioFormatter()))
            .build();

        // Seconds on the slider and ticks in the config, at 20 ticks per second. Reading
        // truncates, so a stored 30 ticks shows as 1, and the top slider value of 61 stores 1220
        // ticks. That value of 61 gets the always label instead of a seconds label, and a value of
        // 0 is what makes the two toggles below unavailable.
        Option<Integer> callModeDuration = Option.<Integer>createBuilder()
            .name(Component.translatable("config.happy_ghast_whistle.option.call_mode_duration"))
            .description(OptionDescription.of(
                Component.translatable("config.happy_ghast_whistle.option.call_mode_duration.tooltip")))
            .binding(61, () -> cfg.calling.callModeDurationTicks / 20, seconds -> cfg.calling.callModeDurationTicks = seconds * 20)
            .controller(opt -> IntegerSliderControllerBuilder.create(opt)
                .range(0, 61).step(1)
                .formatValue(seconds -> seconds == 61
                    ? Component.translatable("config.happy_ghast_whistle.format.always")
                    : Component.translatable("config.happy_ghast_whistle.format.seconds", seconds)))
            .addListener((opt, event) -> {
                // Any pending value that is not zero counts as active, including the top value of
                // 61.
                boolean active = opt.pendingValue() != 0;
                // This field stays null until the locator bar option is built and stored further
                // down, so the check covers any event that fires before then.
                if (refs.callLocatorBarEnabledOption != null) {
                    // The pending value is read before availability changes and requested again
                    // afterwards, so the user's unsaved choice is still the pending value once
                    // availability is switched.
                    Boolean barPending = refs.callLocatorBarEnabledOption.pendingValue();
                    refs.callLocatorBarEnabledOption.setAvailable(active);
                    refs.callLocatorBarEnabledOption.requestSet(barPending);
                }
                // The glow toggle follows the same active flag and keeps its pending value in the
                // same way.
                if (refs.callGlowEnabledOption != null) {
                    Boolean glowPending = refs.callGlowEnabledOption.pendingValue();
                    refs.callGlowEnabledOption.setAvailable(active);
                    refs.callGlowEnabledOption.requestSet(glowPending);
                }
            })
            .available(cfg.calling.callLocatorBarEnabled || cfg.calling.callGlowEnabled)
            .build();
        // Stored right after it is built so the toggle listeners below can reach it. The toggles
        // themselves are built later, which is why this option's own listener needs null checks.
        refs.callModeDurationOption = callModeDuration;

        // Starts available only if the saved duration is not zero; after that, the duration
        // listener switches its availability. The default is on.
        Option<Boolean> callLocatorBarEnabled = Option.<Boolean>createBuilder()
            .name(Component.translatable("config.happy_ghast_whistle.option.call_locator_bar_enabled"))
            .description(OptionDescription.of(
                Component.translatable("config.happy_ghast_whistle.option.call_locator_bar_enabled.tooltip")))
            .binding(true, () -> cfg.calling.callLocatorBarEnabled, v -> cfg.calling.callLocatorBarEnabled = v)
            .controller(opt -> BooleanControllerBuilder.create(opt).yesNoFormatter().coloured(true))
            .addListener((opt, event) -> {
                // The duration stays available while either toggle is pending on, and a glow
                // option that is not yet stored counts as off. For example, bar off and glow on
                // keeps the duration enabled, while both off disables it.
                if (refs.callModeDurationOption != null) {
                    boolean active = opt.pendingValue()
                        || (refs.callGlowEnabledOption != null && refs.callGlowEnabledOption.pendingValue());
                    // Same read-then-request step as in the duration listener, so switching
                    // availability keeps the pending duration.
                    Integer pendingDur = refs.callModeDurationOption.pendingValue();
                    refs.callModeDurationOption.setAvailable(active);
                    refs.callModeDurationOption.requestSet(pendingDur);
                }
            })
            .available(cfg.calling.callModeDurationTicks != 0)
            .build();
        // Until this is set, the duration listener skips the locator bar option.
        refs.callLocatorBarEnabledOption = callLocatorBarEnabled;

        // Mirrors the locator bar toggle but defaults to off. Its listener checks the bar's
        // pending value, so the two toggles together decide whether the duration is available.
        Option<Boolean> callGlowEnabled = Option.<Boolean>createBuilder()
            .name(Component.translatable("config.happy_ghast_whistle.option.call_glow_enabled"))
            .description(OptionDescription.of(
                Component.translatable("config.happy_ghast_whistle.option.call_glow_enabled.tooltip")))
            .binding(false, () -> cfg.calling.callGlowEnabled, v -> cfg.calling.callGlowEnabled = v)
            .controller(opt -> BooleanControllerBuilder.create(opt).yesNoFormatter().coloured(true))
            .addListener((opt, event) -> {
                if (refs.callModeDurationOption != null) {
                    boolean active = opt.pendingValue()
                        || (refs.callLocatorBarEnabledOption != null && refs.callLocatorBarEnabledOption.pendingValue());
                    Integer pendingDur = refs.callModeDurationOption.pendingValue();
                    refs.callModeDurationOption.setAvailable(active);
                    refs.callModeDurationOption.requestSet(pendingDur);
                }
            })
            .available(cfg.calling.callModeDurationTicks != 0)
            .build();
        // With this set, all three linked calling options can reach each other through the holder.
        refs.callGlowEnabledOption = callGlowEnabled;

        // The holder fields are already set at this point, so the listener links are in place
        // before the category is returned.
        return ConfigCategory.createBuilder()
            .name(Component.translatable("config.happy_ghast_whistle.category.calling"))
            .option(callRange)
            .option(callSpeedFar)
            .option(callSpeedMid)
            .option(callSpeedNear)
            .option(callModeDuration)
            .option(callLocatorBarEnabled)
            .option(callGlowEnabled)
            .build();
    }

    // =========================================================================
    // Category: Riding Boost
    // =========================================================================

    private static ConfigCategory ridingBoostCategory(HappyGhastWhistleConfig cfg, OptionRefs refs) {

        // The config stores a tenth of what the slider shows: reading multiplies by 10 and writing
        // divides by 10. So the default slider value of 2.0 stores 0.2, and the 0.0 to 10.0 slider
        // covers stored values from 0.0 to 1.0.
        Option<Double> ridingSpeedBoostRatio = Option.<Double>createBuilder()
            .name(Component.translatable("config.happy_ghast_whistle.option.riding_speed_boost_ratio"))
            .description(OptionDescription.of(
                Component.translatable("config.happy_ghast_whistle.option.riding_speed_boost_ratio.tooltip")))
            .binding(2.0, () -> cfg.ridingBoost.ridingSpeedBoostRatio * 10.0, displayed -> cfg.ridingBoost.ridingSpeedBoostRatio = displayed / 10.0)
            .controller(opt -> DoubleSliderControllerBuilder.create(opt)
                .range(0.0, 10.0).step(0.1).formatValue(ratioFormatter()))
            .build();

        // Its listener switches the max-stack slider's availability; that slider's starting
        // availability comes from the saved flag instead.
        Option<Boolean> allowBoostStacking = Option.<Boolean>createBuilder()
            .name(Component.translatable("config.happy_ghast_whistle.option.allow_boost_stacking"))
            .description(OptionDescription.of(
                Component.translatable("config.happy_ghast_whistle.option.allow_boost_stacking.tooltip")))
            .binding(false, () -> cfg.ridingBoost.allowBoostStacking, v -> cfg.ridingBoost.allowBoostStacking = v)
            .controller(opt -> BooleanControllerBuilder.create(opt).yesNoFormatter().coloured(true))
            .addListener((opt, event) -> {
                // Needs a null check because the max-stack option is built after this one and
                // stored in the holder only then.
                if (refs.maxBoostStackOption != null) {
                    // Keeps the pending stack count across the change in availability.
                    Integer pend = refs.maxBoostStackOption.pendingValue();
                    refs.maxBoostStackOption.setAvailable(opt.pendingValue());
                    refs.maxBoostStackOption.requestSet(pend);
                }
            })
            .build();

        // Stored without conversion, from 1 to 10 with a default of 5. It starts unavailable if
        // stacking was saved as off.
        Option<Integer> maxBoostStack = Option.<Integer>createBuilder()
            .name(Component.translatable("config.happy_ghast_whistle.option.max_boost_stack"))
            .description(OptionDescription.of(
                Component.translatable("config.happy_ghast_whistle.option.max_boost_stack.tooltip")))
            .binding(5, () -> cfg.ridingBoost.maxBoostStack, v -> cfg.ridingBoost.maxBoostStack = v)
            .controller(opt -> IntegerSliderControllerBuilder.create(opt)
                .range(1, 10).step(1))
            .available(cfg.ridingBoost.allowBoostStacking)
            .build();
        // Stored so the stacking toggle's listener can reach it.
        refs.maxBoostStackOption = maxBoostStack;

        // Seconds on the slider and ticks in the config. The range of 1 to 300 seconds stores 20
        // to 6000 ticks, shown as minutes and seconds; for example, the default of 60 shows as 1
        // and 0.
        Option<Integer> ridingSpeedBoostDuration = Option.<Integer>createBuilder()
            .name(Component.translatable("config.happy_ghast_whistle.option.riding_speed_boost_duration"))
            .description(OptionDescription.of(
                Component.translatable("config.happy_ghast_whistle.option.riding_speed_boost_duration.tooltip")))
            .binding(60, () -> cfg.ridingBoost.ridingSpeedBoostDurationTicks / 20, seconds -> cfg.ridingBoost.ridingSpeedBoostDurationTicks = seconds * 20)
            .controller(opt -> IntegerSliderControllerBuilder.create(opt)
                .range(1, 300).step(1).formatValue(minutesSecondsFormatter()))
            .build();

        // A plain boolean stored directly; no listener reads it and it has none of its own.
        Option<Boolean> allowDurationStacking = Option.<Boolean>createBuilder()
            .name(Component.translatable("config.happy_ghast_whistle.option.allow_duration_stacking"))
            .description(OptionDescription.of(
                Component.translatable("config.happy_ghast_whistle.option.allow_duration_stacking.tooltip")))
            .binding(false, () -> cfg.ridingBoost.allowDurationStacking, v -> cfg.ridingBoost.allowDurationStacking = v)
            .controller(opt -> BooleanControllerBuilder.create(opt).yesNoFormatter().coloured(true))
            .build();

        // Switches the horn speed slider's availability through the holder, in the same way the
        // boost stacking toggle does.
        Option<Boolean> enableHoldingHornBonus = Option.<Boolean>createBuilder()
            .name(Component.translatable("config.happy_ghast_whistle.option.enable_holding_horn_bonus"))
            .description(OptionDescription.of(
                Component.translatable("config.happy_ghast_whistle.option.enable_holding_horn_bonus.tooltip")))
            .binding(true, () -> cfg.ridingBoost.enableHoldingHornBonus, v -> cfg.ridingBoost.enableHoldingHornBonus = v)
            .controller(opt -> BooleanControllerBuilder.create(opt).yesNoFormatter().coloured(true))
            .addListener((opt, event) -> {
                // The horn ratio option does not exist yet when this listener is created, so the
                // check covers events that fire before it is stored.
                if (refs.holdingHornSpeedRatioOption != null) {
                    Double pendingRatio = refs.holdingHornSpeedRatioOption.pendingValue();
                    refs.holdingHornSpeedRatioOption.setAvailable(opt.pendingValue());
                    refs.holdingHornSpeedRatioOption.requestSet(pendingRatio);
                }
            })
            .build();

        // Uses the same tenfold display scaling as the riding boost ratio, so the default slider
        // value of 4.0 stores 0.4. It starts unavailable if the horn bonus was saved as off.
        Option<Double> holdingHornSpeedRatio = Option.<Double>createBuilder()
            .name(Component.translatable("config.happy_ghast_whistle.option.holding_horn_speed_ratio"))
            .description(OptionDescription.of(
                Component.translatable("config.happy_ghast_whistle.option.holding_horn_speed_ratio.tooltip")))
            .binding(4.0, () -> cfg.ridingBoost.holdingHornSpeedRatio * 10.0, displayed -> cfg.ridingBoost.holdingHornSpeedRatio = displayed / 10.0)
            .controller(opt -> DoubleSliderControllerBuilder.create(opt)
                .range(0.0, 10.0).step(0.1).formatValue(ratioFormatter()))
            .available(cfg.ridingBoost.enableHoldingHornBonus)
            .build();
        // With this set, both sliders gated in this category can be reached by their toggles.
        refs.holdingHornSpeedRatioOption = holdingHornSpeedRatio;

        // Stored directly, defaults to on, and has no listener.
        Option<Boolean> resetSpeedOnDismount = Option.<Boolean>createBuilder()
            .name(Component.translatable("config.happy_ghast_whistle.option.reset_speed_on_dismount"))
            .description(OptionDescription.of(
                Component.translatable("config.happy_ghast_whistle.option.reset_speed_on_dismount.tooltip")))
            .binding(true, () -> cfg.ridingBoost.resetSpeedOnDismount, v -> cfg.ridingBoost.resetSpeedOnDismount = v)
            .controller(opt -> BooleanControllerBuilder.create(opt).yesNoFormatter().coloured(true))
            .build();

        // Each gated slider is listed right after the toggle that controls it.
        return ConfigCategory.createBuilder()
            .name(Component.translatable("config.happy_ghast_whistle.category.riding_boost"))
            .option(ridingSpeedBoostRatio)
            .option(allowBoostStacking)
            .option(maxBoostStack)
            .option(ridingSpeedBoostDuration)
            .option(allowDurationStacking)
            .option(enableHoldingHornBonus)
            .option(holdingHornSpeedRatio)
            .option(resetSpeedOnDismount)
            .build();
    }

    // =========================================================================
    // Category: Locate Mode
    // =========================================================================

    private static ConfigCategory locateModeCategory(HappyGhastWhistleConfig cfg, OptionRefs refs) {

        // Seconds on the slider and ticks in the config, from 0 to 60 seconds (0 to 1200 ticks)
        // with a default of 15. Unlike the calling duration, the top value has no special label,
        // and 0 makes the two toggles unavailable.
        Option<Integer> locateModeDuration = Option.<Integer>createBuilder()
            .name(Component.translatable("config.happy_ghast_whistle.option.locate_mode_duration"))
            .description(OptionDescription.of(
                Component.translatable("config.happy_ghast_whistle.option.locate_mode_duration.tooltip")))
            .binding(15, () -> cfg.locateMode.locateModeDurationTicks / 20, seconds -> cfg.locateMode.locateModeDurationTicks = seconds * 20)
            .controller(opt -> IntegerSliderControllerBuilder.create(opt)
                .range(0, 60).step(1).formatValue(secondsFormatter()))
            .addListener((opt, event) -> {
                // Same rule as the calling duration: any pending value that is not zero counts as
                // active.
                boolean active = opt.pendingValue() != 0;
                // The holder is filled only after the toggles below are built, so both of these
                // checks are needed.
                if (refs.locateLocatorBarEnabledOption != null) {
                    Boolean barPending = refs.locateLocatorBarEnabledOption.pendingValue();
                    refs.locateLocatorBarEnabledOption.setAvailable(active);
                    refs.locateLocatorBarEnabledOption.requestSet(barPending);
                }
                if (refs.locateGlowEnabledOption != null) {
                    Boolean glowPending = refs.locateGlowEnabledOption.pendingValue();
                    refs.locateGlowEnabledOption.setAvailable(active);
                    refs.locateGlowEnabledOption.requestSet(glowPending);
                }
            })
            .available(cfg.locateMode.locateLocatorBarEnabled || cfg.locateMode.locateGlowEnabled)
            .build();
        // Stored before the toggles are built so their listeners can find it.
        refs.locateModeDurationOption = locateModeDuration;

        // Starts available only if the saved duration is not zero. The default is on.
        Option<Boolean> locateLocatorBarEnabled = Option.<Boolean>createBuilder()
            .name(Component.translatable("config.happy_ghast_whistle.option.locate_locator_bar_enabled"))
            .description(OptionDescription.of(
                Component.translatable("config.happy_ghast_whistle.option.locate_locator_bar_enabled.tooltip")))
            .binding(true, () -> cfg.locateMode.locateLocatorBarEnabled, v -> cfg.locateMode.locateLocatorBarEnabled = v)
            .controller(opt -> BooleanControllerBuilder.create(opt).yesNoFormatter().coloured(true))
            .addListener((opt, event) -> {
                // Active while this toggle or the glow toggle is pending on, so turning off both
                // locate indicators makes the duration unavailable.
                if (refs.locateModeDurationOption != null) {
                    boolean active = opt.pendingValue()
                        || (refs.locateGlowEnabledOption != null && refs.locateGlowEnabledOption.pendingValue());
                    // Same read-then-request step, so the pending duration is kept.
                    Integer pendingDur = refs.locateModeDurationOption.pendingValue();
                    refs.locateModeDurationOption.setAvailable(active);
                    refs.locateModeDurationOption.requestSet(pendingDur);
                }
            })
            .available(cfg.locateMode.locateModeDurationTicks != 0)
            .build();
        // Read both by the duration listener and by the glow listener's either-toggle check.
        refs.locateLocatorBarEnabledOption = locateLocatorBarEnabled;

        // Unlike the calling glow toggle, this one defaults to on; otherwise it mirrors the
        // locator bar toggle.
        Option<Boolean> locateGlowEnabled = Option.<Boolean>createBuilder()
            .name(Component.translatable("config.happy_ghast_whistle.option.locate_glow_enabled"))
            .description(OptionDescription.of(
                Component.translatable("config.happy_ghast_whistle.option.locate_glow_enabled.tooltip")))
            .binding(true, () -> cfg.locateMode.locateGlowEnabled, v -> cfg.locateMode.locateGlowEnabled = v)
            .controller(opt -> BooleanControllerBuilder.create(opt).yesNoFormatter().coloured(true))
            .addListener((opt, event) -> {
                // A locator bar option that is not yet stored counts as off in this check.
                if (refs.locateModeDurationOption != null) {
                    boolean active = opt.pendingValue()
                        || (refs.locateLocatorBarEnabledOption != null && refs.locateLocatorBarEnabledOption.pendingValue());
                    Integer pendingDur = refs.locateModeDurationOption.pendingValue();
                    refs.locateModeDurationOption.setAvailable(active);
                    refs.locateModeDurationOption.requestSet(pendingDur);
                }
            })
            .available(cfg.locateMode.locateModeDurationTicks != 0)
            .build();
        // With this set, the three linked locate options can reach each other through the holder.
        refs.locateGlowEnabledOption = locateGlowEnabled;

        // An independent flag stored directly, with a default of off.
        Option<Boolean> locateForcesGiveUp = Option.<Boolean>createBuilder()
            .name(Component.translatable("config.happy_ghast_whistle.option.locate_forces_give_up"))
            .description(OptionDescription.of(
                Component.translatable("config.happy_ghast_whistle.option.locate_forces_give_up.tooltip")))
            .binding(false, () -> cfg.locateMode.locateForcesGiveUp, v -> cfg.locateMode.locateForcesGiveUp = v)
            .controller(opt -> BooleanControllerBuilder.create(opt).yesNoFormatter().coloured(true))
            .build();

        return ConfigCategory.createBuilder()
            .name(Component.translatable("config.happy_ghast_whistle.category.locate_mode"))
            .option(locateModeDuration)
            .option(locateLocatorBarEnabled)
            .option(locateGlowEnabled)
            .option(locateForcesGiveUp)
            .build();
    }

    // =========================================================================
    // Category: Trapped Ghast
    // =========================================================================

    private static ConfigCategory trappedCategory(HappyGhastWhistleConfig cfg) {

        // The count is stored as is, from 1 to 10 with a default of 3, so the slider cannot pick
        // 0.
        Option<Integer> backupAttemptsBeforeTrapped = Option.<Integer>createBuilder()
            .name(Component.translatable("config.happy_ghast_whistle.option.backup_attempts_before_trapped"))
            .description(OptionDescription.of(
                Component.translatable("config.happy_ghast_whistle.option.backup_attempts_before_trapped.tooltip")))
            .binding(3, () -> cfg.trapped.backupAttemptsBeforeTrapped, v -> cfg.trapped.backupAttemptsBeforeTrapped = v)
            .controller(opt -> IntegerSliderControllerBuilder.create(opt)
                .range(1, 10).step(1))
            .build();

        // Same unconverted range of 1 to 10, with a default of 5.
        Option<Integer> maxCyclesAfterTrapped = Option.<Integer>createBuilder()
            .name(Component.translatable("config.happy_ghast_whistle.option.max_cycles_after_trapped"))
            .description(OptionDescription.of(
                Component.translatable("config.happy_ghast_whistle.option.max_cycles_after_trapped.tooltip")))
            .binding(5, () -> cfg.trapped.maxCyclesAfterTrapped, v -> cfg.trapped.maxCyclesAfterTrapped = v)
            .controller(opt -> IntegerSliderControllerBuilder.create(opt)
                .range(1, 10).step(1))
            .build();

        // The field holds ticks but the slider shows seconds: reading divides by 20 and writing
        // multiplies by 20. The step of 6 moves the slider in 6-second steps from 0 to 1200
        // seconds, so the default of 300 shows as 5 and 0 and stores 6000 ticks.
        Option<Integer> untrapTimeoutTicks = Option.<Integer>createBuilder()
            .name(Component.translatable("config.happy_ghast_whistle.option.untrap_timeout_ticks"))
            .description(OptionDescription.of(
                Component.translatable("config.happy_ghast_whistle.option.untrap_timeout_ticks.tooltip")))
            .binding(300, () -> cfg.trapped.untrapTimeoutTicks / 20, seconds -> cfg.trapped.untrapTimeoutTicks = seconds * 20)
            .controller(opt -> IntegerSliderControllerBuilder.create(opt)
                .range(0, 1200).step(6).formatValue(minutesSecondsFormatter()))
            .build();

        // A custom formatter replaces the yes/no labels with periodic and once labels, and
        // colouring is turned off.
        Option<Boolean> trappedSoundPeriodic = Option.<Boolean>createBuilder()
            .name(Component.translatable("config.happy_ghast_whistle.option.trapped_sound_periodic"))
            .description(OptionDescription.of(
                Component.translatable("config.happy_ghast_whistle.option.trapped_sound_periodic.tooltip")))
            .binding(true, () -> cfg.trapped.trappedSoundPeriodic, v -> cfg.trapped.trappedSoundPeriodic = v)
            .controller(opt -> BooleanControllerBuilder.create(opt)
                .formatValue(value -> value
                    ? Component.translatable("config.happy_ghast_whistle.format.periodic")
                    : Component.translatable("config.happy_ghast_whistle.format.once"))
                .coloured(false))
            .build();

        // None of these options are gated, so this category takes no holder.
        return ConfigCategory.createBuilder()
            .name(Component.translatable("config.happy_ghast_whistle.category.trapped"))
            .option(backupAttemptsBeforeTrapped)
            .option(maxCyclesAfterTrapped)
            .option(untrapTimeoutTicks)
            .option(trappedSoundPeriodic)
            .build();
    }

    // =========================================================================
    // Category: Tempting
    // =========================================================================

    private static ConfigCategory temptingCategory(HappyGhastWhistleConfig cfg) {

        // Stored directly in blocks, with no chunk conversion, from 4 to 64 with a default of 16.
        // The simulation-distance cap used for call range does not apply here.
        Option<Integer> temptRangeBlocks = Option.<Integer>createBuilder()
            .name(Component.translatable("config.happy_ghast_whistle.option.tempt_range_blocks"))
            .description(OptionDescription.of(
                Component.translatable("config.happy_ghast_whistle.option.tempt_range_blocks.tooltip")))
            .binding(16, () -> cfg.tempting.temptRangeBlocks, v -> cfg.tempting.temptRangeBlocks = v)
            .controller(opt -> IntegerSliderControllerBuilder.create(opt)
                .range(4, 64).step(1))
            .build();

        return ConfigCategory.createBuilder()
            .name(Component.translatable("config.happy_ghast_whistle.category.tempting"))
            .option(temptRangeBlocks)
            .build();
    }

    // =========================================================================
    // Shared mutable references for cross-option visibility/availability logic
    // =========================================================================

    private static class OptionRefs {
        /**
         * Each field is filled right after its option is built. Listeners read these fields when
         * events fire instead of capturing options when they are created, which is what lets an
         * option link to one built after it.
         */
        Option<Integer> callModeDurationOption;
        Option<Boolean> callLocatorBarEnabledOption;
        Option<Boolean> callGlowEnabledOption;
        /**
         * The locate group mirrors the calling group: one duration plus its two indicator toggles.
         */
        Option<Integer> locateModeDurationOption;
        Option<Boolean> locateLocatorBarEnabledOption;
        Option<Boolean> locateGlowEnabledOption;
        /**
         * The two riding-boost sliders whose availability is set by a toggle's listener.
         */
        Option<Integer> maxBoostStackOption;
        Option<Double> holdingHornSpeedRatioOption;
    }
}
