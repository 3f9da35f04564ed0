// Stand-in for Minecraft 1.20.1's BlockBehaviour: only what the mod calls; not the real game.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;
    protected final boolean hasCollision;

    public BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.hasCollision = properties.hasCollision;
    }

    public Properties properties() { return properties; }

    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { tick(state, level, pos, random); }
    public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return getShape(state, level, pos, context); }
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.block(); }

    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return getCollisionShape(state, level, pos, context); }
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return hasCollision ? state.getShape(level, pos, context) : Shapes.empty();
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return use(state, level, pos, player, hand, hit); }
    public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return InteractionResult.PASS; }

    public void m_6256_(BlockState state, Level level, BlockPos pos, Player player) { attack(state, level, pos, player); }
    public void attack(BlockState state, Level level, BlockPos pos, Player player) {}

    public boolean m_7278_(BlockState state) { return hasAnalogOutputSignal(state); }
    public boolean hasAnalogOutputSignal(BlockState state) { return false; }
    public int m_6782_(BlockState state, Level level, BlockPos pos) { return getAnalogOutputSignal(state, level, pos); }
    public int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) { return 0; }

    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState old, boolean moved) { onPlace(state, level, pos, old, moved); }
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState old, boolean moved) {}

    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moved) { onRemove(state, level, pos, next, moved); }
    /** Removes the block entity when the block itself changes. */
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState next, boolean moved) {
        if (state.hasBlockEntity() && !state.is(next.getBlock())) level.removeBlockEntity(pos);
    }

    public BlockState m_6843_(BlockState state, Rotation rotation) { return rotate(state, rotation); }
    public BlockState rotate(BlockState state, Rotation rotation) { return state; }
    public BlockState m_6943_(BlockState state, Mirror mirror) { return mirror(state, mirror); }
    public BlockState mirror(BlockState state, Mirror mirror) { return state; }

    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return updateShape(state, direction, neighbor, level, pos, neighborPos);
    }
    public BlockState updateShape(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) { return state; }

    public RenderShape m_7514_(BlockState state) { return getRenderShape(state); }
    public RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) { entityInside(state, level, pos, entity); }
    public void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {}

    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { return canSurvive(state, level, pos); }
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }

    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder params) { return getDrops(state, params); }
    /** Without loot tables: one of the block's own item, unless the block has no drops. */
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        List<ItemStack> out = new ArrayList<>();
        // The game picks drops from the loot table, using params and the tool; here params is
        // ignored and requiresCorrectToolForDrops has no effect.
        if (properties.noLootTable) return out;
        Item item = state.getBlock().m_5456_();
        if (item != null) out.add(new ItemStack(item));
        return out;
    }

    public float getExplosionResistance() { return properties.explosionResistance; }

    @FunctionalInterface
    public interface StatePredicate {
        boolean test(BlockState state, BlockGetter level, BlockPos pos);
    }

    @FunctionalInterface
    public interface StateArgumentPredicate<A> {
        boolean test(BlockState state, BlockGetter level, BlockPos pos, A argument);
    }

    public static class Properties {
        public MapColor mapColor = MapColor.NONE;
        public boolean hasCollision = true;
        public SoundType soundType = SoundType.STONE;
        public ToIntFunction<BlockState> lightEmission = s -> 0;
        public float explosionResistance;
        public float destroyTime;
        public boolean requiresCorrectToolForDrops;
        public boolean canOcclude = true;
        public boolean isAir;
        public boolean ignitedByLava;
        public boolean noLootTable;
        /**
         * Always true in this stub; the game's default allows a spawn only on a state with a
         * sturdy top face and light emission below 14.
         */
        public StateArgumentPredicate<EntityType<?>> isValidSpawn = (s, l, p, e) -> true;
        /**
         * Always true here; the game's default conducts redstone only when the collision shape is
         * a full block.
         */
        public StatePredicate isRedstoneConductor = (s, l, p) -> true;
        /**
         * Always true here, as is isViewBlocking below; the game's default for both requires a
         * state that blocks motion and has a full-block collision shape.
         */
        public StatePredicate isSuffocating = (s, l, p) -> true;
        public StatePredicate isViewBlocking = (s, l, p) -> true;

        public static Properties of() { return new Properties(); }
        public static Properties m_284310_() { return of(); }

        public Properties mapColor(MapColor c) { mapColor = c; return this; }
        public Properties m_284180_(MapColor c) { return mapColor(c); }
        public Properties noCollission() { hasCollision = false; canOcclude = false; return this; }
        public Properties m_60910_() { return noCollission(); }
        public Properties noOcclusion() { canOcclude = false; return this; }
        public Properties m_60955_() { return noOcclusion(); }
        public Properties strength(float destroy, float resistance) { destroyTime = destroy; explosionResistance = Math.max(0.0F, resistance); return this; }
        public Properties m_60913_(float destroy, float resistance) { return strength(destroy, resistance); }
        public Properties strength(float both) { return strength(both, both); }
        public Properties m_60978_(float both) { return strength(both); }
        public Properties instabreak() { return strength(0.0F); }
        public Properties m_60966_() { return instabreak(); }
        public Properties sound(SoundType s) { soundType = s; return this; }
        public Properties m_60918_(SoundType s) { return sound(s); }
        public Properties lightLevel(ToIntFunction<BlockState> f) { lightEmission = f; return this; }
        public Properties m_60953_(ToIntFunction<BlockState> f) { return lightLevel(f); }
        public Properties requiresCorrectToolForDrops() { requiresCorrectToolForDrops = true; return this; }
        public Properties m_60999_() { return requiresCorrectToolForDrops(); }
        public Properties noLootTable() { noLootTable = true; return this; }
        public Properties m_222994_() { return noLootTable(); }
        public Properties isValidSpawn(StateArgumentPredicate<EntityType<?>> p) { isValidSpawn = p; return this; }
        public Properties m_60922_(StateArgumentPredicate<EntityType<?>> p) { return isValidSpawn(p); }
        public Properties isRedstoneConductor(StatePredicate p) { isRedstoneConductor = p; return this; }
        public Properties m_60924_(StatePredicate p) { return isRedstoneConductor(p); }
        public Properties isSuffocating(StatePredicate p) { isSuffocating = p; return this; }
        public Properties m_60960_(StatePredicate p) { return isSuffocating(p); }
        public Properties isViewBlocking(StatePredicate p) { isViewBlocking = p; return this; }
        public Properties m_60971_(StatePredicate p) { return isViewBlocking(p); }
        public Properties ignitedByLava() { ignitedByLava = true; return this; }
        public Properties air() { isAir = true; return this; }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }

        protected abstract BlockState asState();

        public Block getBlock() { return owner; }
        public Block m_60734_() { return getBlock(); }
        public boolean is(Block block) { return owner == block; }
        public boolean m_60713_(Block block) { return is(block); }
        public boolean isAir() { return owner.properties().isAir; }
        public boolean m_60795_() { return isAir(); }
        public boolean hasBlockEntity() { return owner instanceof EntityBlock; }
        /**
         * The game works this out once when the state is built; this stub calls the function on
         * every query.
         */
        public int getLightEmission() { return owner.properties().lightEmission.applyAsInt(asState()); }
        public float getDestroySpeed(BlockGetter level, BlockPos pos) { return owner.properties().destroyTime; }
        public boolean canOcclude() { return owner.properties().canOcclude; }

        public VoxelShape getShape(BlockGetter level, BlockPos pos) { return getShape(level, pos, CollisionContext.empty()); }
        public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext ctx) { return owner.m_5940_(asState(), level, pos, ctx); }
        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return getCollisionShape(level, pos, CollisionContext.empty()); }
        public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return getCollisionShape(level, pos); }
        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext ctx) { return owner.m_5939_(asState(), level, pos, ctx); }

        /** True when the block's shape covers the whole face on that side. */
        public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
            // The game tests the support shape, by default the collision shape, and accepts a face
            // covered by several boxes together; this stub reads the outline shape and needs one
            // box to cover the whole face within 1.0E-6, so two half-width boxes side by side give
            // false.
            double e = 1.0E-6;
            for (net.minecraft.world.phys.AABB b : getShape(level, pos).toAabbs()) {
                boolean covers = switch (face) {
                    case UP -> b.maxY >= 1 - e && b.minX <= e && b.maxX >= 1 - e && b.minZ <= e && b.maxZ >= 1 - e;
                    case DOWN -> b.minY <= e && b.minX <= e && b.maxX >= 1 - e && b.minZ <= e && b.maxZ >= 1 - e;
                    case NORTH -> b.minZ <= e && b.minX <= e && b.maxX >= 1 - e && b.minY <= e && b.maxY >= 1 - e;
                    case SOUTH -> b.maxZ >= 1 - e && b.minX <= e && b.maxX >= 1 - e && b.minY <= e && b.maxY >= 1 - e;
                    case WEST -> b.minX <= e && b.minY <= e && b.maxY >= 1 - e && b.minZ <= e && b.maxZ >= 1 - e;
                    case EAST -> b.maxX >= 1 - e && b.minY <= e && b.maxY >= 1 - e && b.minZ <= e && b.maxZ >= 1 - e;
                };
                if (covers) return true;
            }
            return false;
        }
        public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) { return isFaceSturdy(level, pos, face); }

        public BlockState updateShape(Direction d, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
            return owner.m_7417_(asState(), d, neighbor, level, pos, neighborPos);
        }
        public void onPlace(Level level, BlockPos pos, BlockState old, boolean moved) { owner.m_6807_(asState(), level, pos, old, moved); }
        public void onRemove(Level level, BlockPos pos, BlockState next, boolean moved) { owner.m_6810_(asState(), level, pos, next, moved); }
        public void tick(ServerLevel level, BlockPos pos, RandomSource random) { owner.m_213897_(asState(), level, pos, random); }
        public void entityInside(Level level, BlockPos pos, Entity entity) { owner.m_7892_(asState(), level, pos, entity); }
        public void attack(Level level, BlockPos pos, Player player) { owner.m_6256_(asState(), level, pos, player); }
        public InteractionResult use(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            return owner.m_6227_(asState(), level, hit.getBlockPos(), player, hand, hit);
        }
        public BlockState rotate(Rotation r) { return owner.m_6843_(asState(), r); }
        public List<ItemStack> getDrops(LootParams.Builder params) { return owner.m_49635_(asState(), params); }
    }
}
