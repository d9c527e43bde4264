// Stand-in for Minecraft's GoalSelector: each tick stops the running goals that cannot continue,
// starts usable goals whose flags are free or held by an interruptable goal of a worse (higher)
// priority, which it stops, then ticks the running goals.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {

    private static final class WrappedGoal {
        final int priority;
        final Goal goal;
        boolean running;

        WrappedGoal(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        boolean sharesFlagWith(WrappedGoal other) {
            return !Collections.disjoint(goal.getFlags(), other.goal.getFlags());
        }
    }

    private final List<WrappedGoal> goals = new ArrayList<>();

    /**
     * Sorted here by priority, whereas Minecraft keeps goals in insertion order and compares
     * priorities only when replacing.
     */
    public void addGoal(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
        goals.sort(Comparator.comparingInt(w -> w.priority));
    }

    public void tick() {
        for (WrappedGoal wrapped : goals) {
            if (wrapped.running && !wrapped.goal.canContinueToUse()) stop(wrapped);
        }
        for (WrappedGoal wrapped : goals) {
            if (wrapped.running || !flagsAvailableTo(wrapped) || !wrapped.goal.canUse()) continue;
            for (WrappedGoal other : goals) {
                if (other.running && other.sharesFlagWith(wrapped)) stop(other);
            }
            wrapped.running = true;
            wrapped.goal.start();
        }
        for (WrappedGoal wrapped : goals) {
            if (wrapped.running) wrapped.goal.tick();
        }
    }

    private boolean flagsAvailableTo(WrappedGoal candidate) {
        for (WrappedGoal other : goals) {
            if (other.running && other.sharesFlagWith(candidate)
                    && (other.priority <= candidate.priority || !other.goal.isInterruptable())) {
                return false;
            }
        }
        return true;
    }

    private static void stop(WrappedGoal wrapped) {
        wrapped.running = false;
        wrapped.goal.stop();
    }
}
