// Stand-in for Minecraft's InstrumentItem (the goat horn): using it plays the horn at the player.
package net.minecraft.world.item;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class InstrumentItem extends Item {
    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        level.playSound(player, player.getX(), player.getY(), player.getZ(), SoundEvents.GOAT_HORN_SOUND,
                SoundSource.RECORDS, 16.0F, 1.0F);
        return InteractionResult.CONSUME;
    }
}
