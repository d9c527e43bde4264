package com.sysario.happyghastwhistle;

import com.sysario.happyghastwhistle.goal.WhistleCallGoal;

public interface WhistleCallable {
    /**
     * May return null when the ghast has no whistle call goal, so callers must handle null.
     */
    WhistleCallGoal happyGhastWhistle$getWhistleCallGoal();

    /**
     * Returns whether this ghast is currently trapped; false if it has no whistle call goal.
     */
    default boolean happyGhastWhistle$isTrapped() {
        WhistleCallGoal goal = happyGhastWhistle$getWhistleCallGoal();
        if (goal == null) return false;
        return goal.isGhastTrapped();
    }
}
