// Stand-in for Minecraft 1.20.1's ServerLevel: only what the mod calls; not the real game.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType type, long seed) {
        super(dimension, type, server.registryAccess(), false, seed);
        this.server = server;
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public MinecraftServer m_7654_() { return getServer(); }
    @Override public Scoreboard getScoreboard() { return server.getScoreboard(); }
    @Override public RecipeManager getRecipeManager() { return server.getRecipeManager(); }

    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public DimensionDataStorage m_8895_() { return getDataStorage(); }

    /** Maps live with the overworld, as one set per world. */
    @Override public MapItemSavedData getMapData(String id) {
        ServerLevel o = server.overworld();
        return o == null || o == this ? super.getMapData(id) : o.getMapData(id);
    }
    @Override public void setMapData(String id, MapItemSavedData data) {
        ServerLevel o = server.overworld();
        if (o == null || o == this) super.setMapData(id, data); else o.setMapData(id, data);
    }
    @Override public int getFreeMapId() {
        ServerLevel o = server.overworld();
        return o == null || o == this ? super.getFreeMapId() : o.getFreeMapId();
    }

    @Override public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }
    @Override public List<ServerPlayer> m_6907_() { return players(); }

    @Override public List<Entity> getAllEntities() { return super.getAllEntities(); }
    public Iterable<Entity> m_8583_() { return getAllEntities(); }
    public Entity getEntity(UUID id) {
        for (Entity e : getAllEntities()) if (e.m_20148_().equals(id)) return e;
        return null;
    }
    public Entity m_8791_(UUID id) { return getEntity(id); }

    /** Records the particles; the count returned is the number of players within 32 blocks who would see them. */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Unlike the game, which sends a particle packet to each player in range, this stub only
        // adds a record to its list and sends nothing, so no client gets it.
        particles.add(new ParticleRecord(particle, x, y, z, dx, dy, dz, count, speed));
        int seen = 0;
        Vec3 at = new Vec3(x, y, z);
        for (ServerPlayer p : players()) if (p.m_20182_().distanceToSqr(at) < 32 * 32) seen++;
        return seen;
    }
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return sendParticles(particle, x, y, z, count, dx, dy, dz, speed);
    }

    /** One game tick: time, due block ticks, block entity tickers, entities. */
    public void tick(BooleanSupplier haveTime) {
        // The game's tick advances the day time only while the daylight-cycle rule is on and also
        // runs weather, chunks, fluid ticks and raids; this stub always adds one to both times,
        // ignores haveTime, and does only the steps below.
        gameTime++;
        dayTime++;
        List<ScheduledTick> due = new ArrayList<>();
        for (Iterator<ScheduledTick> it = scheduledTicks.iterator(); it.hasNext(); ) {
            ScheduledTick t = it.next();
            if (t.dueTime() <= gameTime) { due.add(t); it.remove(); }
        }
        for (ScheduledTick t : due) {
            BlockState s = getBlockState(t.pos());
            if (s.is(t.block())) s.tick(this, t.pos(), random);
        }
        for (BlockEntity be : getBlockEntities()) if (!be.isRemoved()) tickBlockEntity(be);
        for (Entity e : getAllEntities()) {
            if (e.m_213877_() || e.m_9236_() != this) continue;
            tickNonPassenger(e);
            if (!e.m_213877_()) checkInsideBlocks(e);
        }
        pruneEntities();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void tickBlockEntity(BlockEntity be) {
        BlockState state = getBlockState(be.getBlockPos());
        if (!(state.getBlock() instanceof EntityBlock eb)) return;
        BlockEntityTicker ticker = eb.m_142354_(this, state, (BlockEntityType) be.getType());
        if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
    }

    /** Lets each block the entity's box overlaps act on it. */
    public void checkInsideBlocks(Entity e) {
        AABB box = e.m_20191_().deflate(1.0E-7);
        for (int x = (int) Math.floor(box.minX); x <= (int) Math.floor(box.maxX); x++)
            for (int y = (int) Math.floor(box.minY); y <= (int) Math.floor(box.maxY); y++)
                for (int z = (int) Math.floor(box.minZ); z <= (int) Math.floor(box.maxZ); z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    BlockState s = getBlockState(p);
                    if (!s.isAir()) s.entityInside(this, p, e);
                }
    }
}
