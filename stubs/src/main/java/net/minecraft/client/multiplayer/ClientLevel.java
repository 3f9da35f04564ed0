// Stand-in for Minecraft 1.20.1's ClientLevel: only what the mod calls; not the real game.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.scores.Scoreboard;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension, DimensionType type, RegistryAccess registryAccess, long seed) {
        super(dimension, type, registryAccess, true, seed);
    }

    /** The server's teams as the client knows them; the launcher hands over the server's board. */
    public Scoreboard teams;
    @Override public Scoreboard getScoreboard() { return teams != null ? teams : super.getScoreboard(); }

    @Override public List<AbstractClientPlayer> players() {
        List<AbstractClientPlayer> out = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e instanceof AbstractClientPlayer p) out.add(p);
        return out;
    }
    @Override public List<AbstractClientPlayer> m_6907_() { return players(); }

    /** The chunks the server sent: where the client level has no block of its own, it has the server level's. */
    public Level chunks;
    @Override public BlockState getBlockState(BlockPos pos) {
        BlockState own = super.getBlockState(pos);
        return own.isAir() && chunks != null ? chunks.getBlockState(pos) : own;
    }

    /** One client tick: time moves on and entities tick. */
    public void tick() {
        gameTime++;
        dayTime++;
        for (Entity e : getAllEntities()) if (!e.m_213877_() && e.m_9236_() == this) tickNonPassenger(e);
        pruneEntities();
    }
}
