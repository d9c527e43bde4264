/*
 * Starts a game with a config file holding out-of-range values, then checks what start-up leaves
 * behind: the speed effect in the registry, a clamped config written back to the same file, and
 * the reload command.
 */
package com.sysario.happyghastwhistle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sysario.happyghastwhistle.effect.HappyGhastSpeedEffect;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** starting the game starts the mod: effect registered, config clamped and written back, command registered. */
class ModStartTest {

    @TempDir
    static Path configDir;

    @Test
    void gameStartRegistersEffectClampsConfigAndRegistersReload() throws Exception {
        // The property is set before the server is built, because start-up reads and writes the
        // config file in that directory.
        System.setProperty("fabric.configDir", configDir.toString());
        Path file = configDir.resolve("happy_ghast_whistle.json");
        // 1000 is above the call range limit and 1 is below the tempt range limit; call mode
        // duration and every other key are left out.
        Files.writeString(file, "{\"calling\": {\"callRangeBlocks\": 1000}, \"tempting\": {\"temptRangeBlocks\": 1}}");

        MinecraftServer server = new MinecraftServer();

        assertInstanceOf(HappyGhastSpeedEffect.class, BuiltInRegistries.MOB_EFFECT.getValue(
                Identifier.fromNamespaceAndPath("happy_ghast_whistle", "ghast_speed_boost")));
        JsonObject written = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        // The call range is clamped down to 512 and the tempt range up to 4.
        assertEquals(512, written.getAsJsonObject("calling").get("callRangeBlocks").getAsInt());
        assertEquals(4, written.getAsJsonObject("tempting").get("temptRangeBlocks").getAsInt());
        // A key missing from the file is written back with its default value, 1220.
        assertEquals(1220, written.getAsJsonObject("calling").get("callModeDurationTicks").getAsInt());
        assertTrue(server.getCommands().getDispatcher().hasCommand("happy_ghast_whistle reload"));
    }
}
