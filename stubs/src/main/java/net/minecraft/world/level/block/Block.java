// Stand-in for Minecraft 1.20.1's Block: only what the mod calls; not the real game.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    protected final StateDefinition<Block, BlockState> stateDefinition;
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultBlockState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        stateDefinition = builder.create(BlockState::new);
        f_49792_ = stateDefinition;
        registerDefaultState(stateDefinition.any());
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { createBlockStateDefinition(builder); }
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}

    protected final void registerDefaultState(BlockState state) { defaultBlockState = state; }
    protected final void m_49959_(BlockState state) { registerDefaultState(state); }
    public final BlockState defaultBlockState() { return defaultBlockState; }
    public final BlockState m_49966_() { return defaultBlockState(); }

    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.box(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }
    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) { return box(x1, y1, z1, x2, y2, z2); }

    public static Block byItem(Item item) { return item instanceof BlockItem bi ? bi.m_40614_() : Blocks.AIR; }
    public static Block m_49814_(Item item) { return byItem(item); }

    /** Drops the stack as an item entity at the block centre (server side only). */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        // The game's popResource also skips drops when the doTileDrops game rule is off and
        // scatters the item randomly around the centre; this stub drops at the exact centre.
        if (level.isClientSide || stack.m_41619_()) return;
        level.dropItem(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack);
    }
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) { popResource(level, pos, stack); }

    public BlockState m_5573_(BlockPlaceContext context) { return getStateForPlacement(context); }
    public BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState(); }

    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) { playerWillDestroy(level, pos, state, player); }
    public void playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {}

    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) { setPlacedBy(level, pos, state, placer, stack); }
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {}

    public void m_142072_(Level level, BlockState state, BlockPos pos, Entity entity, float distance) { fallOn(level, state, pos, entity, distance); }
    /** Plain landing: ordinary fall damage. */
    public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, float distance) {
        entity.m_142535_(distance, 1.0F, entity.m_269291_().fall());
    }

    public void onBlockExploded(BlockState state, Level level, BlockPos pos, Explosion explosion) {
        // Forge's default also calls wasExploded on the block after setting air; this stub only
        // sets air with flags 3.
        level.m_7731_(pos, Blocks.AIR.defaultBlockState(), 3);
    }
    public boolean isFlammable(BlockState state, BlockGetter level, BlockPos pos, Direction face) { return properties.ignitedByLava; }

    /** The block item made for this block, if any. */
    @Override public Item m_5456_() { return Item.BY_BLOCK.get(this); }

    /**
     * The game prints the block's registry name inside the braces, not its class name.
     */
    @Override public String toString() { return "Block{" + getClass().getSimpleName() + "}"; }
}
