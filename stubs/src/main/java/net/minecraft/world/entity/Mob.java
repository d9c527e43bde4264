// Stand-in for Minecraft's Mob: a goal selector (goals registered at construction), a move control
// and a look control run in each server AI step, and a leash.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {

    protected final GoalSelector goalSelector = new GoalSelector();
    protected MoveControl<?> moveControl;
    private final LookControl lookControl;
    private Entity leashHolder;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.moveControl = new MoveControl<>(this);
        this.lookControl = new LookControl(this);
        registerGoals();
    }

    protected void registerGoals() {
    }

    @Override
    protected void serverAiStep() {
        goalSelector.tick();
        moveControl.tick();
    }

    public MoveControl<?> getMoveControl() {
        return moveControl;
    }

    public LookControl getLookControl() {
        return lookControl;
    }

    public boolean isLeashed() {
        return leashHolder != null;
    }

    public void setLeashedTo(Entity holder, boolean broadcast) {
        this.leashHolder = holder;
    }
}
