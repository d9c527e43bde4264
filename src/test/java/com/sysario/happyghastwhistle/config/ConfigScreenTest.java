/*
 * Drives the mod's config screen the way Mod Menu does. The modmenu entrypoint builds a
 * ConfigScreen over a fixed parent, and options are found by their shown name and changed with
 * requestSet. Saving writes happy_ghast_whistle.json into a temporary folder, which saved() reads
 * back one category at a time. startGame runs once before every test: it points the
 * fabric.configDir property at that folder and constructs a MinecraftServer. Each test opens its
 * own screen, and the test that changes the client's level, singleplayer flag and simulation
 * distance restores them in finally so later tests see the starting state.
 */
package com.sysario.happyghastwhistle.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.gui.ConfigScreen;
import dev.isxander.yacl3.gui.controllers.SliderController;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** the config screen Mod Menu opens. Only the first test and the ratio test save. */
class ConfigScreenTest {

    /**
     * Static, so JUnit makes one folder for the whole class and both saving tests write the same
     * JSON file; each reads its own category right after its own save.
     */
    @TempDir
    static Path configDir;
    /**
     * A single fixed instance, so the first test can use assertSame to check that the screen keeps
     * exactly this parent.
     */
    static final Screen PARENT = new Screen(Component.literal("Mods")) { };

    @BeforeAll
    static void startGame() {
        // Set before anything else runs, since saved() looks for the config file inside configDir.
        System.setProperty("fabric.configDir", configDir.toString());
        new MinecraftServer();
    }

    static ConfigScreen open() {
        // Takes the first registered modmenu entrypoint; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        ModMenuApi api = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
        // The cast throws ClassCastException if the factory returns any other Screen type.
        return (ConfigScreen) api.getModConfigScreenFactory().create(PARENT);
    }

    @SuppressWarnings("unchecked")
    static <T> Option<T> opt(ConfigScreen screen, String name) {
        // Walks every category in order and returns the first option whose shown name matches; an
        // unknown name throws NoSuchElementException. The cast is unchecked, so a wrong T only
        // fails where the value is used.
        return (Option<T>) screen.categories().stream().flatMap(c -> c.options().stream())
                .filter(o -> o.name().getString().equals(name)).findFirst().orElseThrow();
    }

    static String shown(Option<?> option) {
        // The text the option's controller shows for its pending value, for example "60 s" for the
        // duration slider.
        return option.controller().formatValue().getString();
    }

    static JsonObject saved(String category) throws Exception {
        Path file = configDir.resolve("happy_ghast_whistle.json");
        // getAsJsonObject gives null when the category key is missing, so a wrong name fails later
        // with a NullPointerException on get.
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonObject(category);
    }

    @Test
    void opensWithLangCategoriesAndSavesCallSettingsInConfigUnits() throws Exception {
        ConfigScreen screen = open();

        assertSame(PARENT, screen.parent());
        // Compares whole lists, so category order is checked as well as membership.
        assertEquals(List.of("Calling", "Riding Boost", "Locate Mode", "Trapped Ghast", "Tempting"),
                screen.categories().stream().map(c -> c.name().getString()).toList());
        assertTrue(screen.lines().contains("Call Range: 12 chunks"), screen.lines().toString());

        // Values are set in screen units and saved in config units: 20 chunks × 16 = 320 blocks
        // and 30 s × 20 = 600 ticks, as the assertions below expect.
        opt(screen, "Call Range").requestSet(20);
        opt(screen, "Call Effects Duration").requestSet(30);
        screen.save();

        assertEquals(320, saved("calling").get("callRangeBlocks").getAsInt());
        assertEquals(600, saved("calling").get("callModeDurationTicks").getAsInt());
    }

    @Test
    void callRangeMaxIsTheSimulationDistanceTheClientKnows() {
        Minecraft mc = Minecraft.getInstance();
        try {
            // Expected tops: 32 with no client level; in singleplayer the client's own simulation
            // distance (8); otherwise the level's value held within 2..32, so 20 stays 20, 40
            // gives 32 and 1 gives 2.
            assertEquals(32, callRangeMax());
            mc.level = new ClientLevel(20);
            mc.setSingleplayerServer(true);
            mc.options.simulationDistance().set(8);
            assertEquals(8, callRangeMax());
            mc.setSingleplayerServer(false);
            assertEquals(20, callRangeMax());
            mc.level = new ClientLevel(40);
            assertEquals(32, callRangeMax());
            mc.level = new ClientLevel(1);
            assertEquals(2, callRangeMax());
        } finally {
            // Puts back no level, not singleplayer and distance 12, because every test shares the
            // same Minecraft instance.
            mc.setSingleplayerServer(false);
            mc.level = null;
            mc.options.simulationDistance().set(12);
        }
    }

    static int callRangeMax() {
        // Opens a new screen on each call, so the max reflects the client state at that moment;
        // the cast assumes Call Range uses a slider controller.
        return (Integer) ((SliderController<?>) opt(open(), "Call Range").controller()).max();
    }

    @Test
    void callDurationShowsAlwaysOnlyAtItsTop() {
        Option<Integer> duration = opt(open(), "Call Effects Duration");
        // 61 is the slider's top and shows Always, while 60, one step below, is still shown in
        // seconds.
        duration.requestSet(61);
        assertEquals("Always", shown(duration));
        duration.requestSet(60);
        assertEquals("60 s", shown(duration));
    }

    @Test
    void linkedOptionsFollowPendingValuesAndKeepThem() {
        ConfigScreen screen = open();
        Option<Integer> duration = opt(screen, "Call Effects Duration");
        Option<Boolean> bar = opt(screen, "Call Locator Bar");
        Option<Boolean> glow = opt(screen, "Call Glow");
        // Duration stays available while Glow or Locator Bar is on. With glow on and bar off it
        // stays available; with both off it is disabled but keeps its pending 25; turning bar back
        // on enables it again with 25 still pending.
        duration.requestSet(25);
        glow.requestSet(true);
        bar.requestSet(false);
        assertTrue(duration.available());
        glow.requestSet(false);
        assertFalse(duration.available());
        assertEquals(25, duration.pendingValue());
        assertEquals(List.of(false, false), List.of(bar.pendingValue(), glow.pendingValue()));
        bar.requestSet(true);
        assertTrue(duration.available());
        assertEquals(25, duration.pendingValue());

        Option<Boolean> stacking = opt(screen, "Allow Boost Stacking");
        Option<Integer> maxStack = opt(screen, "Max Boost Stack");
        // Max Boost Stack follows Allow Boost Stacking, which starts off here.
        assertFalse(maxStack.available());
        stacking.requestSet(true);
        assertTrue(maxStack.available());
        stacking.requestSet(false);
        assertFalse(maxStack.available());
    }

    @Test
    void boostRatiosShowTenTimesTheStoredValueAndSaveDividesBack() throws Exception {
        ConfigScreen screen = open();
        Option<Double> riding = opt(screen, "Riding Speed Boost");
        Option<Double> horn = opt(screen, "Holding Horn Speed");
        // The shown value is ten times the stored ratio, so a stored 0.2 shows "2.0" and a stored
        // 0.4 shows "4.0".
        assertEquals("2.0", shown(riding));
        assertEquals("4.0", shown(horn));

        // Saving divides by ten, giving 0.5 and 0.3 in the file.
        riding.requestSet(5.0);
        horn.requestSet(3.0);
        screen.save();

        assertEquals(0.5, saved("ridingBoost").get("ridingSpeedBoostRatio").getAsDouble());
        // The double comparison is exact: 3.0 / 10 gives the double 0.3, whereas 3.0 × 0.1 would
        // give 0.30000000000000004 and fail.
        assertEquals(0.3, saved("ridingBoost").get("holdingHornSpeedRatio").getAsDouble());
    }

    @Test
    void everyShownTextResolvesFromTheLangFile() {
        ConfigScreen screen = open();
        // A mutable copy, so the title, category names and every option's description lines can be
        // added to it.
        List<String> texts = new ArrayList<>(screen.lines());
        texts.add(screen.getTitle().getString());
        for (ConfigCategory category : screen.categories()) {
            texts.add(category.name().getString());
            category.options().forEach(o -> o.description().text().forEach(t -> texts.add(t.getString())));
        }
        // Minecraft shows the raw key for a translation it lacks, so any text still holding the
        // key prefix has no lang entry; expecting an empty list makes a failure print every such
        // text.
        assertEquals(List.of(), texts.stream().filter(t -> t.contains("config.happy_ghast_whistle")).toList());
    }
}
