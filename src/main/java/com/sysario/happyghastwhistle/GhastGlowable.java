/*
 * Declares hooks for a timed locate glow and a coloured locate display.
 */
package com.sysario.happyghastwhistle;

import net.minecraft.world.scores.TeamColor;

public interface GhastGlowable {
    void happyGhastWhistle$startLocateGlow(int durationTicks);
    void happyGhastWhistle$scheduleLocateDisplay(TeamColor color);
}
