// The example: the host's part and no more. Run with the loader's java agent and the mod on the
// class path (see the README): it starts the stand-in server, which starts the mod and registers its
// command, then runs the reload command as an operator and prints what the command source received.
package example;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;

public class Example {

    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer();

        CommandSourceStack operator = new CommandSourceStack(2);
        int result = server.getCommands().getDispatcher().execute("happy_ghast_whistle reload", operator);
        System.out.println("/happy_ghast_whistle reload -> " + result);
        operator.messages.forEach(message -> System.out.println("  " + message));
    }
}
