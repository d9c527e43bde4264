/*
 * Registers a server command, happy_ghast_whistle reload, that only senders with gamemaster
 * permission can run. It reloads the config file from disk and clamps the loaded values. It then
 * writes the clamped values back to the file and tells the sender in chat whether the reload
 * worked.
 */
package com.sysario.happyghastwhistle.command;

import com.mojang.brigadier.context.CommandContext;
import com.sysario.happyghastwhistle.config.HappyGhastWhistleConfig;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

/**
 * /happy_ghast_whistle reload — reloads the config file from disk.
 */
public class ReloadCommand {

	public static void register() {
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
				dispatcher.register(Commands.literal("happy_ghast_whistle")
						.then(Commands.literal("reload")
								.requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
								.executes(ReloadCommand::executeReload))));
	}

	private static int executeReload(CommandContext<CommandSourceStack> context) {
		CommandSourceStack source = context.getSource();
		boolean success = HappyGhastWhistleConfig.HANDLER.load();
		if (success) {
			// Sanitizing before the save clamps out-of-range values in the file, so both the
			// running config and the rewritten file hold them. For example, a hand-edited
			// callRangeBlocks of 1000 becomes 512.
			HappyGhastWhistleConfig.HANDLER.instance().sanitize();
			HappyGhastWhistleConfig.HANDLER.save();
			source.sendSuccess(() -> Component.literal("Happy Ghast Whistle config reloaded."), false);
		} else {
			source.sendFailure(Component.literal("Failed to reload Happy Ghast Whistle config — check the file for errors."));
		}
		// Brigadier takes this return value as the command's result count: 1 on success, 0 on
		// failure.
		return success ? 1 : 0;
	}
}
