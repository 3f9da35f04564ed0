// Stand-in for Minecraft 1.20.1's Team: only what the mod calls; not the real game.
package net.minecraft.world.scores;

import java.util.Collection;

public abstract class Team {
    public boolean m_83536_(Team other) { return other != null && this == other; }
    public boolean isAlliedTo(Team other) { return m_83536_(other); }

    public abstract String m_5758_();
    public String getName() { return m_5758_(); }

    public abstract boolean isAllowFriendlyFire();
    public abstract Collection<String> getPlayers();
}
