// Stand-in for Minecraft's Scoreboard teams: teams by name, and each member on one team at a time.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {

    private final Map<String, PlayerTeam> teams = new HashMap<>();
    private final Map<String, PlayerTeam> teamsByMember = new HashMap<>();

    /** The team of that name, or null. */
    public PlayerTeam getPlayerTeam(String teamName) {
        return teams.get(teamName);
    }

    public PlayerTeam addPlayerTeam(String teamName) {
        PlayerTeam team = new PlayerTeam(teamName);
        teams.put(teamName, team);
        return team;
    }

    /** The team the member is on, or null. */
    public PlayerTeam getPlayersTeam(String member) {
        return teamsByMember.get(member);
    }

    /** Puts the member on the team, taking it off the team it was on. */
    public boolean addPlayerToTeam(String member, PlayerTeam team) {
        PlayerTeam current = getPlayersTeam(member);
        if (current != null) removePlayerFromTeam(member, current);
        teamsByMember.put(member, team);
        team.getPlayers().add(member);
        return true;
    }

    public void removePlayerFromTeam(String member, PlayerTeam team) {
        teamsByMember.remove(member);
        team.getPlayers().remove(member);
    }

    public void removePlayerTeam(PlayerTeam team) {
        teams.remove(team.getName());
        team.getPlayers().forEach(teamsByMember::remove);
    }
}
