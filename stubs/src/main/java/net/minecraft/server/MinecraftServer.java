// Stand-in for Minecraft's server: starting it starts the mods (their main entrypoints, once per
// process), then creates the overworld, the player list and the commands, which fires Fabric's
// command registration.
package net.minecraft.server;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {

    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final Commands commands;

    public MinecraftServer() {
        FabricLoaderImpl.startGame();
        overworld = new ServerLevel(this);
        commands = new Commands(Commands.CommandSelection.DEDICATED);
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    /** One server tick of the overworld. */
    public void tick() {
        overworld.tick();
    }
}
