// Stand-in for Minecraft's CommandSourceStack: who runs a command, with a permission level, keeping
// the messages the command sends it.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class CommandSourceStack {

    private final int permissionLevel;
    /** Each message as the player would read it; failures start with "[failure] ". */
    public final List<String> messages = new ArrayList<>();

    public CommandSourceStack(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        messages.add(message.get().getString());
    }

    public void sendFailure(Component message) {
        messages.add("[failure] " + message.getString());
    }
}
