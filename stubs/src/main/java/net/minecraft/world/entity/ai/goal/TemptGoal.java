// Stand-in for Minecraft's TemptGoal: the mob follows the nearest player holding a tempting item,
// stopping within stopDistance; canUse, stopNavigation and navigateTowards are the hooks.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.function.Predicate;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class TemptGoal extends Goal {

    private static final double TEMPT_RANGE = 10.0;

    protected final PathfinderMob mob;
    protected final double speedModifier;
    protected Player player;
    private final Predicate<ItemStack> items;
    private final double stopDistance;

    /**
     * canScare is ignored here, whereas Minecraft's goal gives up when the player moves sharply
     * while it is set.
     */
    public TemptGoal(PathfinderMob mob, double speedModifier, Predicate<ItemStack> items, boolean canScare,
            double stopDistance) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.items = items;
        this.stopDistance = stopDistance;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        player = mob.level().getNearestPlayer(mob.getX(), mob.getY(), mob.getZ(), TEMPT_RANGE,
                e -> e instanceof Player p && (items.test(p.getMainHandItem()) || items.test(p.getOffhandItem())));
        return player != null;
    }

    @Override
    public void stop() {
        // Minecraft also sets a cooldown before the goal can start again, but none is set here.
        player = null;
        stopNavigation();
    }

    @Override
    public void tick() {
        mob.getLookControl().setLookAt(player, 30.0F, 30.0F);
        if (mob.distanceToSqr(player) < stopDistance * stopDistance) {
            stopNavigation();
        } else {
            navigateTowards(player);
        }
    }

    protected void stopNavigation() {
        mob.getMoveControl().setWait();
    }

    protected void navigateTowards(Player player) {
        mob.getMoveControl().setWantedPosition(player.getX(), player.getEyePosition().y, player.getZ(), speedModifier);
    }
}
