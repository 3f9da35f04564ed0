// Stand-in for Minecraft 1.20.1's Level: only what the mod calls; not the real game.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/** A plain world: blocks by position (air by default), block entities, entities, time, and logs of what was done to it. */
public abstract class Level implements LevelAccessor, AutoCloseable {
    /** Called with each explosion after it collects its targets and before it hurts them (the place for Forge's detonate event). */
    public static BiConsumer<Level, Explosion> detonateListener = (level, explosion) -> {};

    public final boolean isClientSide;
    public final boolean f_46443_;
    public final RandomSource random;
    public final RandomSource f_46441_;
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final RegistryAccess registryAccess;
    private final WorldBorder worldBorder = new WorldBorder();
    private DamageSources damageSources;
    private Scoreboard scoreboard;
    private RecipeManager recipeManager;

    protected long gameTime;
    protected long dayTime;
    protected boolean raining;

    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<Long, FluidState> fluids = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final Map<String, MapItemSavedData> maps = new HashMap<>();
    private int nextMapId;

    public record SoundRecord(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public record ParticleRecord(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz, int count, double speed) {}
    public record LevelEventRecord(Player except, int type, BlockPos pos, int data) {}
    public record GameEventRecord(Entity entity, GameEvent event, Vec3 pos) {}
    public record BlockUpdateRecord(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}
    public record ScheduledTick(BlockPos pos, Block block, long dueTime) {}

    public final List<Explosion> explosions = new ArrayList<>();
    public final List<SoundRecord> sounds = new ArrayList<>();
    public final List<ParticleRecord> particles = new ArrayList<>();
    public final List<LevelEventRecord> levelEvents = new ArrayList<>();
    public final List<GameEventRecord> gameEvents = new ArrayList<>();
    public final List<BlockUpdateRecord> blockUpdates = new ArrayList<>();
    public final List<BlockPos> changedBlockEntities = new ArrayList<>();
    protected final List<ScheduledTick> scheduledTicks = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, RegistryAccess registryAccess, boolean isClientSide, long seed) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.registryAccess = registryAccess;
        this.isClientSide = isClientSide;
        this.f_46443_ = isClientSide;
        this.random = RandomSource.m_216335_(seed);
        this.f_46441_ = this.random;
    }

    // ---- identity and time ----
    public ResourceKey<Level> dimension() { return dimension; }
    public ResourceKey<Level> m_46472_() { return dimension(); }
    @Override public DimensionType dimensionType() { return dimensionType; }
    @Override public RegistryAccess registryAccess() { return registryAccess; }
    @Override public int getHeight() { return dimensionType.height(); }
    @Override public int getMinBuildHeight() { return dimensionType.minY(); }
    @Override public WorldBorder getWorldBorder() { return worldBorder; }

    public long getGameTime() { return gameTime; }
    public long m_46467_() { return getGameTime(); }
    public void setGameTime(long time) { gameTime = time; }
    /** Fraction of the day cycle, 0 at noon, with the slight easing of the sun's path. */
    public float getTimeOfDay(float partialTick) {
        // The game ignores partialTick here and reads a dimension's fixed time when it has one.
        // This stub adds partialTick to the day time and never reads a fixed time.
        double d = ((dayTime % 24000L) + partialTick) / 24000.0 - 0.25;
        d = d - Math.floor(d);
        double eased = 0.5 - Math.cos(d * Math.PI) / 2.0;
        return (float) ((d * 2.0 + eased) / 3.0);
    }
    public float getSunAngle(float partialTick) { return getTimeOfDay(partialTick) * (float) (Math.PI * 2); }
    public float m_46490_(float partialTick) { return getSunAngle(partialTick); }
    /**
     * The game also requires the position to be at or above the top of its column and the biome
     * there to have rain rather than snow. This stub checks only the flag and the sky view.
     */
    public boolean isRainingAt(BlockPos pos) { return raining && canSeeSky(pos); }
    public boolean m_46758_(BlockPos pos) { return isRainingAt(pos); }

    public DamageSources damageSources() {
        if (damageSources == null) damageSources = new DamageSources(registryAccess);
        return damageSources;
    }
    public DamageSources m_269111_() { return damageSources(); }
    public Scoreboard getScoreboard() {
        if (scoreboard == null) scoreboard = new Scoreboard();
        return scoreboard;
    }
    public Scoreboard m_6188_() { return getScoreboard(); }
    public RecipeManager getRecipeManager() {
        if (recipeManager == null) recipeManager = new RecipeManager();
        return recipeManager;
    }
    public RecipeManager m_7465_() { return getRecipeManager(); }
    @Override public MinecraftServer getServer() { return null; }
    public boolean mayInteract(Player player, BlockPos pos) { return worldBorder.isWithinBounds(pos); }
    public boolean m_7966_(Player player, BlockPos pos) { return mayInteract(player, pos); }

    // ---- blocks ----
    @Override public BlockState getBlockState(BlockPos pos) {
        BlockState s = blocks.get(pos.m_121878_());
        return s == null ? Blocks.AIR.defaultBlockState() : s;
    }
    /**
     * Fluids live in their own map, so a block state that holds a fluid is not reported here. In
     * the game, the fluid comes from the block state.
     */
    @Override public FluidState getFluidState(BlockPos pos) { return fluids.getOrDefault(pos.m_121878_(), FluidState.EMPTY); }
    /** Puts a fluid at the position (as a bucket would); an empty state clears it. */
    public void setFluid(BlockPos pos, FluidState fluid) {
        if (fluid.isEmpty()) fluids.remove(pos.m_121878_()); else fluids.put(pos.m_121878_(), fluid);
    }

    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, 512); }
    /** Flags: 1 neighbours, 2 clients, 16 no shape updates, 32 no drops from shape updates, 64 moved. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int depth) {
        if (isOutsideBuildHeight(pos)) return false;
        BlockPos p = pos.m_7949_();
        BlockState old = getBlockState(p);
        if (old == state) return false;
        long k = p.m_121878_();
        if (state.isAir()) blocks.remove(k); else blocks.put(k, state);
        boolean moved = (flags & 64) != 0;
        if (!isClientSide) old.onRemove(this, p, state, moved);
        else if (!old.is(state.getBlock()) && old.hasBlockEntity()) removeBlockEntity(p);
        if (getBlockState(p) != state) return false;
        if (!isClientSide) state.onPlace(this, p, old, moved);
        if (state.hasBlockEntity()) {
            BlockEntity be = blockEntities.get(k);
            if (be == null || be.isRemoved()) {
                be = ((EntityBlock) state.getBlock()).m_142194_(p, state);
                if (be != null) setBlockEntity(be);
            } else be.setBlockState(state);
        }
        if ((flags & 2) != 0) sendBlockUpdated(p, old, state, flags);
        if ((flags & 16) == 0 && depth > 0) {
            for (Direction d : Direction.values()) {
                BlockPos np = p.m_121945_(d);
                BlockState ns = getBlockState(np);
                BlockState updated = ns.updateShape(d.m_122424_(), state, this, np, p);
                if (updated == ns) continue;
                if (updated.isAir() && !ns.isAir()) destroyBlock(np, (flags & 32) == 0, null, depth - 1);
                else setBlock(np, updated, flags & ~32, depth - 1);
            }
        }
        return true;
    }
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }
    public boolean m_46597_(BlockPos pos, BlockState state) { return setBlockAndUpdate(pos, state); }
    @Override public boolean removeBlock(BlockPos pos, boolean moving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3 | (moving ? 64 : 0)); }
    @Override public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) { return destroyBlock(pos, drop, breaker, 512); }
    public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker, int depth) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        // The game passes the broken state's id as this event's data and skips the event for fire.
        // This stub always passes 0.
        levelEvent(null, 2001, pos, 0);
        if (drop) dropResources(state, pos, state.hasBlockEntity() ? getBlockEntity(pos) : null, breaker);
        // The game leaves the position's fluid behind as a block, so a waterlogged block turns to
        // water. This stub always leaves air, and removeBlock does the same.
        boolean done = setBlock(pos, Blocks.AIR.defaultBlockState(), 3, depth);
        if (done) gameEvent(breaker, GameEvent.BLOCK_DESTROY, pos);
        return done;
    }
    /** Server only: the block's drops, each popped as an item at the block. */
    public void dropResources(BlockState state, BlockPos pos, BlockEntity be, Entity breaker) {
        if (!(this instanceof ServerLevel server)) return;
        LootParams.Builder params = new LootParams.Builder(server)
                .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(pos))
                .withParameter(LootContextParams.BLOCK_STATE, state)
                .withOptionalParameter(LootContextParams.BLOCK_ENTITY, be)
                .withOptionalParameter(LootContextParams.THIS_ENTITY, breaker);
        for (ItemStack stack : state.getDrops(params)) Block.popResource(this, pos, stack);
    }
    /** Spawns an item entity holding the stack. */
    public ItemEntity dropItem(double x, double y, double z, ItemStack stack) {
        ItemEntity item = new ItemEntity(this, x, y, z, stack);
        addFreshEntity(item);
        return item;
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        blockUpdates.add(new BlockUpdateRecord(pos.m_7949_(), oldState, newState, flags));
    }
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) { sendBlockUpdated(pos, oldState, newState, flags); }

    /** Sky light is 15 where nothing that blocks light stands above, else 0; block light fades one level per block from emitters. */
    @Override public int getBrightness(LightLayer layer, BlockPos pos) {
        // Block light spreads through solid blocks here, since only the distance counts. The
        // game's light stops at opaque blocks and fades through partly transparent ones.
        if (layer == LightLayer.SKY) return dimensionType.hasSkyLight() && seesSky(pos) ? 15 : 0;
        int best = 0;
        int px = pos.m_123341_(), py = pos.m_123342_(), pz = pos.m_123343_();
        for (Map.Entry<Long, BlockState> e : blocks.entrySet()) {
            int emit = e.getValue().getLightEmission();
            if (emit <= best) continue;
            BlockPos b = BlockPos.m_122022_(e.getKey());
            int dist = Math.abs(b.m_123341_() - px) + Math.abs(b.m_123342_() - py) + Math.abs(b.m_123343_() - pz);
            best = Math.max(best, emit - dist);
        }
        return best;
    }
    private boolean seesSky(BlockPos pos) {
        for (int y = pos.m_123342_() + 1; y < getMaxBuildHeight(); y++) {
            BlockState s = blocks.get(BlockPos.m_121882_(pos.m_123341_(), y, pos.m_123343_()));
            if (s != null && s.canOcclude()) return false;
        }
        return true;
    }

    // ---- block entities ----
    @Override public BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.get(pos.m_121878_());
        return be == null || be.isRemoved() ? null : be;
    }
    public void setBlockEntity(BlockEntity be) {
        long k = be.getBlockPos().m_121878_();
        BlockEntity old = blockEntities.put(k, be);
        if (old != null && old != be) old.setRemoved();
        be.setLevel(this);
        be.clearRemoved();
        if (old != be) be.onLoad();
    }
    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos.m_121878_());
        if (be != null) be.setRemoved();
    }
    public Collection<BlockEntity> getBlockEntities() { return List.copyOf(blockEntities.values()); }
    public void blockEntityChanged(BlockPos pos) { changedBlockEntities.add(pos); }

    @Override public void scheduleTick(BlockPos pos, Block block, int delay) {
        scheduledTicks.add(new ScheduledTick(pos.m_7949_(), block, gameTime + delay));
    }

    // ---- entities ----
    @Override public boolean addFreshEntity(Entity entity) {
        if (entity == null || entities.contains(entity)) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        return true;
    }
    public void removeEntity(Entity entity) { entities.remove(entity); }
    /** As the game's level ticks an entity: records the old position, counts the tick, then runs its tick. */
    public void tickNonPassenger(Entity e) {
        // Passengers are not ticked here, whereas the game ticks each passenger after its vehicle.
        e.setOldPosAndRot();
        e.tickCount = ++e.f_19797_;
        e.m_8119_();
    }
    /** A copy of every entity still in the level. */
    public List<Entity> getAllEntities() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities) if (!e.m_213877_()) out.add(e);
        return out;
    }
    public Entity getEntity(int id) {
        for (Entity e : entities) if (!e.m_213877_() && e.m_19879_() == id) return e;
        return null;
    }
    public Entity m_6815_(int id) { return getEntity(id); }

    @Override public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : getAllEntities())
            if (e != except && e.m_20191_().intersects(box) && filter.test(e)) out.add(e);
        return out;
    }
    @Override public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : getAllEntities())
            if (type.isInstance(e)) {
                T t = type.cast(e);
                if (t.m_20191_().intersects(box) && filter.test(t)) out.add(t);
            }
        return out;
    }
    @Override public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e instanceof Player p) out.add(p);
        return out;
    }
    /** Drops entities that have been removed. */
    protected void pruneEntities() {
        for (Iterator<Entity> it = entities.iterator(); it.hasNext(); ) if (it.next().m_213877_()) it.remove();
    }

    // ---- effects, kept as records ----
    @Override public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new SoundRecord(except, x, y, z, sound, source, volume, pitch));
    }
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, x, y, z, sound, source, volume, pitch);
    }
    @Override public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new ParticleRecord(particle, x, y, z, dx, dy, dz, 1, 0.0));
    }
    @Override public void levelEvent(Player except, int type, BlockPos pos, int data) { levelEvents.add(new LevelEventRecord(except, type, pos, data)); }
    public void gameEvent(Entity entity, GameEvent event, Vec3 pos) { gameEvents.add(new GameEventRecord(entity, event, pos)); }
    public void gameEvent(Entity entity, GameEvent event, BlockPos pos) { gameEvent(entity, event, Vec3.atCenterOf(pos)); }

    // ---- explosions ----
    public Explosion explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        return explode(source, x, y, z, radius, false, interaction);
    }
    public Explosion m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        return explode(source, x, y, z, radius, interaction);
    }
    public Explosion explode(Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        // No game rules are read here. The game picks between DESTROY and DESTROY_WITH_DECAY for
        // BLOCK, MOB and TNT from the explosion drop decay rules, and MOB keeps blocks when mob
        // griefing is off.
        Explosion.BlockInteraction blocks = switch (interaction) {
            case NONE -> Explosion.BlockInteraction.KEEP;
            case BLOCK -> Explosion.BlockInteraction.DESTROY;
            case MOB, TNT -> Explosion.BlockInteraction.DESTROY_WITH_DECAY;
        };
        Explosion explosion = new Explosion(this, source, x, y, z, radius, fire, blocks);
        explosions.add(explosion);
        // Forge posts a cancellable start event before this step in the game. This stub posts
        // none, so the blast always happens.
        explosion.explode();
        detonateListener.accept(this, explosion);
        if (!isClientSide) explosion.hurtEntities();
        explosion.finalizeExplosion();
        gameEvent(source, GameEvent.EXPLODE, new Vec3(x, y, z));
        return explosion;
    }

    // ---- maps ----
    public MapItemSavedData getMapData(String id) { return maps.get(id); }
    public void setMapData(String id, MapItemSavedData data) { maps.put(id, data); }
    public int getFreeMapId() { return nextMapId++; }

    /**
     * This stub's body is empty, whereas the game's level closes its chunk source.
     */
    @Override public void close() {}

    @Override public String toString() { return getClass().getSimpleName() + "[" + dimension + "]"; }

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }
}
