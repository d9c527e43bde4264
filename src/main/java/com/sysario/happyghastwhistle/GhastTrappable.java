/*
 * Declares a trapped flag and a trapped-cycle counter that WhistleMoveControl sets, increments,
 * resets and checks for exhaustion on ghasts implementing it.
 */
package com.sysario.happyghastwhistle;

public interface GhastTrappable {
    boolean happyGhastWhistle$isTrapped();
    void happyGhastWhistle$setTrapped(boolean trapped);
    void happyGhastWhistle$incrementTrappedCycles();
    void happyGhastWhistle$resetTrappedCycles();
    void happyGhastWhistle$forceTrappedCyclesExhausted();
    boolean happyGhastWhistle$isTrappedCyclesExhausted();
    void happyGhastWhistle$startUntrapTimer();
}
