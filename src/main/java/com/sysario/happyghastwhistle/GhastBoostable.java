package com.sysario.happyghastwhistle;

/**
 * Tracks whether a ghast has a temporary speed boost.
 */
public interface GhastBoostable {
    /**
     * The prefix keeps these names from clashing with methods of the implementing entity class.
     */
    void happyGhastWhistle$applySpeedBoost();
    void happyGhastWhistle$clearSpeedBoost();
    boolean happyGhastWhistle$isBoosted();
    int happyGhastWhistle$getBoostStack(); // boost amount
    int happyGhastWhistle$getBoostTicksRemaining(); // ticks remaining in boost cycle
}
