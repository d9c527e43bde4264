// Stand-in for Minecraft's PlayerTeam: a named team with its members and colour.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

public class PlayerTeam {

    private final String name;
    private final Set<String> players = new HashSet<>();
    /**
     * Empty when unset here; in Minecraft the team colour is a ChatFormatting, RESET by default.
     */
    private Optional<TeamColor> color = Optional.empty();

    public PlayerTeam(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Collection<String> getPlayers() {
        return players;
    }

    public Optional<TeamColor> getColor() {
        return color;
    }

    public void setColor(Optional<TeamColor> color) {
        this.color = color;
    }
}
