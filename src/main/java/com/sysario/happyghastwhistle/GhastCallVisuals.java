/*
 * Declares the call-visual hooks that WhistleMoveControl invokes on a ghast implementing this
 * interface.
 */
package com.sysario.happyghastwhistle;

import net.minecraft.world.scores.TeamColor;

public interface GhastCallVisuals {
    void happyGhastWhistle$restartCallVisuals();

    void happyGhastWhistle$setCallGlowColor(TeamColor color);

    void happyGhastWhistle$forceWaypointRetrack();
}
