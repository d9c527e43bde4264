// Stand-in for Minecraft's HappyGhast: the mod's mixin target. It declares the methods the mixins
// inject into and the serverStillTimeout that keeps it still after it stops moving (counted down
// each tick); its own goals and ridden steering are not stood in for.
package net.minecraft.world.entity.animal.happyghast;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class HappyGhast extends Animal {

    private int serverStillTimeout;

    public HappyGhast(EntityType<? extends HappyGhast> type, Level level) {
        super(type, level);
    }

    @Override
    protected void registerGoals() {
    }

    @Override
    public void tick() {
        super.tick();
        if (serverStillTimeout > 0) serverStillTimeout--;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
    }
}
