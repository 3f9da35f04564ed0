// Stand-in for Minecraft 1.20.1's PlayerTeam: only what the mod calls; not the real game.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class PlayerTeam extends Team {
    private final Scoreboard scoreboard;
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    /**
     * Nothing here sets this to false, so every team allows friendly fire.
     */
    private boolean allowFriendlyFire = true;

    public PlayerTeam(Scoreboard scoreboard, String name) { this.scoreboard = scoreboard; this.name = name; }

    public Scoreboard getScoreboard() { return scoreboard; }
    @Override public String m_5758_() { return name; }
    @Override public boolean isAllowFriendlyFire() { return allowFriendlyFire; }
    @Override public Collection<String> getPlayers() { return players; }

    @Override public String toString() { return "PlayerTeam[" + name + "]"; }
}
