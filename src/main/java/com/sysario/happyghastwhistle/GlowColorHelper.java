package com.sysario.happyghastwhistle;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.TeamColor;

public class GlowColorHelper {

    private static final String TEAM_PREFIX = "hgw_glow_";

    /**
     * Sets the glow color of an entity using scoreboard teams.
     * This is the standard Minecraft way to change glow colors.
     */
    public static void setGlowColor(Entity entity, ServerLevel world, TeamColor color) {
        Scoreboard scoreboard = world.getScoreboard();
        // There is one shared team per color, named by prefix plus enum name, e.g. hgw_glow_RED.
        String teamName = TEAM_PREFIX + color.name();

        // Get or create the team with the desired color
        PlayerTeam team = scoreboard.getPlayerTeam(teamName);
        // The color is only set when the team is created, so an existing team keeps whatever color
        // it already has.
        if (team == null) {
            team = scoreboard.addPlayerTeam(teamName);
            team.setColor(Optional.of(color));
        }

        // Add the entity to the team
        scoreboard.addPlayerToTeam(entity.getStringUUID(), team);
    }

    /**
     * Removes the glow color from an entity.
     */
    public static void removeGlowColor(Entity entity, ServerLevel world) {
        Scoreboard scoreboard = world.getScoreboard();

        // Remove entity from any of our glow teams
        PlayerTeam currentTeam = scoreboard.getPlayersTeam(entity.getStringUUID());
        // The prefix check leaves teams that were not created here untouched.
        if (currentTeam != null && currentTeam.getName().startsWith(TEAM_PREFIX)) {
            scoreboard.removePlayerFromTeam(entity.getStringUUID(), currentTeam);

            // If the team is now empty, remove it
            if (currentTeam.getPlayers().isEmpty()) {
                // Dropping emptied teams stops per-color teams from piling up in the scoreboard.
                scoreboard.removePlayerTeam(currentTeam);
            }
        }
    }
}
