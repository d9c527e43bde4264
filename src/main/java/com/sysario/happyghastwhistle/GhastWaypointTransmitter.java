package com.sysario.happyghastwhistle;

/**
 * Starts and clears timed waypoint transmission for a ghast.
 */
public interface GhastWaypointTransmitter {
    /**
     * Transmission lasts the given number of ticks unless it is cleared first.
     */
    void happyGhastWhistle$startWaypointTransmit(int ticks);
    void happyGhastWhistle$clearWaypointTransmit();
}
