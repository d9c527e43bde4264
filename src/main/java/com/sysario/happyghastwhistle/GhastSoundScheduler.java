package com.sysario.happyghastwhistle;

import net.minecraft.server.level.ServerPlayer;

/**
 * Schedules a delayed hurt sound for a player.
 */
public interface GhastSoundScheduler {
    /**
     * The delay is counted in game ticks before the sound plays.
     */
    void happyGhastWhistle$scheduleHurtSound(ServerPlayer player, int ticksDelay);
}
