// The example: the host's part and no more. Run with the loader's java agent and the mod on the
// class path (see the README): it starts the stand-in server, which starts the mod and registers its
// command, runs the reload command as an operator and prints what the command source received; then
// a player blows a goat horn named like a ghast 80 blocks off, and the server ticks until it arrives.
package example;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class Example {

    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer();

        CommandSourceStack operator = new CommandSourceStack(2);
        int result = server.getCommands().getDispatcher().execute("happy_ghast_whistle reload", operator);
        System.out.println("/happy_ghast_whistle reload -> " + result);
        operator.messages.forEach(message -> System.out.println("  " + message));

        ServerLevel level = server.overworld();
        ServerPlayer player = new ServerPlayer(level, "Steve");
        player.setPos(0, 64, 0);
        ItemStack horn = new ItemStack(Items.GOAT_HORN);
        horn.set(DataComponents.CUSTOM_NAME, Component.literal("Cloud"));
        player.setItemInHand(InteractionHand.MAIN_HAND, horn);
        level.addFreshEntity(player);
        HappyGhast ghast = new HappyGhast(EntityType.HAPPY_GHAST, level);
        ghast.setCustomName(Component.literal("Cloud"));
        ghast.setPos(80, 70, 0);
        level.addFreshEntity(ghast);

        System.out.printf("Steve blows the horn \"Cloud\"; Cloud is %.1f blocks away%n", ghast.distanceTo(player));
        horn.use(level, player, InteractionHand.MAIN_HAND);
        for (int tick = 1; tick <= 600 && ghast.distanceTo(player) > 10.0; tick++) {
            server.tick();
            if (tick % 20 == 0) System.out.printf("  tick %d: %.1f blocks away%n", tick, ghast.distanceTo(player));
        }
        System.out.printf("Cloud stops %.1f blocks from Steve%n", ghast.distanceTo(player));
    }
}
