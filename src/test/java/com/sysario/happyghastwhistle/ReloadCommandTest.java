/*
 * Runs the reload command through the dispatcher of a server started once for the class, after
 * writing the config file by hand. Each test checks the result code, the messages sent to the
 * command source, the loaded config and the file afterwards. The cases are a valid file, a
 * malformed one and a source without permission. Both file tests share the same file and the same
 * loaded config.
 */
package com.sysario.happyghastwhistle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.sysario.happyghastwhistle.config.HappyGhastWhistleConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /happy_ghast_whistle reload. */
class ReloadCommandTest {

    @TempDir
    static Path configDir;
    static Path file;
    static CommandDispatcher<CommandSourceStack> dispatcher;

    @BeforeAll
    static void startGame() {
        System.setProperty("fabric.configDir", configDir.toString());
        file = configDir.resolve("happy_ghast_whistle.json");
        // The dispatcher is kept for all tests, and each test writes the file before running the
        // command.
        dispatcher = new MinecraftServer().getCommands().getDispatcher();
    }

    @Test
    void reloadReadsClampsAndRewritesTheFile() throws Exception {
        Files.writeString(file, "{\"tempting\": {\"temptRangeBlocks\": 100}, \"trapped\": {\"maxCyclesAfterTrapped\": 7}}");
        // Permission level 2 is enough to run the command, and the messages the source receives
        // collect in its messages list.
        CommandSourceStack op = new CommandSourceStack(2);

        // 1 is the command's result on success.
        assertEquals(1, dispatcher.execute("happy_ghast_whistle reload", op));

        assertEquals(List.of("Happy Ghast Whistle config reloaded."), op.messages);
        HappyGhastWhistleConfig cfg = HappyGhastWhistleConfig.HANDLER.instance();
        // 100 is clamped to 64, while 7 is kept as written.
        assertEquals(64, cfg.tempting.temptRangeBlocks);
        assertEquals(7, cfg.trapped.maxCyclesAfterTrapped);
        // The clamped value is also written back to the file.
        assertTrue(Files.readString(file).contains("\"temptRangeBlocks\": 64"));
    }

    @Test
    void malformedFileFailsAndChangesNothing() throws Exception {
        Files.writeString(file, "{\"tempting\": {\"temptRangeBlocks\": 20}}");
        // A first, valid reload sets the tempt range to 20, so the failed reload has a known value
        // to leave in place.
        dispatcher.execute("happy_ghast_whistle reload", new CommandSourceStack(2));
        String malformed = "{\"tempting\": {\"temptRangeBlocks\": 30";
        Files.writeString(file, malformed);
        CommandSourceStack op = new CommandSourceStack(4);

        // A malformed file gives result 0 and a failure message.
        assertEquals(0, dispatcher.execute("happy_ghast_whistle reload", op));

        assertEquals(List.of("[failure] Failed to reload Happy Ghast Whistle config — check the file for errors."), op.messages);
        // The file is left exactly as written, and the config keeps the 20 from the last good
        // reload.
        assertEquals(malformed, Files.readString(file));
        assertEquals(20, HappyGhastWhistleConfig.HANDLER.instance().tempting.temptRangeBlocks);
    }

    @Test
    void nonOperatorCannotRunIt() {
        // Permission level 0 makes the dispatcher reject the command with a syntax exception.
        assertThrows(CommandSyntaxException.class,
                () -> dispatcher.execute("happy_ghast_whistle reload", new CommandSourceStack(0)));
    }
}
